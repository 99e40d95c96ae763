package app.zalvara;

import com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner.ScanTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The phone's ARP table, which loopback hosts lack: each host has a MAC of the Sky box maker. */
@Implements(ScanTask.class)
public class ArpTableShadow extends ShadowPausedAsyncTask<Integer, Integer, Boolean> {
    @Implementation
    protected static String macOf(String ip) {
        return "00:0b:6b:00:00:0" + ip.substring(ip.lastIndexOf('.') + 1);
    }
}

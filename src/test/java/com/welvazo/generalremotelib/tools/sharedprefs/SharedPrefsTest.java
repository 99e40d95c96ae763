/*
 * Robolectric test for SharedPrefs' object storage on a fresh app state. A CableRemoteObj saved as
 * the last remote must come back as that subclass, with its id, category and TV name. setObj and
 * getObj must round-trip the object by key. A stored last-remote JSON whose type names
 * com.old.remotes.TvRemoteObj must make getLastRemote return null and remove the key from the
 * app's preferences.
 */
package com.welvazo.generalremotelib.tools.sharedprefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.CableRemoteObj;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Before
    public void freshStart() {
        FreshStart.app();
    }

    @Test
    public void lastRemoteComesBackAsItsTypeAndAnOldPackageTypeIsDropped() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        CableRemoteObj cable = new CableRemoteObj("philips_cable_1");
        cable.setTvName("Living room");
        prefs.setLastRemote(cable);

        RemoteObj back = prefs.getLastRemote();
        assertTrue(back instanceof CableRemoteObj);
        assertEquals("philips_cable_1", back.getRemoteId());
        // The test never sets the category; "cable" has to come from the CableRemoteObj itself and
        // survive the round trip.
        assertEquals("cable", back.getCategory());
        assertEquals("Living room", ((CableRemoteObj) back).getTvName());
        // any stored object comes back as the type it is asked for
        prefs.setObj("cable", cable);
        CableRemoteObj stored = prefs.getObj("cable", CableRemoteObj.class);
        assertEquals("Living room", stored.getTvName());

        // Written as a raw string under the lastRemote key, so getLastRemote must parse it and
        // handle the unknown type.
        prefs.setString("lastRemote", "{\"remoteId\":\"x\",\"type\":\"com.old.remotes.TvRemoteObj\"}");
        assertNull(prefs.getLastRemote());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("philips_remote", Context.MODE_PRIVATE).getString("lastRemote", null));
    }
}

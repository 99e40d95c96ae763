package ixvadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbenia.philips_remote.FreshStart;
import com.valderen.remotemanager.ui.RemoteController;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.remote6.RemoteTouchHandler;
import hardware.EmitterFactoryTest.ShadowIr;

/** A remote button on a phone with a built-in emitter: the key's Pronto code reaches ConsumerIrManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIr.class)
public class IrHandlerTest {

    @Test
    public void aPressedButtonSendsItsCodeThroughTheEmitter() throws Exception {
        FreshStart.app();
        // ShadowIr's fields are static and shared with other tests. Clearing pattern lets the loop
        // below see this test's own send.
        ShadowIr.pattern = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IrHandler.getInstance().init(activity);
        IrHandler.setIrEnabled(false); // the drawer's external-IR switch is off
        IrHandler.getInstance().setActive(true); // a new process: no smart TV has taken the keys over
        new RemoteTouchHandler(() -> { }, activity, null)
                .setSelectedButton(true, new RemoteController.ButtonPress("mute", "0000 006D 0000 0002 0156 00AB 0015 0689"));
        // The send happens off the test thread. This polls up to 250 × 20 ms = 5 s until the
        // shadow records a pattern.
        for (int i = 0; i < 250 && ShadowIr.pattern == null; i++) Thread.sleep(20);

        assertTrue(SharedPrefs.getInstance().isInternalEmitterDefined());
        // This is the same Pronto code as in EmitterFactoryTest, so the frequency and µs pattern
        // are the same.
        assertEquals(38028, ShadowIr.frequency);
        assertArrayEquals(new int[]{8993, 4497, 552, 43994}, ShadowIr.pattern);
    }
}

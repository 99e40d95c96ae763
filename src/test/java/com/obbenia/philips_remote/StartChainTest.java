/*
 * After FreshStart resets the app, MainActivity shows a privacy-policy dialog. The test declines
 * once and expects a new dialog with no consent stored. It then accepts and checks the stored
 * consent, the controller's loading dialog, the logged onCreate event, and that back does not
 * finish the activity.
 */
package com.obbenia.philips_remote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import network.NetworkChangeReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void freshStart() {
        FreshStart.app();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void policyGateAsksUntilYesThenBuildsTheController() {
        // a pause before any network observer was added has none to clear
        NetworkChangeReceiver.getInstance().clearObservers();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());

        // android.R.id.button2 is an AlertDialog's negative button.
        policy.findViewById(android.R.id.button2).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // Declining brings up a new dialog object instead of keeping the first.
        assertNotSame(policy, again);
        assertTrue(again.isShowing());
        assertFalse(SharedPrefs.getInstance().isConsentToPrivacyPolicy());

        // Cleared so the event check below sees only what is logged after the tap.
        FirebaseAnalytics.EVENTS.clear();
        again.findViewById(android.R.id.button1).performClick();
        // 1.5 s of looper time lets the delayed work after consent run, so the controller gets
        // built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(SharedPrefs.getInstance().isConsentToPrivacyPolicy());
        // the controller's loading dialog; the create manager logged once the controller existed
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(FirebaseAnalytics.EVENTS.stream().anyMatch(e -> e.name.equals("Activity_Main__onCreate")));
        // back while loading asks before closing; the activity stays
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}

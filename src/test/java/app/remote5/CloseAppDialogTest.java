/*
 * Checks the dialog MainActivity shows on back. The first press shows a CloseAppDialog whose
 * cancel button dismisses it and leaves the activity running. A second press shows a new dialog
 * whose close button ends the process with status 0. The exit is caught by a SecurityManager whose
 * checkExit throws, and the earlier manager is put back in finally.
 */
package app.remote5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.obbenia.philips_remote.FreshStart;
import com.obbenia.philips_remote.MainActivity;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloseAppDialogTest {

    /**
     * Presses back, runs posted work and returns the most recently shown dialog, which could be an
     * older one if back showed none.
     */
    private static Dialog back(MainActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("removal")
    @Test
    public void backWhileLoadingAsksToCloseCancelKeepsConfirmEndsTheProcess() {
        FreshStart.app();
        SharedPrefs.getInstance().setPrivacyPolicyConsented(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog exit = back(activity);
        assertTrue(exit instanceof CloseAppDialog && exit.isShowing());
        exit.findViewById(res.ViewIds.CANCEL_BUTTON).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        Dialog again = back(activity);
        // A fresh instance: the cancelled dialog is not shown again.
        assertNotSame(exit, again);
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // checkPermission allows everything, so installing this manager and restoring the
            // earlier one are not refused.
            @Override public void checkPermission(java.security.Permission p) { }
            // Turns System.exit into a SecurityException whose message carries the status, so the
            // test can read it.
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            again.findViewById(res.ViewIds.CLOSE_APP_BUTTON).performClick();
            // Reached only if the click never tried to exit.
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Putting the earlier manager back in finally keeps the throwing one from reaching
            // later tests.
            System.setSecurityManager(previous);
        }
        // The dialog is dismissed as well as the exit being attempted.
        assertFalse(again.isShowing());
    }
}

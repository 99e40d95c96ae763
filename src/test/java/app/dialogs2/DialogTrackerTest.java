/*
 * Shows three dialog types through their own show methods, then checks that
 * DialogTracker.dismissAll closes all of them. The looper is idled first, because a dialog may not
 * be showing right after show. The tracker is a singleton, so the test starts with
 * FreshStart.app().
 */
package app.dialogs2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import dialog.CountdownDialog;
import dialogs.WifiDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTrackerTest {

    @Test
    public void dialogsShownThroughBaseDialogAreAllClosedByDismissAll() {
        FreshStart.app(); // drops dialogs earlier tests left in the tracker, with their old looper
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownDialog countdown = new CountdownDialog(60_000, activity, () -> { }, false);
        LoadingDialog loading = new LoadingDialog(activity);
        WifiDialog wifi = new WifiDialog(activity, () -> { });
        countdown.show();
        loading.show();
        wifi.show();
        // One second of looper time lets delayed shows run; LoadingDialog, for one, is not showing
        // right after show.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(countdown.isShowing() && loading.isShowing() && wifi.isShowing());

        // The countdown dialog leaves the tracker while it is being dismissed; the others still close.
        DialogTracker.getInstance().dismissAll();
        // All three must be closed right after dismissAll, with no looper idling in between.
        assertFalse(countdown.isShowing());
        assertFalse(loading.isShowing());
        assertFalse(wifi.isShowing());
    }
}

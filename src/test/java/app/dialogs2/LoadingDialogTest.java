/*
 * Tests LoadingDialog's delayed show and staged messages on a simulated main-looper clock. One
 * test records each message the showing dialog displays over 20 s and expects four stages in
 * order. It then checks that a no-internet text set by hand is not replaced by later stages.
 * Another test checks that release or dismiss before the delayed show keeps the dialog hidden.
 */
package app.dialogs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obbenia.philips_remote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * Advances the main looper's clock, running every task due in that time.
     */
    private static void idle(long time, TimeUnit unit) {
        ShadowLooper.idleMainLooper(time, unit);
    }

    @Test
    public void stagesAdvanceOverTheTimerButNotOverTheNoInternetText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // show only schedules the dialog, so it is not showing yet.
        assertFalse(dialog.isShowing());
        List<String> seen = new ArrayList<>();
        // Forty steps of 500 ms cover 20 s; a text is recorded only while showing and only when it
        // differs from the last one, so each stage appears once.
        for (int i = 0; i < 40; i++) {
            idle(500, TimeUnit.MILLISECONDS);
            String text = dialog.getMessageView().getText().toString();
            if (dialog.isShowing() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text))) seen.add(text);
        }
        assertEquals(Arrays.asList(activity.getString(R.string.loading_stage_1), activity.getString(R.string.loading_stage_2),
                activity.getString(R.string.loading_stage_3), activity.getString(R.string.loading_stage_4)), seen);

        LoadingDialog offline = new LoadingDialog(activity);
        offline.show();
        idle(1, TimeUnit.SECONDS);
        // After 1 s the message is replaced by the no-internet text; 17 more seconds then pass
        // without a stage overwriting it.
        offline.getMessageView().setText(activity.getString(R.string.no_internet_message));
        idle(17, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.no_internet_message), offline.getMessageView().getText().toString());
    }

    @Test
    public void releasedOrDismissedBeforeItsDelayedShowItNeverAppears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // release before the delayed show.
        dialog.release();
        LoadingDialog quick = new LoadingDialog(activity);
        quick.show();
        // dismiss before the delayed show.
        quick.dismiss();
        // Two seconds of looper time pass, and neither dialog may appear afterwards.
        idle(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertFalse(quick.isShowing());
    }
}

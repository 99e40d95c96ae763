/*
 * Checks that a start count of 5 makes MainActivityController show a RatingDialog. A first tap on
 * the rate button should switch the title, the button label and the animation, and a second tap
 * should open the store page of this package.
 */
package app.ui.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.sharedprefs.GeneralRemoteSharedPrefsWrapper;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.noir.NoIrDialogTest;
import drawer.DrawerHostActivity;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void fifthStartAsksForARatingThatOpensTheStore() throws InterruptedException {
        FreshStart.app();
        DrawerHostActivity activity = Robolectric.buildActivity(DrawerHostActivity.class).setup().get();
        // The prefs file name and key come from the app's own wrapper, so the count lands where
        // the controller reads it; commit writes synchronously before the controller is built.
        GeneralRemoteSharedPrefsWrapper names = ((GeneralRemoteAppWrapper) activity.getApplication()).getGeneralRemoteSharedPrefs();
        activity.getSharedPreferences(names.getSharedPrefsName(), Context.MODE_PRIVATE).edit()
                .putInt(names.getAppStartupCountKey(), 5).commit();

        // Building the controller is enough to bring up the dialog; the instance itself is not
        // kept.
        new MainActivityController(activity, false);
        // Uses the polling helper from NoIrDialogTest, which gives up after about 2 s.
        NoIrDialogTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView rate = dialog.findViewById(R.id.rateButton);
        rate.performClick();
        assertEquals(activity.getString(R.string.rating_title_message), ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
        assertEquals(activity.getString(R.string.rating_rate_label), rate.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ratingAnimation).getVisibility());

        // The second tap on the same button starts an activity whose data is the store URI.
        rate.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}

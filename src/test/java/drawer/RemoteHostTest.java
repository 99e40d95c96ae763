/*
 * Builds MainActivityController on DrawerHostActivity and walks its drawer end to end. The drawer
 * model is loaded and polled for, then each default row is checked and clicked. Results are read
 * back from SharedPrefs, from the intents the activity started, from the latest dialog and from
 * the model's item list. One method holds every step in order, because each step builds on the
 * drawer state left by the step before it.
 */
package drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.noir.NoIrDialog;
import app.ui.noir.NoIrDialogTest;

@RunWith(RobolectricTestRunner.class)
public class RemoteHostTest {

    private DrawerHostActivity activity;

    /**
     * Finds the row by its tag anywhere under the content view. It then idles the main looper so
     * that work posted by the click runs before the caller asserts.
     */
    private void click(String tag) {
        activity.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerRowsAndTheirActions() throws InterruptedException {
        FreshStart.app();
        activity = Robolectric.buildActivity(DrawerHostActivity.class).setup().get();
        MainActivityController controller = new MainActivityController(activity, false);
        RemoteHost drawer = controller.getDrawerManager();
        // The model stays null until loading finishes, so waitFor polls for it before populate,
        // which needs it.
        drawer.buildDrawerTask(controller, controller.getManager()).build().load();
        NoIrDialogTest.waitFor(() -> drawer.getDrawerModel() != null);
        drawer.populate();

        for (String tag : new String[]{"Main menu default", "No remotes default", "Tv selector default", "Vibrate default",
                "External ir default", "Missing tv default", "About default", "Not working default"}) {
            // Passing the tag as the message makes a failure name the missing row.
            assertNotNull(tag, drawer.getDrawerModel().findItem(tag));
        }

        // a saved remote gets its own row
        assertFalse(drawer.getRemotePresenter().hasRemotes(activity));
        // Entering a remote and then naming a favourite adds a row under that name and drops the
        // placeholder row for no remotes.
        drawer.onActualRemoteEntered(new TvBoxRemoteObj("philips_box_1"));
        drawer.onFavoriteAdded("Living room");
        assertNotNull(drawer.getDrawerModel().findItem("Living room"));
        assertNull(drawer.getDrawerModel().findItem("No remotes default"));
        assertTrue(drawer.getRemotePresenter().hasRemotes(activity));

        boolean vibrate = SharedPrefs.getInstance().getVibrateMode();
        // The click flips the stored mode, so the check compares against the negation of the value
        // read just before.
        click("Vibrate default");
        assertEquals(!vibrate, SharedPrefs.getInstance().getVibrateMode());

        // external IR: with no jack the switch goes back off; with one plugged it turns on and is stored
        click("External ir default");
        assertFalse(drawer.getTvSelector().isExternalIrChecked());
        assertFalse(SharedPrefs.getInstance().getExternalIRChecked());
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
        // A headset-plug broadcast with state 1 tells the IR mode handler that a jack is plugged.
        // The same Intent is reused below, where putExtra replaces state with 0.
        controller.getIrModeSwitchHandler().getReceiver().onReceive(activity, plug.putExtra("state", 1));
        click("External ir default");
        assertTrue(drawer.getTvSelector().isExternalIrChecked() && SharedPrefs.getInstance().getExternalIRChecked());
        controller.getIrModeSwitchHandler().getReceiver().onReceive(activity, plug.putExtra("state", 0));
        click("External ir default");
        assertFalse(SharedPrefs.getInstance().getExternalIRChecked());

        click("About default");
        // getNextStartedActivity hands out started intents in order and removes each one, so the
        // next read sees only the intent from the following click.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendFormActivity.class.getName(), about.getComponent().getClassName());
        // The about row and the missing-TV row open the same form and are told apart by the no_tv
        // extra: 1 here, 2 below.
        assertEquals(1, about.getIntExtra("no_tv", 0));
        click("Missing tv default");
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("no_tv", 0));

        click("Not working default");
        // The dialog may appear only after further work, so the test polls for it instead of
        // reading it at once.
        NoIrDialogTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoIrDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoIrDialog && ShadowDialog.getLatestDialog().isShowing());

        // the ad row of non-premium users, gone after a purchase
        int rows = drawer.getDrawerModel().getItems().size();
        // A loaded native ad adds exactly one row, and removing the ad through the holder takes
        // that row away again.
        drawer.onNativeAdLoaded(new NativeAd() { });
        assertEquals(rows + 1, drawer.getDrawerModel().getItems().size());
        drawer.getNativeAdHolder().removeAd();
        assertEquals(rows, drawer.getDrawerModel().getItems().size());
        assertFalse(drawer.isDrawerOpen());
    }
}

/*
 * Robolectric tests for the main screen's start-up flow and for the update check. The first test
 * runs a whole first launch against the sample catalogue that S3StandIn serves. It accepts the
 * opening dialog and waits until the catalogue produces a first screen. It then switches the TV
 * key table through the drawer and starts the activity a second time. The second test builds a
 * controller on a bare DrawerHostActivity and compares two version names. Before each test a new
 * S3StandIn is started and FreshStart rebuilds the app state, and the server is stopped after each
 * test.
 */
package com.welvazo.generalremotelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.obbenia.philips_remote.MainActivity;
import com.obbenia.philips_remote.utils.RemoteConfigManager;
import com.valderen.remotemanager.ui.RemoteController;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import com.obbenia.philips_remote.FreshStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import drawer.DrawerHostActivity;
import drawer.RemoteHost;

import java.io.File;
import java.lang.reflect.Field;

import app.download.S3FileDownloader;
import s3standin.S3StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityControllerTest {
    /**
     * Catalogue server for one test: created and started in freshStart, stopped in stop.
     */
    private S3StandIn s3;

    @Before
    public void freshStart() throws Exception {
        // The catalogue's S3 buckets: the stand-in serves the sample catalogue on loopback.
        s3 = new S3StandIn(new File("src/test/resources/s3sample"), 0);
        s3.start();
        // Set before FreshStart.app() so the endpoint is already in place when the app state is
        // rebuilt; port 0 means the real port is only known from endpoint() after start.
        System.setProperty(S3FileDownloader.ENDPOINT_PROPERTY, s3.endpoint());
        FreshStart.app();
    }

    @After
    public void stop() {
        s3.stop();
    }

    /**
     * Robolectric's main looper is paused, so posted work runs only when asked; each UI step below
     * is followed by this drain.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startOpensTheScreenPickedFromTheCatalogueAndASecondStartSkipsThePolicy() throws Exception {
        // A fresh start leaves the startup count at exactly one before any activity is built.
        assertEquals(1, SharedPrefs.getInstance().getAppStartupCount());
        // The broadcast is sticky, so a receiver registered later during activity setup still gets
        // it at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // button1 is the dialog's positive button; the first-launch dialog must be accepted before
        // the flow goes on.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        com.obbenia.philips_remote.StartRun.deliverConnectivityBroadcast();
        Fragment screen = null;
        // Polls up to 300 times at 100 ms, about 30 seconds, because the catalogue arrives off the
        // main thread; idling each round lets the fragment transaction commit.
        for (int i = 0; i < 300 && screen == null; i++) {
            Thread.sleep(100);
            idle();
            screen = activity.getSupportFragmentManager().findFragmentById(res.ViewIds.fragmentContainer);
        }
        RemoteSorter sorter = RemoteSorter.getInstance();
        // The expected tag follows the sorter's data. With more than one category the category
        // screen is expected. Otherwise, with more than one company, the company screen is
        // expected, or else the remote list. For example, one category and three companies expects
        // company_select_frag.
        String expected = sorter.getCategories().size() > 1 ? "category_select_frag"
                : sorter.getCompanies().size() > 1 ? "company_select_frag" : "remote_select_frag";
        assertEquals(expected, screen.getTag());

        // "My TV" in the drawer: a saved LG remote's name picks the LG table for the TV keys.
        Field main = MainActivity.class.getDeclaredField("mainController");
        // Private fields are opened by reflection to reach the RemoteController that turns key
        // names into code strings.
        main.setAccessible(true);
        MainActivityController controller = (MainActivityController) main.get(activity);
        Field keys = controller.getManager().getClass().getDeclaredField("controller");
        keys.setAccessible(true);
        RemoteController remote = (RemoteController) keys.get(controller.getManager());
        assertEquals("0000 006D 0000 0002 0157 00AC 0015 0040", remote.translate("vol_up"));
        RemoteHost drawer = controller.getDrawerManager();
        drawer.onActualRemoteEntered(new MiscRemoteObj("lg_tv_1"));
        drawer.onFavoriteAdded("Bedroom");
        drawer.getDrawerModel().getDrawerLayout().findViewWithTag("Tv selector default").performClick();
        idle();
        // Picking the first item of the selector's list dialog switches the key table. The same
        // key then translates to a different code, and the choice is stored as the last TV.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("0000 006D 0000 0002 0158 00AB 0016 0040", remote.translate("vol_up"));
        assertEquals("Bedroom", SharedPrefs.getInstance().getLastTV());

        // A second activity on the same app state must not end with a showing AppCompat
        // AlertDialog as the latest dialog.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(last instanceof androidx.appcompat.app.AlertDialog && last.isShowing());
    }

    @Test
    public void aLatestVersionWithATwoDigitPartAsksForTheUpdate() {
        DrawerHostActivity activity = Robolectric.buildActivity(DrawerHostActivity.class).setup().get();
        // Only the constructor's effects on the host are needed; no reference to the controller is
        // kept.
        new MainActivityController(activity, false);
        // Installed 1.9.0 against latest 1.10.0: as plain text "1.10.0" sorts before "1.9.0", so
        // the assertion needs a numeric comparison part by part, where 10 > 9.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9.0";
        RemoteConfigManager.getInstance().latestVersionName = "1.10.0";
        assertTrue(new UpdateEnforcer().isUpdateRequired(activity));
    }
}

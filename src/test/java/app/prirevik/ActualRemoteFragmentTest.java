/*
 * Opens a downloaded LG TV remote in DrawerHostActivity, built from an in-memory zip. It opens
 * either through the brand's remote list or from the drawer, then checks the fragment's layout,
 * ads, key forwarding and session analytics. openRemote installs a DownloadedRemoteStore in the
 * Activity and in RemoteManager's static field. It builds the drawer before opening the remote and
 * ends on the actual_remote_frag screen. Each test calls FreshStart.app() and ends with
 * screen.pause().stop(); the store's purchase state is cleared after each test.
 */
package app.prirevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valderen.remotemanager.ui.RemoteController;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import com.obbenia.philips_remote.FreshStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.R;
import app.remote.catalog.RemoteEntry;
import app.remote.keys.RemoteKeyHandler;
import app.ui.noir.NoIrDialogTest;
import com.welvazo.generalremotelib.MainActivityController;
import drawer.DrawerHostActivity;
import app.remote.flow.RemoteFragmentNavigator;
import app.remote5.RemoteManager;
import app.remotepackage.InMemoryZipPackage;
import app.remotepackage.PackageSource;
import app.remotepackage.RemotePackage;
import app.common.State;
import drawer.RemoteHost;
import ixvadex.IrHandler;
import remotestore.AssetStore;
import storestandin.PlayStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActualRemoteFragmentTest {

    /**
     * One "power" rect in a layout drawn over background.png and a key with the same name, so the
     * drawn button maps to that key's value.
     */
    private static final String CONFIG = "<remote><layout image=\"background.png\">"
            + "<rect name=\"power\" x=\"10\" y=\"10\" width=\"40\" height=\"40\"/></layout>"
            + "<keys><key name=\"power\" value=\"0000 006D 0022 0002 0157 00AC 0015 0016\"/></keys></remote>";

    /** A downloaded LG TV remote: what the store holds after a catalogue sync and download. */
    private static class DownloadedRemoteStore extends AssetStore {
        /**
         * Returned for every id, so any remote id reads the same zip.
         */
        private final PackageSource source;
        private final RemoteEntry entry;

        DownloadedRemoteStore(PackageSource source, RemoteEntry entry) {
            super(State::ready);
            this.source = source;
            this.entry = entry;
        }

        @Override
        public PackageSource getPackageSource(String id) {
            return source;
        }

        @Override
        public RemotePackage getRemote(String id) {
            // A new RemotePackage built on this store is returned for each call, with the given id
            // and the fixed entry.
            return new RemotePackage(id, entry, this);
        }

        @Override
        public RemotePackage getRemotePackage(String id) {
            return getRemote(id);
        }
    }

    /**
     * The zip holds config.xml and a 60×120 PNG named background.png, the name CONFIG's layout
     * asks for.
     */
    private static byte[] zip() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Quality 100 has no effect for PNG, which Bitmap.compress writes lossless.
        Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("config.xml"));
            zip.write(CONFIG.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("background.png"));
            zip.write(image.toByteArray());
        }
        return out.toByteArray();
    }

    /**
     * Kept so the tests can read the Activity and pause and stop it after opening the remote.
     */
    private ActivityController<DrawerHostActivity> screen;

    @After
    public void forgetThePurchase() {
        PlayStoreStandIn.reportPurchase(null);
    }

    /**
     * Opens a downloaded LG TV remote from its brand's remote list, as the main screen does, or
     * from the drawer before any screen shows.
     */
    private ActualRemoteFragment openRemote(boolean fromDrawer) throws Exception {
        screen = Robolectric.buildActivity(DrawerHostActivity.class).setup();
        DrawerHostActivity activity = screen.get();
        // Reflection reaches RemoteEntry's four-string constructor, which the test cannot call
        // directly.
        Constructor<RemoteEntry> newEntry = RemoteEntry.class.getDeclaredConstructor(String.class, String.class, String.class, String.class);
        newEntry.setAccessible(true);
        AssetStore store = new DownloadedRemoteStore(new InMemoryZipPackage(new ByteArrayInputStream(zip())),
                newEntry.newInstance("{lg}/remotes/lg_tv_1.zip", "LG", "kr", "tv"));
        activity.manager = store;
        // The static field is set with a null target, so RemoteManager shares the same store as
        // the Activity.
        Field manager = RemoteManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, store);

        // the drawer is built before any remote opens
        MainActivityController controller = new MainActivityController(activity, false);
        RemoteHost drawer = controller.getDrawerManager();
        drawer.buildDrawerTask(controller, store).build().load();
        // The drawer task loads asynchronously; waitFor polls until its model exists.
        NoIrDialogTest.waitFor(() -> drawer.getDrawerModel() != null);

        RemoteFragmentNavigator navigator = controller.getFragHandler();
        navigator.findOrCreateFragments();
        navigator.setPendingTag("remote_select_frag");
        RemoteObj remote = new MiscRemoteObj("lg_tv_1");
        remote.setCategory("tv");
        if (fromDrawer) {
            // The drawer path needs the remote marked as downloaded in SharedPrefs first.
            SharedPrefs.getInstance().setRemoteDownloaded("lg_tv_1");
            controller.loadActualRemoteFromDrawer(remote);
        } else {
            navigator.showRemoteSelect("tv", "LG", null);
            shadowOf(Looper.getMainLooper()).idle();
            // as MainActivityController.openActualPrireVik does
            drawer.onActualRemoteEntered(remote);
            // The definition is set statically before selectRemote, which opens the fragment.
            ActualRemoteFragment.setRemoteDefinition(store.getRemote("lg_tv_1").definition);
            navigator.selectRemote(remote, store, drawer);
        }
        // Idling lets the fragment transaction finish before the visible tag is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("actual_remote_frag", navigator.getVisibleFragmentTag());
        return navigator.getActualRemoteFragment();
    }

    @Test
    public void opensTheRemoteOfABrandWithASmartAdapter() throws Exception {
        // Resets app-wide state before the screen is built.
        FreshStart.app();
        ActualRemoteFragment fragment = openRemote(false);
        DrawerHostActivity activity = screen.get();
        assertTrue(activity.calls.contains("loaded:actual_remote_frag"));
        RemoteScreen holder = ActualRemoteFragment.getLayoutHolderOf(fragment);
        assertTrue(holder instanceof StandardLayoutHolder);
        assertNotNull(holder.getRemoteView().getDrawable());
        assertNotNull(ActualRemoteFragment.getSmartManagerOf(fragment));
        assertNotNull(ActualRemoteFragment.getAdBannerOf(fragment));

        activity.findViewById(R.id.hamburger).performClick();
        assertTrue(activity.calls.contains("ham"));

        // The power press counts toward the session total asserted below.
        fragment.onActionPerformed(true, new RemoteController.ButtonPress("power", "0000 006D 0022 0002 0157 00AC 0015 0016"));
        // a typed key and five touchpad taps reach the device as they are; every fifth tap is no click
        List<String> toDevice = new ArrayList<>();
        // Commands meant for the device are collected in toDevice.
        holder.attachCommands(toDevice::add);
        RemoteKeyHandler keys = new RemoteKeyHandler(fragment);
        IrHandler.getInstance().setActive(false); // as a connected device does
        keys.onKeyPressed("C");
        for (int i = 0; i < 5; i++) keys.onKey("select");
        IrHandler.getInstance().setActive(true);
        // Six entries: the typed "C" and all five taps reach the device.
        assertEquals(Arrays.asList("C", "select", "select", "select", "select", "select"), toDevice);
        // pausing the smart search takes its touch pad away
        ActualRemoteFragment.getSmartManagerOf(fragment).showTouchPad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(activity.findViewById(R.id.input_field));
        fragment.pauseElvoVia();
        assertNull(activity.findViewById(R.id.input_field));
        // Cleared just before pause and stop, so only events from this stop are searched.
        FirebaseAnalytics.EVENTS.clear();
        screen.pause().stop();
        Bundle session = null;
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.EVENTS) {
            // The last matching event wins if there are several.
            if (event.name.equals("actual_remote_session_ended")) session = event.params;
        }
        assertNotNull(session);
        assertEquals("lg_tv_1", session.getString("remote_id"));
        // 6 = one power press + one typed key + four counted taps, because the fifth tap is not a
        // click.
        assertEquals(6, session.getInt("session_clicks"));
    }

    @Test
    public void aGoldenMemberGetsNoAds() throws Exception {
        // The purchase is reported before FreshStart.app(), so the fresh app starts with the user
        // as a golden member.
        PlayStoreStandIn.reportPurchase("golden_membership");
        FreshStart.app();
        ActualRemoteFragment fragment = openRemote(true);
        assertNull(ActualRemoteFragment.getAdBannerOf(fragment));
        assertNull(fragment.getView().findViewById(12345));
        screen.pause().stop(); // its search lets go of the Wi-Fi monitor, which later tests use
    }
}

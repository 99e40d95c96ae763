/*
 * Runs AssetStore against an S3StandIn that serves a sample catalogue from the source tree.
 * Requests go through a RoutableResourceFetcher with two S3FileDownloader routes. Each test starts
 * from a store that has initialized and reported "updated". The listener writes store events and
 * pressed buttons into lists that the tests read. The tests cover the first sync, an on-demand
 * remote download with its progress dialog, and an image remote that maps a touch at a point to
 * its button and code.
 */
package remotestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.obbenia.philips_remote.FreshStart;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.ui.RemoteController;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.welvazo.generalremotelib.tvremote.RoutableResourceFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.common.State;
import app.download.S3FileDownloader;
import app.remote7.RemoteStorageManager;
import app.storage.FileAssetOpener;
import download.RemoteDownloader;
import s3standin.S3StandIn;

/** The remote store against the S3 stand-in serving the sample catalogue (src/test/resources/s3sample). */
@RunWith(RobolectricTestRunner.class)
public class AssetStoreTest {
    private S3StandIn s3;
    private Activity activity;
    private AssetStore store;
    /**
     * Store events in arrival order: "ready" from storageManagerReady and "updated" from
     * remoteConfigurationUpdated.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only presses with pressed true are kept, so a down and up pair adds one entry.
     */
    private final List<RemoteController.ButtonPress> presses = new ArrayList<>();

    @Before
    public void startStore() throws Exception {
        // Read from the source folder: the build filters test resources, which would garble the zips.
        s3 = new S3StandIn(new File("src/test/resources/s3sample"), 0);
        s3.start();
        // The endpoint property is set before the store starts, so the downloaders reach s3 at its
        // own endpoint.
        System.setProperty(S3FileDownloader.ENDPOINT_PROPERTY, s3.endpoint());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StaticCredentialsProvider keys = new StaticCredentialsProvider(new BasicAWSCredentials("key", "secret"));
        final RoutableResourceFetcher fetcher = new RoutableResourceFetcher();
        // Route keys "p" and "s" each map to one bucket; the thumbnail check below draws on both.
        fetcher.addRoute("p", new S3FileDownloader(keys, "remotes-primary"));
        fetcher.addRoute("s", new S3FileDownloader(keys, "remotes-secondary"));
        // The store gets a supplier, so each call builds a new State around a
        // RemoteStorageManager. That manager is named by the package name plus .xml and opens
        // files from the app's files directory.
        store = new AssetStore(() -> State.builder()
                .setSource(new RemoteStorageManager(fetcher, activity.getPackageName() + ".xml", new FileAssetOpener(activity.getFilesDir()), null)).state);
        store.addListener(new AssetStore.Listener() {
            public void remoteConfigurationUpdated(RemoteStorageManager manager) { events.add("updated"); }
            public void storageManagerReady() { events.add("ready"); }
            public void remoteButton(boolean pressed, RemoteController.ButtonPress press) { if (pressed) presses.add(press); }
        });
        store.initialize();
        // Setup blocks until the first sync reports "updated", so every test begins with the
        // catalogue loaded.
        waitFor(() -> events.contains("updated"));
    }

    @After
    public void stop() {
        // Each test starts its own server, so each one is stopped here.
        s3.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper so posted callbacks run.
        // The final assert fails with "timed out" if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void syncsTheCatalogueAndItsThumbnailsThenReportsReady() {
        // "ready" is recorded before "updated".
        assertEquals("ready", events.get(0));
        // The sample catalogue holds four remotes; lg_tv_1's folder name and hot_cable_1's cable
        // button are read from it.
        assertEquals(4, store.getRemotes().size());
        assertEquals("LG", store.getRemote("lg_tv_1").folderName);
        assertTrue(store.getRemote("hot_cable_1").buttons.contains("cable"));
        // Thumbnails of remotes not downloaded yet came from both buckets; the packages did not.
        assertEquals(4, store.getCloudRemoteNames().size());
        assertNotNull(store.openCloudThumbnail("hot_cable_1"));
        // Sync downloads no packages, so this source stays null until downloadRemote runs for it.
        assertNull(store.getPackageSource("samsung_tv_1"));
    }

    @Test
    public void downloadsOneRemoteOnDemandWithTheProgressDialog() throws Exception {
        FreshStart.app();
        AtomicReference<RemoteObj> opened = new AtomicReference<>();
        ProgressDialogController dialog = new ProgressDialogController(activity);
        // The RemoteDownloader's callback fills opened with the loaded remote, which is what
        // waitFor watches.
        store.downloadRemote("roku_box_1", new RemoteDownloader(opened::set, new MiscRemoteObj("roku_box_1")), dialog, "Downloading remote…");
        waitFor(() -> opened.get() != null);

        assertEquals("roku_box_1", opened.get().getRemoteId());
        assertTrue(SharedPrefs.getInstance().isRemoteDownloaded("roku_box_1"));
        assertNotNull(store.getPackageSource("roku_box_1").readBytes("config.xml"));
        // Exactly one "updated": the one from setup, since the on-demand download adds none.
        assertEquals(1, events.stream().filter("updated"::equals).count());
    }

    @Test
    public void anImageRemoteTurnsATouchIntoItsButtonKey() throws Exception {
        // The reference starts at a non-null marker, so a null result set by the callback is how
        // completion is seen.
        AtomicReference<Object> result = new AtomicReference<>("pending");
        store.downloadRemote("samsung_tv_1", result::set, new ProgressDialogController(activity), "");
        waitFor(() -> result.get() == null);
        // The view is measured and laid out at 100 by 120 so that the touch coordinates below fall
        // inside it.
        RemoteInteractiveView view = new RemoteInteractiveView(activity, null);
        store.loadRemotePackage(store.getPackageSource("samsung_tv_1"));
        store.attachRemoteView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 120);

        long t = SystemClock.uptimeMillis();
        // A down and an up at (50, 80) make a tap. The store reports the button under that point,
        // named mute, with its Pronto code as the label.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 80, 0));

        assertEquals(1, presses.size());
        assertEquals("mute", presses.get(0).name);
        assertEquals("0000 006D 0000 0002 0157 00AC 0015 0689", presses.get(0).label);
    }
}

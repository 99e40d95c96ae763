/*
 * Checks that MainActivityController signs in anonymously with FirebaseAuth on the first
 * remoteConfigurationUpdated when nobody is signed in, and not again on the next call. It clears
 * FirebaseAuth's static instance by reflection and puts a one-remote AssetStore into
 * RemoteManager's static manager field. It then calls remoteConfigurationUpdated twice, reading
 * the AnonymousSignIn log tag and the current user's uid after each call.
 */
package app.remote5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.obbenia.philips_remote.FreshStart;
import com.welvazo.generalremotelib.MainActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.State;
import app.remote.catalog.RemoteEntry;
import app.remotepackage.RemotePackage;
import drawer.DrawerHostActivity;
import remotestore.AssetStore;

@RunWith(RobolectricTestRunner.class)
public class AnonymousSignInTest {

    @Test
    public void catalogueReadySignsInOnceWhenNoUserIsSignedIn() throws Exception {
        FreshStart.app();
        Field auth = FirebaseAuth.class.getDeclaredField("instance"); // a new install: nobody signed in
        auth.setAccessible(true);
        // A static field, so it is set with a null target.
        auth.set(null, null);
        DrawerHostActivity activity = Robolectric.buildActivity(DrawerHostActivity.class).setup().get();
        // Another static field, replaced below with a store holding one remote.
        Field manager = RemoteManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // The four-string constructor is reached by reflection with access checks turned off.
        Constructor<RemoteEntry> entry = RemoteEntry.class.getDeclaredConstructor(String.class, String.class, String.class, String.class);
        entry.setAccessible(true);
        RemoteEntry lg = entry.newInstance("{lg}/remotes/lg_tv_1.zip", "LG", "kr", "tv");
        manager.set(null, new AssetStore(State::ready) { // a catalogue of one remote
            @Override public List getRemotes() { return new ArrayList<>(Collections.singletonList("lg_tv_1")); }
            // Whatever id is asked for, getRemote builds the package from the single lg entry and
            // this store.
            @Override public RemotePackage getRemote(String id) { return new RemotePackage(id, lg, this); }
        });
        MainActivityController controller = new MainActivityController(activity, false);

        // the store reports the catalogue: the app signs in and logs the result
        ShadowLog.clear();
        controller.remoteConfigurationUpdated(null);
        // Idling runs whatever the sign-in posted to the main looper before the user is read.
        shadowOf(Looper.getMainLooper()).idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertNotNull(uid);
        // The first line under the tag after clearing must be the success message.
        assertEquals("signInAnonymously:success", ShadowLog.getLogsForTag("AnonymousSignIn").get(0).msg);

        // it reports again after a download: the signed-in user is kept, no second sign-in
        ShadowLog.clear();
        controller.remoteConfigurationUpdated(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("AnonymousSignIn").isEmpty());
        // The uid matches the one from the first sign-in.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }
}

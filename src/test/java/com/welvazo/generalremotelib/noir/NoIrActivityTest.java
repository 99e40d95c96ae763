/*
 * Robolectric test for NoIrActivity's fragment flow. freshStart sets MainActivityController's
 * static generalRemoteConfig by reflection, using the config of the app that FreshStart builds;
 * the expected video URL is later read back through getRemoteConfig(). The test opens the
 * alternative screen from the main fragment and follows its video button into YoutubeActivity. It
 * checks the URL the WebView loaded and then returns with back.
 */
package com.welvazo.generalremotelib.noir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.obbenia.philips_remote.FreshStart;
import com.welvazo.generalremotelib.MainActivityController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import fragments.IrAlternativeFragment;

@RunWith(RobolectricTestRunner.class)
public class NoIrActivityTest {

    @Before
    public void freshStart() throws ReflectiveOperationException {
        // The main screen's controller hands the app's remote config on; none is built here.
        Field config = MainActivityController.class.getDeclaredField("generalRemoteConfig");
        config.setAccessible(true);
        // The field is static, so set(null, ...) writes it for every later reader in this run.
        config.set(null, FreshStart.app().getGeneralRemoteConfig());
    }

    @Test
    public void theSecondOptionOpensTheAlternativeScreenItsVideoAndBackReturns() {
        NoIrActivity activity = Robolectric.buildActivity(NoIrActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no ir main frag", shown(activity).getTag());

        shown(activity).getView().findViewById(app.res.ViewIds.secondOptionButton).performClick();
        // idleFor moves the paused looper clock on by 2 seconds, so delayed posts run as well as
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown(activity) instanceof IrAlternativeFragment);

        shown(activity).getView().findViewById(com.obbenia.philips_remote.R.id.diyVideoButton).performClick();
        // Robolectric records the started Intent instead of launching it, so the test builds
        // YoutubeActivity from that same Intent.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, video).setup().get();
        assertEquals(MainActivityController.getRemoteConfig().diyYouTubeUrl(),
                shadowOf((WebView) youtube.findViewById(res.ViewIds.WEB_VIEW)).getLastLoadedUrl());

        // Back pops the alternative fragment, and the main fragment is shown again under its tag.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("no ir main frag", shown(activity).getTag());
    }

    private static Fragment shown(NoIrActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(res.ViewIds.FRAGMENT_CONTAINER);
    }
}

/*
 * Checks that an AdBanner attached to a layout adds its banner view at once, and shows a cached
 * interstitial exactly once after the idle interval plus the countdown. A loaded-ad subclass
 * counts shows and reports each one through its callback; the host answers both listener
 * interfaces without acting.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obbenia.philips_remote.FreshStart;
import com.welvazo.generalremotelib.MainActivityController;

import app.prirevik.ActualRemoteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    /** A loaded interstitial (the stand-in SDK never fills one): counts its shows. */
    static class LoadedAd extends InterstitialAd {
        FullScreenContentCallback callback;
        int shows;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shows++;
            // Calling the stored callback lets the banner's own full-screen handling run, as after
            // a real show.
            callback.onAdShowedFullScreenContent();
        }
    }

    /**
     * loadAd does nothing, so the only ad the cache can show is the one added by hand.
     */
    static class Host implements AdBanner.AdBannerListener, InterstitialAdCache.AdLoaderCallback {
        public void revealAdBanner(boolean successful) {
        }

        public boolean isAdVisible() {
            return false;
        }

        public void loadAd() {
        }
    }

    @Test
    public void bannerAtOnceAndInterstitialOnceIdleForTheInterval() throws Exception {
        // The main screen's controller hands the app's remote config on; none is built here.
        Field config = MainActivityController.class.getDeclaredField("generalRemoteConfig");
        // The field is static, hence the null target below.
        config.setAccessible(true);
        config.set(null, FreshStart.app().getGeneralRemoteConfig());
        ActualRemoteFragment.lastActivityTime = 0; // no touch yet in this process (the app reads the real clock)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        Host host = new Host();
        InterstitialAdCache loader = new InterstitialAdCache(host);
        LoadedAd ad = new LoadedAd();
        // Pre-filling the cache leaves an ad ready when the interval ends.
        loader.addAd(new InterstitialAdCache.CachedAd(ad));

        AdBanner banner = new AdBanner(activity, host, "tv");
        banner.attach(list, loader);
        assertNotNull(list.findViewById(12345));

        // Idle (no touch recorded) through the interval: the cached ad shows after the countdown.
        ShadowLooper.idleMainLooper(banner.adIntervalSecs - 2, TimeUnit.SECONDS);
        // Two seconds before the interval ends, nothing has shown yet.
        assertEquals(0, ad.shows);
        // The wait is the remaining 2 s, then the dialog time in whole seconds, then 2 s of slack;
        // with 5000 ms that is 2 + 5 + 2 = 9 s.
        ShadowLooper.idleMainLooper(2 + MainActivityController.getRemoteConfig().endorsedContentDialogTimeMillis() / 1000 + 2, TimeUnit.SECONDS);
        assertEquals(1, ad.shows);
    }
}

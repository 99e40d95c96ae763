/*
 * Holds at most one loaded interstitial, and loadAd is the single gate for every reload: it
 * returns early while an ad is held, a load is in flight or the activity is gone. Callers poll
 * isAdReady and then call showAd. The full-screen callback tells the Listener setShowing before
 * onShown, onShowFailed or onDismissed. destroy stops only the repeating timer, not loads or
 * callbacks already under way.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.StringIds;

import java.lang.ref.WeakReference;

/**
 * Keeps one AdMob interstitial preloaded, the AdMob counterpart of AppLovinInterstitial. It loads
 * at once, again every 3 minutes while none is ready, and after each dismiss or failed show.
 */
public class AdmobInterstitialManager {

    public interface Listener {
        void onShown();
        void onShowFailed();
        void setShowing(boolean showing);
        void onDismissed();
    }

    /**
     * Held weakly, so once the activity has been collected, loadAd and showAd return without doing
     * anything.
     */
    private final WeakReference<Activity> activityRef;
    private final Listener listener;
    private final String adUnitId;
    private InterstitialAd ad;
    /**
     * True from the load request until either load callback, so the timer and the full-screen
     * callbacks never start a second load at the same time.
     */
    private boolean loading;

    private Handler handler;
    private Runnable refreshRunnable;

    public AdmobInterstitialManager(Activity activity, Listener listener) {
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
        adUnitId = activity.getResources().getString(StringIds.interstitialAdUnitId);

        handler = new Handler(Looper.getMainLooper());
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                loadAd();
                // Reposts itself unconditionally, so the timer keeps ticking while an ad is held;
                // loadAd simply returns early then.
                handler.postDelayed(this, 180_000);
            }
        };
        loadAd();
        handler.postDelayed(refreshRunnable, 180_000);
    }

    private void loadAd() {
        Activity activity = activityRef.get();
        // Example: a timer tick at 180 s, while the ad from the first load is still waiting,
        // passes the first guard and does nothing.
        if (ad != null || loading || activity == null) return;
        loading = true;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loading = false;
                ad = interstitialAd;
                // The callback is attached only here, so every ad that showAd can show reports its
                // show, failure and dismissal through fullScreenCallback.
                ad.setFullScreenContentCallback(fullScreenCallback);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load only clears the flag; the next attempt comes from the next timer
                // tick, up to 180 s later.
                loading = false;
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this callback exists before the
     * constructor's first loadAd, even though it is declared below it.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            listener.setShowing(true);
            listener.onShown();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Clearing ad before loadAd is what lets the reload pass its first guard.
            ad = null;
            listener.setShowing(false);
            listener.onShowFailed();
            loadAd();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            ad = null;
            listener.setShowing(false);
            listener.onDismissed();
            loadAd();
        }
    };

    public boolean isAdReady() {
        // An ad that is currently on screen still counts as ready until it is dismissed or fails
        // to show.
        return ad != null;
    }

    public void showAd() {
        Activity activity = activityRef.get();
        if (ad != null && activity != null) {
            ad.show(activity);
        }
    }

    public void destroy() {
        // Nulling the handler makes later calls skip this block. A load already in flight, or a
        // dismissal, can still set ad and call loadAd afterwards.
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler = null;
        }
    }
}

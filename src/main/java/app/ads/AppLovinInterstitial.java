/*
 * Wraps an AppLovin MAX interstitial for one activity. The constructor stops early when remote
 * config disables AppLovin or the ad unit id is "0"; otherwise it starts a main-looper refresh
 * timer and initializes the SDK, whose callback triggers the first load. Every load passes through
 * loadAd, which skips a new request while a ready ad is under twenty minutes old. The
 * MaxAdListener callbacks report display, failure and close to the AppLovinListener, and start a
 * fresh load after a failed display or a close.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.welvazo.generalremotelib.MainActivityController;

import config.StringIds;

import java.lang.ref.WeakReference;

public class AppLovinInterstitial implements MaxAdListener {

    private boolean adLoaded;
    private boolean sdkInitialized;
    private String adUnitId;

    private MaxInterstitialAd maxInterstitial;

    private AppLovinListener listener;
    private WeakReference activityRef;

    private Handler handler;
    private Runnable refreshRunnable;

    public interface AppLovinListener
    {
        void onAdShowFailed();
        void onAdShown();
        void onAdClosed();
        void onAdReady();
        void setAdShowing(boolean showing);
    }

    /**
     * Static, so the twenty-minute freshness window in loadAd is shared by every instance; only
     * onAdLoaded sets it.
     */
    private static long lastLoadTime;

    public AppLovinInterstitial(Activity activity, AppLovinListener listener)
    {
        if (!MainActivityController.getRemoteConfig().applovinAdsEnabled()) return;

        activityRef=new WeakReference(activity);
        this.listener = listener;

        // Retrieve the ad unit id from the resources
        this.adUnitId = ((Activity)activityRef.get()).getResources().getString(StringIds.applovinInterstitialId);

        // The "0" check below compares the trimmed value, so whitespace around the resource string
        // still counts as "0".
        this.adUnitId = this.adUnitId.trim();

        if (this.adUnitId.equals("0"))
        {
            Log.d("UnityAds","this app does not use applovin ads cuz it has no inter ad unit id");
            return;
        }

        String sdkKey = MainActivityController.getRemoteConfig().applovinSdkKey();

        // Created only after both early returns pass; the refresh runnable posts to it on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
        scheduleRefresh();

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey, (Context) activityRef.get())
                .setMediationProvider("max")
                .build();

        AppLovinSdk.getInstance((Context) activityRef.get()).initialize(initConfig,  new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                sdkInitialized = true;
                loadAd();
            }
        } );
    }

    public void showAd()
    {
        if(maxInterstitial.isReady())
        {
            maxInterstitial.showAd((Activity) activityRef.get());
        }
    }

    public boolean isReady()
    {
        // Stays false until onSdkInitialized has run, and also while no interstitial object exists
        // yet.
        if (!sdkInitialized) return false;

        if (maxInterstitial != null && maxInterstitial.isReady())
        {
            return true;
        }

        return false;
    }

    public void destroy()
    {
        cancelRefresh();
        handler = null;
    }
    /**
     * The first run comes 180,000 ms (three minutes) after construction; each run loads only once
     * the SDK is ready, then reposts itself until cancelRefresh removes it.
     */
    private void scheduleRefresh() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (sdkInitialized)
                {
                    loadAd();
                }

                handler.postDelayed(this, 180_000);
            }
        };

        handler.postDelayed(refreshRunnable, 180_000);
    }

    private void loadAd()
    {
        // Example: an ad loaded 300,000 ms ago (within 1,200,000) that is still ready is kept as
        // is; after twenty minutes, or when it is not ready, a new MaxInterstitialAd replaces it.
        if (System.currentTimeMillis()-lastLoadTime <=1_200_000 && maxInterstitial != null && maxInterstitial.isReady())
        {
            // a recently loaded ad is still ready
        }
        else
        {
            this.adLoaded = false;
            createAndLoadAd();
        }
    }

    /**
     * Each call builds a new MaxInterstitialAd instead of reusing the old one, and registers this
     * object for its callbacks.
     */
    void createAndLoadAd()
    {
        maxInterstitial = new MaxInterstitialAd(this.adUnitId, (Context) activityRef.get());
        maxInterstitial.setListener(this);

        // Load the ad
        maxInterstitial.loadAd();
    }

    public void cancelRefresh()
    {
        if (this.refreshRunnable != null) {
            this.handler.removeCallbacks(this.refreshRunnable);
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Interstitial ad is ready to be shown. maxInterstitial.isReady() will now return 'true'

        adLoaded = true;
        AppLovinInterstitial.lastLoadTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load

        adLoaded = false;
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        // Interstitial ad failed to display. Load the next ad.
        adLoaded = false;
        // The listener is told the ad is not showing and a replacement load starts before
        // onAdShowFailed is called.
        listener.setAdShowing(false);

        createAndLoadAd();

        listener.onAdShowFailed();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad)
    {
        // The displayed ad is used up, so adLoaded is cleared; setAdShowing(true) is called before
        // onAdShown.
        adLoaded = false;
        listener.setAdShowing(true);

        listener.onAdShown();
    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Interstitial ad is hidden. Pre-load the next ad
        adLoaded = false;
        // Same order as a failed display: showing is cleared, the next ad is requested, then the
        // listener hears of the close.
        listener.setAdShowing(false);

        createAndLoadAd();

        listener.onAdClosed();
    }

    @Override
    public void onAdClicked(final MaxAd ad)
    {
    }

}

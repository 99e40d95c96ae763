package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.prirevik.ActualRemoteFragment;
import config.StringIds;
import dialog.CountdownDialog;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * Drives the banner and interstitial ads for one activity. AdMob manager callbacks (onShown,
 * onShowFailed, setShowing, onDismissed) and AppLovin callbacks (onAdShown, onAdShowFailed,
 * setAdShowing, onAdClosed) lead into the same shown, failure and dismiss paths, so both networks
 * share one throttle and one tick counter.
 */
public class AdBanner implements AdmobInterstitialManager.Listener, AppLovinInterstitial.AppLovinListener {

    private Handler tickHandler;
    private Runnable tickRunnable;

    private AdView bannerView;
    AdmobInterstitialManager admobManager;
    AppLovinInterstitial applovinManager;
    private InterstitialAd loadedInterstitial;

    private WeakReference activityRef;
    /**
     * Static, so the tick counter, last show time and show count carry over when a new AdBanner is
     * built for a recreated activity.
     */
    private static int secondsElapsed;

    private static long dialogTimeoutMillis = 800;
    /**
     * Starts at 0, so the first interstitial of a process passes the minimum-interval check at
     * once.
     */
    private static long lastInterstitialShownTime;

    private static int retryShowTimeoutSecs = 10;

    static long lastUserActivityTime;
    static int interstitialShownCount;

    boolean adAvailable = false;
    private AdBannerListener adsStateListener;

    InterstitialAdCache adLoader;

    /**
     * Default only; resume replaces it with a remote-config value chosen by startup count.
     */
    int adIntervalSecs = 180; //3 minutes

    private final AdListener bannerAdListener = new AdListener() {
        /**
         * Called when an ad is loaded.
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adsStateListener.revealAdBanner(true);
        }

        /**
         * Called when the ad opens.
         */
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            adsStateListener.revealAdBanner(false);
        }
    };

    /**
     * Set to {@code true} while an interstitial is being loaded or about to be shown.
     */
    private boolean adLoading = false;

    public AdBanner(Activity act, AdBannerListener listener, String adPlacementName) {
        activityRef = new WeakReference<>(act);

        // Initializes the ad SDK.
        MobileAds.initialize(((Activity) activityRef.get()).getApplicationContext());
        adsStateListener = listener;

        updateState(adPlacementName,false);

        admobManager=new AdmobInterstitialManager(act,this);
        applovinManager=new AppLovinInterstitial(act,this);
    }

    public void updateState(String adPlacementName, boolean preloadingEnabled)
    {

    }

    /**
     * Checks whether enough time has passed since the last interstitial.
     *
     * @return false if ad conditions are not met
     */
    boolean canShowInterstitialNow() {
        if (adLoading) return false; //ignore requests while an ad is being loaded

        // Allowed once the remote minimum interval has passed since the last show, e.g. 60 s gives
        // 60_000 ms, so a show at t blocks until t + 60_000. On the first startup a 15 s gap is
        // enough, whatever that interval is.
        long durationMillis = MainActivityController.getRemoteConfig().enforcedAdMinIntervalSecs() * 1000L;
        long throttlingThreshold = System.currentTimeMillis() - durationMillis;
        long startupThreshold15secs = System.currentTimeMillis() - 15000;

        if (throttlingThreshold > lastInterstitialShownTime || (SharedPrefs.getInstance().getAppStartupCount() <= 1 && (startupThreshold15secs > lastInterstitialShownTime))) {
            return true;
        }

        return false;
    }


    /**
     * Creates the banner view and requests a banner ad.
     */
    private void createBannerAd() {
        bannerView = new AdView((Context) activityRef.get());
        // attach looks up this id in the container to reuse a banner instead of adding a
        // second one.
        bannerView.setId(12345);
        bannerView.setAdListener(bannerAdListener);
        bannerView.setAdUnitId(((Activity) activityRef.get()).getResources().getString(StringIds.bannerAdUnitId));
        AdSize adaptiveSize = computeAdaptiveBannerSize();
        bannerView.setAdSize(adaptiveSize);
        // Starts invisible; nothing in this class makes it visible.
        bannerView.setVisibility(View.INVISIBLE);

        // Request an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    /**
     * Builds an ad size that adapt to host screen size.
     *
     * @return Ad size.
     */
    private AdSize computeAdaptiveBannerSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) activityRef.get()).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize((Context) activityRef.get(), adWidth);
    }

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        /** Called when fullscreen content failed to show. */
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            resetAfterFailure();
        }
        /** Called when fullscreen content is shown. */
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            recordInterstitialShown();
        }
        /** Called when fullscreen content is dismissed. */
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            resetAfterDismiss();
        }
    };

    /**
     * Dialog shown while an interstitial is about to appear.
     */
    CountdownDialog loadingDialog;

    /**
     * Full reset after an ad closes: the tick counter restarts from 0, so a whole interval is
     * counted again.
     */
    private void resetAfterDismiss() {
        adAvailable = false;
        secondsElapsed = 0;
        adLoading = false;
        loadedInterstitial = null;
        adsStateListener.onInterstitialDismissed();
    }

    /**
     * Unlike resetAfterDismiss, leaves secondsElapsed where the tick set it, so a failed show is
     * retried after retryShowTimeoutSecs.
     */
    private void resetAfterFailure() {
        loadedInterstitial=null;
        adLoading = false;
        adAvailable = false;
    }

    /**
     * Clears the counter and stamps the time that canShowInterstitialNow throttles against. The
     * running count names the reported event, e.g. "inter_ads_shown_3".
     */
    private void recordInterstitialShown() {
        loadedInterstitial = null;
        secondsElapsed = 0;
        interstitialShownCount++;
        lastInterstitialShownTime = System.currentTimeMillis();
        adsStateListener.onInterstitialShown();
        CrashReporter.reportFabric("inter_ads_shown_" + interstitialShownCount);
    }

    /**
     * Interface definition for callbacks to be invoked by the parent activity.
     */
    public interface AdBannerListener {

        void revealAdBanner(boolean successful);

        boolean isAdVisible();

        /**
         * Called when the interstitial is shown to user.
         */
        default void onInterstitialShown() {
        }

        /**
         * Called when the interstitial has been dismissed, maybe clicked or closed.
         */
        default void onInterstitialDismissed() {
        }
    }

    /**
     * Shows the loaded interstitial if there is one and the activity is still alive.
     */
    private void showLoadedInterstitial()
    {
        if (loadedInterstitial != null && activityRef.get() != null) {
            loadedInterstitial.show((Activity) activityRef.get());
        }
    }

    /**
     * Loads and shows one interstitial live. It is reached only from showInterstitialOrFallback on
     * the first startup. The dialog's countdown does nothing; the load callback closes the dialog
     * on either outcome.
     */
    private void loadInterstitial() {
        if (!canShowInterstitialNow()) return;
        adLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        Context context = (Activity) activityRef.get();
        String adUnitId = context.getResources().getString(StringIds.interstitialAdUnitId);
        loadingDialog = new CountdownDialog(dialogTimeoutMillis, (Context) activityRef.get(), new CountdownDialog.OnCountdownFinishListener() {
            @Override
            public void onCountdownFinished() {
            }
        },true);
        loadingDialog.show();
        InterstitialAd.load(context,adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Stored before showing, because showLoadedInterstitial shows only the
                        // stored ad.
                        loadedInterstitial = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(fullScreenCallback);

                        if (loadingDialog !=null)
                        {
                            loadingDialog.dismiss();
                        }
                        showLoadedInterstitial();
                        adAvailable = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        loadedInterstitial = null;
                        adLoading = false;

                        // On AdMob failure, falls back to a ready AppLovin ad. On the first
                        // startup with none ready, onAdReady may still show one that arrives
                        // within 10 s.
                        if (applovinManager !=null&&applovinManager.isReady())
                        {
                            applovinManager.showAd();
                        }
                        else if (SharedPrefs.getInstance().getAppStartupCount() <= 1)
                        {
                            appLovinGoal_timeOfFailFirst=System.currentTimeMillis();
                            appLovinGoal_shouldTryShowOnNextSdkReady=true;
                        }

                        if (loadingDialog !=null)
                        {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private long appLovinGoal_timeOfFailFirst;
    private boolean appLovinGoal_shouldTryShowOnNextSdkReady = false;

    /**
     * Tries sources in a fixed order: the newest cached AdMob ad, the AdMob manager, AppLovin, and
     * on the first startup only a live load. If the cache is non-empty but holds only stale ads,
     * it returns without trying the others.
     */
    private void showInterstitialOrFallback() {
        if (!canShowInterstitialNow()) return;

        if (adLoader !=null && adLoader.getAdCount()>=1)
        {
            InterstitialAdCache.CachedAd cachedAd = adLoader.pollValidAd();
            if(cachedAd == null) return;

            // Marks the flow busy so further requests are ignored until a callback resets it. The
            // cached ad is shown when the dialog countdown of dialogTimeoutMillis ends.
            adLoading = true;
            loadedInterstitial = cachedAd.getAd();
            loadedInterstitial.setFullScreenContentCallback(fullScreenCallback);

            loadingDialog = new CountdownDialog(dialogTimeoutMillis, (Context) activityRef.get(), new CountdownDialog.OnCountdownFinishListener() {
                @Override
                public void onCountdownFinished() {
                    showLoadedInterstitial();
                    adAvailable = true;
                }
            },false);
            loadingDialog.show();

        } else if (admobManager !=null && admobManager.isAdReady())
        {
            admobManager.showAd();
        }
        else if ( applovinManager !=null && applovinManager.isReady())
        {
            applovinManager.showAd();
        }
        else if (SharedPrefs.getInstance().getAppStartupCount() <= 1)
        {
            loadInterstitial();
        }
    }

    private void addBannerToLayout(LinearLayout adViewContainer) {
        RelativeLayout.LayoutParams adParams= createBannerLayoutParams();
        adViewContainer.addView(bannerView, adParams);
    }

    public void resume() {
        if (getAdView() != null) {
            getAdView().resume();
        }
        // stop() ended the tick; it starts again here, so timed interstitials go on after a return.
        if (tickHandler == null && tickRunnable != null) {
            tickHandler = new Handler();
            tickHandler.postDelayed(tickRunnable, 1000);
        }

        // Interval and pop chance depend on the startup count: first, second, or any later one,
        // each with a separate chance for the store build. A show is attempted on every resume.
        if (SharedPrefs.getInstance().getAppStartupCount() <= 1) {
            adIntervalSecs = MainActivityController.getRemoteConfig().adEverySecondsFirstStartup();
            if (StringIds.isGStore)
            {
                tryShowWithChance(MainActivityController.getRemoteConfig().adEverySecondsFirstStartupPopChanceGStore());
            } else {
                tryShowWithChance(MainActivityController.getRemoteConfig().adEverySecondsFirstStartupPopChance());
            }
        } else if (SharedPrefs.getInstance().getAppStartupCount() == 2) {
            adIntervalSecs = MainActivityController.getRemoteConfig().adEverySecondsSecondStartup();
            if (StringIds.isGStore) {
                tryShowWithChance(MainActivityController.getRemoteConfig().adEverySecondsSecondStartupPopChanceGStore());
            } else {
                tryShowWithChance(MainActivityController.getRemoteConfig().adEverySecondsSecondStartupPopChance());
            }
        } else {
            adIntervalSecs = MainActivityController.getRemoteConfig().adEverySeconds();
            if (StringIds.isGStore) {
                tryShowWithChance(MainActivityController.getRemoteConfig().adStartupPopChanceGStore());
            } else {
                tryShowWithChance(MainActivityController.getRemoteConfig().adStartupPopChance());
            }
        }
    }

        public AdView getAdView()
        {
            return bannerView;
        }

    boolean isUserIdle() {
        // Idle once no activity is recorded for userIdleSeconds, e.g. 30 s means the last activity
        // must be more than 30_000 ms ago.
        return (System.currentTimeMillis() - (MainActivityController.getRemoteConfig().userIdleSeconds() * 1000L)) > lastUserActivityTime;
    }

    public void destroy() {
        if (tickHandler != null) {
            tickHandler.removeCallbacks(tickRunnable);
            tickHandler = null;
        }

        if (loadingDialog!=null)
        {
            loadingDialog.dismiss();
            loadingDialog =null;
        }
        admobManager.destroy();
        applovinManager.destroy();
    }


    public void stop()
    {
        if (tickHandler != null) {
            tickHandler.removeCallbacks(tickRunnable);
            tickHandler = null;
        }
    }

    /**
     * Builds the layout params that place the banner at the bottom center.
     */
    public RelativeLayout.LayoutParams createBannerLayoutParams() {
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return adParams;
    }

    @Override
    public void onShown() {
        recordInterstitialShown();
    }

    @Override
    public void onShowFailed() {
        resetAfterFailure();
    }

    @Override
    public void onAdShown() {
        //applovin shown
        recordInterstitialShown();
    }

    @Override
    public void onAdShowFailed() {
        //applovin failed to show
        resetAfterFailure();
    }

    static boolean popChanceFailed;

    @Override
    public void setShowing(boolean showing) {
        // setShowing and setAdShowing both drive adAvailable, which pauses the tick counter while
        // true.
        adAvailable = showing;
    }

    @Override
    public void setAdShowing(boolean showing) {
        adAvailable = showing;
    }

    @Override
    public void onAdClosed() {
        resetAfterDismiss();
    }

    @Override
    public void onDismissed() {
        resetAfterDismiss();
    }

    @Override
    public void onAdReady() //applovin ready
    {
        // Shows the AppLovin ad only if AdMob failed on the first startup no more than 10_000 ms
        // earlier. The flag clears only once a show is issued, so a later ready event in that
        // window can still use it.
        long elapsed = System.currentTimeMillis() - appLovinGoal_timeOfFailFirst;
        if (appLovinGoal_shouldTryShowOnNextSdkReady && elapsed <= 10_000) {
            if (applovinManager != null && applovinManager.isReady()) {
                applovinManager.showAd();
                appLovinGoal_shouldTryShowOnNextSdkReady = false;
            }
        }
    }

    /**
     * nextFloat is in [0, 1), so a chance of 0 never shows, 1 always tries, and 0.3 tries about
     * 30% of the time.
     */
    public void tryShowWithChance(float chance)
    {
        if (new Random().nextFloat() < chance)
        {
            showInterstitialOrFallback();
        }
        else
        {
            popChanceFailed=true;
        }
    }

    /**
     * Attach banner ad to parent activity and set a tick routine to show interstitial at specific times.
     * @param adViewContainer Banner ad container.
     */
    public void attach(LinearLayout adViewContainer,InterstitialAdCache adLoader) {
        // Remote values are written into statics before the tick starts, so the first tick already
        // uses them.
        dialogTimeoutMillis = MainActivityController.getRemoteConfig().endorsedContentDialogTimeMillis();
        retryShowTimeoutSecs = MainActivityController.getRemoteConfig().retryShowInterAdTimeoutSecs();
        this.adLoader = adLoader;
        // Reuses a banner already in the container, found by the id set in createBannerAd.
        bannerView = adViewContainer.findViewById(12345);
        if (bannerView ==null)
        {
            createBannerAd();
            addBannerToLayout(adViewContainer);
        }

        // The no-arg Handler binds to the calling thread's looper. The tick repeats every 1000 ms
        // until stop or destroy removes it.
        tickHandler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                lastUserActivityTime = ActualRemoteFragment.lastActivityTime;
                // Seconds are counted only while no interstitial is marked as available or
                // showing.
                if (!adAvailable) {
                    secondsElapsed++;
                }

                // E.g. with adIntervalSecs 180 and retryShowTimeoutSecs 10, the counter goes to
                // 170. A shown and dismissed ad resets it to 0 instead.
                if (isUserIdle() && hasIntervalElapsed()) {
                    secondsElapsed = adIntervalSecs - retryShowTimeoutSecs; //will attempt to show in retryShowTimeoutSecs again if failed
                    showInterstitialOrFallback();
                }

                tickHandler.postDelayed(this, 1000);
            }
        };
        tickHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * Detach banner and release resources.
     * @param adViewContainer Banner ad container.
     */
    public void detachFrom(ViewGroup adViewContainer) {
        adViewContainer.removeView(bannerView);
        if (bannerView != null) {
            // The listener is removed before destroy, so the banner no longer calls back into this
            // object.
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView=null;
        }

        if (loadedInterstitial==null)
        {
            return;
        }
        // Drops the full-screen callback, so a kept ad cannot reach this object's reset methods.
        loadedInterstitial.setFullScreenContentCallback(null);
        loadedInterstitial =null;
    }

    public void pause() {
        if (getAdView() != null) {
            getAdView().pause();
        }
    }

    private boolean hasIntervalElapsed() {
        return secondsElapsed >= adIntervalSecs;
    }

}

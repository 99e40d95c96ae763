/*
 * Loads interstitial and rewarded ads using query signals gathered earlier for each placement
 * name. The constructor hands a shared SignalStore to a SignalRetriever, which fills it during
 * signal collection. Each load method then reads the stored QueryInfo under the metadata's name,
 * builds a loader for its format and starts that loader on the UI thread. A loader that reports
 * success is kept in loadedAds under the same name, so signal collection for a placement has to
 * come before its load if a stored signal is to exist.
 */
package app.ads.loader;

import app.ads.signal.SignalRetriever;
import app.ads.query.InterstitialQueryLoader;
import app.ads.query.RewardedQueryLoader;
import app.ads.signals.SignalStore;
import app.device.AdMetadata;
import app.device.AdLoadListener;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdapter;
import com.unity3d.scar.adapter.common.InterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.RewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.UiThreadUtils;

public class QueryInfoAdLoader extends ScarAdapterBase implements ScarAdapter {

    /**
     * Shared by the signal collector and both load paths; it is what links signals collected for a
     * name to later loads under that name.
     */
    private SignalStore signalStore = new SignalStore();

    public QueryInfoAdLoader(AdsErrorHandler errorHandler) {
        super(errorHandler);
        signalCollector = new SignalRetriever(signalStore);
    }

    @Override
    public void loadInterstitialAd(Context context, final AdMetadata adMetadata, InterstitialAdListenerWrapper loadCallback) {

        // The cast assumes the entry stored under this name is a QueryInfo; whatever getSignal
        // returns for the name is handed to the loader as it is.
        final InterstitialQueryLoader loader = new InterstitialQueryLoader(context,
                (QueryInfo) signalStore.getSignal(adMetadata.getName()), adMetadata, errorHandler, loadCallback);

        // Loading is posted to the UI thread, so this method returns before the ad has loaded;
        // outcomes go through the loader, which was given loadCallback.
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Only a successful load records the loader under the name; failures leave
                        // loadedAds unchanged.
                        loadedAds.put(adMetadata.getName(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(Context context, final AdMetadata adMetadata, RewardedAdListenerWrapper loadCallback) {


        final RewardedQueryLoader loader = new RewardedQueryLoader(context,
                (QueryInfo) signalStore.getSignal(adMetadata.getName()), adMetadata, errorHandler, loadCallback);

        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same rule as the interstitial path: only a successful load records the
                        // loader under the placement name.
                        loadedAds.put(adMetadata.getName(), loader);
                    }
                });
            }
        });

    }
}

/*
 * Loads interstitial and rewarded ads using query tokens saved earlier by signal collection. The
 * constructor creates one SignalStore and hands it to a SignalRetriever as the adapter's
 * signalCollector. Tokens that collection saves under a key are therefore the ones each load reads
 * back by adMetadata.getName(). Each load method builds a format-specific loader on the calling
 * thread and starts it on the UI thread. A loader is registered in loadedAds only after it reports
 * a successful load.
 */
package app.ads.query;

import app.ads.signal.SignalRetriever;
import app.ads.signals.SignalStore;
import app.device.AdLoadListener;
import app.device.AdMetadata;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdapter;
import com.unity3d.scar.adapter.common.InterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.RewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.UiThreadUtils;

public class QuerySignalAdLoader extends ScarAdapterBase implements ScarAdapter {
    /**
     * Shared with the SignalRetriever, which writes tokens into it during collection; this class
     * only reads from it, keyed by ad name.
     */
    private SignalStore signalStore;

    public QuerySignalAdLoader(AdsErrorHandler errorHandler) {
        super(errorHandler);
        this.signalStore = new SignalStore();
        this.signalCollector = new SignalRetriever(this.signalStore);
    }

    @Override
    public void loadInterstitialAd(Context context, final AdMetadata adMetadata, InterstitialAdListenerWrapper adLoadCallback) {
        // The token is looked up and cast to QueryInfo here, on the calling thread and before the
        // UI-thread hop, so the loader gets whatever collection had stored for this name at call
        // time.
        final InterstitialQueryLoader loader = new InterstitialQueryLoader(context, (QueryInfo)this.signalStore.getSignal(adMetadata.getName()), adMetadata, this.errorHandler, adLoadCallback);
        // Loading runs inside the Runnable handed to UiThreadUtils.runOnUiThread. The ad is put into loadedAds under the same
        // name only from onAdLoaded.
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener(){
                    @Override
                    public void onAdLoaded(){
                        QuerySignalAdLoader.this.loadedAds.put(adMetadata.getName(), loader);
                    }
                });
            }
        });
    }
    @Override
    public void loadRewardedAd(Context context, final AdMetadata adMetadata, RewardedAdListenerWrapper rewardedLoadCallback) {
        // Same flow as the interstitial path, but with the rewarded loader and callback; only a
        // successful load puts this loader into loadedAds under the ad name.
        final RewardedQueryLoader loader = new RewardedQueryLoader(context, (QueryInfo)this.signalStore.getSignal(adMetadata.getName()), adMetadata, this.errorHandler, rewardedLoadCallback);
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener(){
                    @Override
                    public void onAdLoaded(){
                        QuerySignalAdLoader.this.loadedAds.put(adMetadata.getName(), loader);
                    }
                });
            }
        });
    }
}

package app.ads.query;

import app.ads.signal.SignalRetriever;
import app.ads.signals.SignalStore;
import app.device.DeviceLoadListener;
import app.device.DeviceInfo2;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdapter;
import com.unity3d.scar.adapter.common.InterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.RewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.UiThreadUtils;

/**
 * Keeps QueryInfo signals in a SignalStore keyed by device name.
 */
public class QuerySignalAdLoader extends ScarAdapterBase implements ScarAdapter {
    private SignalStore signalStore;

    public QuerySignalAdLoader(AdsErrorHandler config) {
        super(config);
        this.signalStore = new SignalStore();
        // The retriever writes into this same store, so the loads below find its signals by name.
        this.signalCollector = new SignalRetriever(this.signalStore);
    }

    @Override
    public void loadInterstitialAd(Context context, final DeviceInfo2 deviceInfo, InterstitialAdListenerWrapper adLoadCallback) {
        // If no signal is stored under the name, the cast yields null and null is passed to the
        // ad.
        final InterstitialQueryLoader banner = new InterstitialQueryLoader(context, (QueryInfo)this.signalStore.getSignal(deviceInfo.getName()), deviceInfo, this.errorHandler, adLoadCallback);
        // Loading runs inside the Runnable handed to UiThreadUtils.runOnUiThread. The ad is put into loadedAds under the same
        // name only from onAdLoaded.
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner.loadAd(new DeviceLoadListener(){
                    @Override
                    public void onAdLoaded(){
                        QuerySignalAdLoader.this.loadedAds.put(deviceInfo.getName(), banner);
                    }
                });
            }
        });
    }
    @Override
    public void loadRewardedAd(Context context, final DeviceInfo2 deviceInfo, RewardedAdListenerWrapper interstitialLoadCallback) {
        final RewardedQueryLoader interstitial = new RewardedQueryLoader(context, (QueryInfo)this.signalStore.getSignal(deviceInfo.getName()), deviceInfo, this.errorHandler, interstitialLoadCallback);
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.loadAd(new DeviceLoadListener(){
                    @Override
                    public void onAdLoaded(){
                        QuerySignalAdLoader.this.loadedAds.put(deviceInfo.getName(), interstitial);
                    }
                });
            }
        });
    }
}

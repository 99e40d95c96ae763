package app.ads.loader;

import app.ads.signal.SignalRetriever;
import app.ads.query.InterstitialQueryLoader;
import app.ads.query.RewardedQueryLoader;
import app.ads.signals.SignalStore;
import app.device.DeviceInfo2;
import app.device.DeviceLoadListener;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdapter;
import com.unity3d.scar.adapter.common.InterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.RewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.UiThreadUtils;

/**
 * Loads interstitial and rewarded ads from query info stored under each device info name.
 */
public class QueryInfoAdLoader extends ScarAdapterBase implements ScarAdapter {

    private SignalStore queryGenerator = new SignalStore();

    public QueryInfoAdLoader(AdsErrorHandler adFactory) {
        super(adFactory);
        // The collector fills the same store the loaders read from, so signals must be collected
        // first.
        signalCollector = new SignalRetriever(queryGenerator);
    }

    @Override
    public void loadInterstitialAd(Context context, final DeviceInfo2 deviceInfo, InterstitialAdListenerWrapper loadCallback) {

        // Looked up by name and cast to QueryInfo; the name must match the one used when
        // collecting.
        final InterstitialQueryLoader loader = new InterstitialQueryLoader(context,
                (QueryInfo) queryGenerator.getSignal(deviceInfo.getName()), deviceInfo, errorHandler, loadCallback);

        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new DeviceLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Only a successful load records the loader under the name; failures leave
                        // loadedAds unchanged.
                        loadedAds.put(deviceInfo.getName(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(Context context, final DeviceInfo2 deviceInfo, RewardedAdListenerWrapper loadCallback) {


        // Same flow as the interstitial path, using the rewarded loader and callback.
        final RewardedQueryLoader loader = new RewardedQueryLoader(context,
                (QueryInfo) queryGenerator.getSignal(deviceInfo.getName()), deviceInfo, errorHandler, loadCallback);

        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new DeviceLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        loadedAds.put(deviceInfo.getName(), loader);
                    }
                });
            }
        });

    }
}

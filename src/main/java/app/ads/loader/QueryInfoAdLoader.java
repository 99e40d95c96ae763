package app.ads.loader;

import app.ads.signal.SignalRetriever;
import app.ads.query.InterstitialQueryLoader;
import app.ads.query.RewardedQueryLoader;
import app.ads.signals.SignalStore;
import app.device.AdMetadata;
import app.device.AdLoadListener;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

/**
 * Loads interstitial and rewarded ads from query info stored under each device info name.
 */
public class QueryInfoAdLoader extends j_2 implements f_2 {

    private SignalStore signalStore = new SignalStore();

    public QueryInfoAdLoader(d_2 adFactory) {
        super(adFactory);
        // The collector fills the same store the loaders read from, so signals must be collected
        // first.
        a = new SignalRetriever(signalStore);
    }

    @Override
    public void c(Context context, final AdMetadata adMetadata, g_2 loadCallback) {

        // Looked up by name and cast to QueryInfo; the name must match the one used when
        // collecting.
        final InterstitialQueryLoader loader = new InterstitialQueryLoader(context,
                (QueryInfo) signalStore.getSignal(adMetadata.getName()), adMetadata, d, loadCallback);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Only a successful load records the loader under the name; failures leave
                        // b unchanged.
                        b.put(adMetadata.getName(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void e(Context context, final AdMetadata adMetadata, h_2 loadCallback) {


        // Same flow as the interstitial path, using the rewarded loader and callback.
        final RewardedQueryLoader loader = new RewardedQueryLoader(context,
                (QueryInfo) signalStore.getSignal(adMetadata.getName()), adMetadata, d, loadCallback);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        b.put(adMetadata.getName(), loader);
                    }
                });
            }
        });

    }
}

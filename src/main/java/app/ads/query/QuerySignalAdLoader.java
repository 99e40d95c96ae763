package app.ads.query;

import app.ads.signal.SignalRetriever;
import app.ads.signals.SignalStore;
import app.device.AdLoadListener;
import app.device.AdMetadata;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

/**
 * Keeps QueryInfo signals in a SignalStore keyed by device name.
 */
public class QuerySignalAdLoader extends j_2 implements f_2 {
    private SignalStore signalStore;

    public QuerySignalAdLoader(d_2 config) {
        super(config);
        this.signalStore = new SignalStore();
        // The retriever writes into this same store, so the loads below find its signals by name.
        this.a = new SignalRetriever(this.signalStore);
    }

    @Override
    public void c(Context context, final AdMetadata adMetadata, g_2 adLoadCallback) {
        // If no signal is stored under the name, the cast yields null and null is passed to the
        // ad.
        final InterstitialQueryLoader loader = new InterstitialQueryLoader(context, (QueryInfo)this.signalStore.getSignal(adMetadata.getName()), adMetadata, this.d, adLoadCallback);
        // Loading runs inside the Runnable handed to k_2.a. The ad is put into b under the same
        // name only from onAdLoaded.
        k_2.a(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener(){
                    @Override
                    public void onAdLoaded(){
                        QuerySignalAdLoader.this.b.put(adMetadata.getName(), loader);
                    }
                });
            }
        });
    }
    @Override
    public void e(Context context, final AdMetadata adMetadata, h_2 rewardedLoadCallback) {
        final RewardedQueryLoader loader = new RewardedQueryLoader(context, (QueryInfo)this.signalStore.getSignal(adMetadata.getName()), adMetadata, this.d, rewardedLoadCallback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener(){
                    @Override
                    public void onAdLoaded(){
                        QuerySignalAdLoader.this.b.put(adMetadata.getName(), loader);
                    }
                });
            }
        });
    }
}

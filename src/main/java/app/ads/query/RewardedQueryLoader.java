/*
 * Each loadAd call sends a plain ad request for the unit id held in the metadata's category. On
 * success the loaded rewarded ad replaces any earlier one in the ad field, and then the
 * AdLoadListener is told, with no arguments. Only the success path is overridden in the load
 * callback.
 */
package app.ads.query;

import android.content.Context;

import app.device.AdMetadata;
import app.device.AdLoadListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.RewardedAdListenerWrapper;

/**
 * Loads one AdMob rewarded ad for the ad unit named in the metadata (its category).
 */
public class RewardedQueryLoader {
    private final Context context;
    private final QueryInfo queryInfo;
    private final AdMetadata metadata;
    private final AdsErrorHandler errorHandler;
    private final RewardedAdListenerWrapper listener;
    /**
     * Null until the first successful load; set only by the load callback.
     */
    private RewardedAd ad;

    public RewardedQueryLoader(Context context, QueryInfo queryInfo, AdMetadata metadata, AdsErrorHandler errorHandler, RewardedAdListenerWrapper listener) {
        this.context = context;
        this.queryInfo = queryInfo;
        this.metadata = metadata;
        this.errorHandler = errorHandler;
        this.listener = listener;
    }

    public void loadAd(final AdLoadListener loadListener) {
        // Every call is a new request; if calls overlap, the later success overwrites ad.
        RewardedAd.load(context, metadata.getCategory(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd loaded) {
                ad = loaded;
                loadListener.onAdLoaded();
            }
        });
    }
}

/*
 * Each loadAd call sends a plain ad request for the unit id held in the metadata's category. On
 * success the loaded ad replaces any earlier one in the ad field, and only then is the
 * AdLoadListener told, with no arguments. Only the success path is overridden in the load
 * callback.
 */
package app.ads.query;

import android.content.Context;

import app.device.AdMetadata;
import app.device.AdLoadListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.AdsErrorHandler;
import com.unity3d.scar.adapter.common.InterstitialAdListenerWrapper;

/**
 * Loads one AdMob interstitial for the ad unit named in the metadata (its category).
 */
public class InterstitialQueryLoader {
    private final Context context;
    private final QueryInfo queryInfo;
    private final AdMetadata metadata;
    private final AdsErrorHandler errorHandler;
    private final InterstitialAdListenerWrapper listener;
    /**
     * Null until the first successful load; set only by the load callback.
     */
    private InterstitialAd ad;

    public InterstitialQueryLoader(Context context, QueryInfo queryInfo, AdMetadata metadata, AdsErrorHandler errorHandler, InterstitialAdListenerWrapper listener) {
        this.context = context;
        this.queryInfo = queryInfo;
        this.metadata = metadata;
        this.errorHandler = errorHandler;
        this.listener = listener;
    }

    public void loadAd(final AdLoadListener loadListener) {
        // Every call is a new request; if calls overlap, each success overwrites ad, and the later
        // callback wins.
        InterstitialAd.load(context, metadata.getCategory(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loaded) {
                ad = loaded;
                loadListener.onAdLoaded();
            }
        });
    }
}

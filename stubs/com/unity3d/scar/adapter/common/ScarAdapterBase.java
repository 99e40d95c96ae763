// Stand-in for Unity SCAR adapter common class ScarAdapterBase: signal collector, loaded ads by placement, error handler.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import app.device.AdMetadata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ScarAdapterBase {
    protected Object signalCollector;
    /** loaded ads, by placement name */
    protected Map<String, Object> loadedAds = new ConcurrentHashMap<>();
    protected AdsErrorHandler errorHandler;

    public ScarAdapterBase(AdsErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public abstract void loadInterstitialAd(Context context, AdMetadata adMetadata, InterstitialAdListenerWrapper listener);

    public abstract void loadRewardedAd(Context context, AdMetadata adMetadata, RewardedAdListenerWrapper listener);
}

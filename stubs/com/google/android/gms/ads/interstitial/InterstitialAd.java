// Stand-in for Google Mobile Ads' InterstitialAd: every load reports no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        Ads.post(new Runnable() {
            @Override
            public void run() {
                // Always fails with no fill, so onAdLoaded is never called and no ad can be shown.
                callback.onAdFailedToLoad(Ads.noFill());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}

// Stand-in for Google Mobile Ads' RewardedAd: every load reports no fill.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        Ads.post(new Runnable() {
            @Override
            public void run() {
                // No ad ever loads here.
                callback.onAdFailedToLoad(Ads.noFill());
            }
        });
    }
}

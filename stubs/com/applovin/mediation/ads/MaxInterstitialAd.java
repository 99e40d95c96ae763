// Stand-in for AppLovin MAX's MaxInterstitialAd: loads report no fill, so it is never ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError() {
                        @Override
                        public int getCode() {
                            return 204;
                        }

                        @Override
                        public String getMessage() {
                            return "No Fill";
                        }
                    });
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Nothing is shown in this stub, unlike AppLovin MAX, which displays the loaded interstitial
     * in the given activity.
     */
    public void showAd(Activity activity) {
    }
}

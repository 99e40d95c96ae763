// Stand-in for Google Mobile Ads' MobileAds: initialisation completes at once, with no adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Reports completion at once with no adapter statuses, where the SDK reports each
            // mediation adapter's state.
            Ads.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationComplete(InitializationStatus.EMPTY);
                }
            });
        }
    }
}

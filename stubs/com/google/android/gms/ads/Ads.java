// Part of the Google Mobile Ads stand-in: posts the stand-in's ad callbacks on the main thread, as the SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class Ads {
    private Ads() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The error every stand-in ad load reports: no ad to show. */
    public static LoadAdError noFill() {
        return LoadAdError.noFill();
    }
}

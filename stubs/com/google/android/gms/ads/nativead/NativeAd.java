// Stand-in for Google Mobile Ads' NativeAd (never produced: the stand-in native loads report no fill).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}

package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Told when NativeAdLoader has a native ad.
 */
public interface NativeAdListener {
    /**
     * Gets the loaded ad; no failure method is declared here.
     */
    void onNativeAdLoaded(NativeAd nativeAd);
}

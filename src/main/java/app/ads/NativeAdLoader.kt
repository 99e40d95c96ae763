/*
 * Loads native ads through the Google Mobile Ads AdLoader, building the loader on the first
 * request and reusing it afterwards. Callers go through loadIfStale, which sends a new request
 * only when the given interval has passed since the last one. Each loaded ad is handed to the
 * listener, and load failures are only printed.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import config.StringIds

class NativeAdLoader(private val listener: NativeAdListener) {

    private var adLoader: AdLoader? = null
    private var lastLoadTime: Long = 0
    private var refreshIntervalMs = (60 * 1000).toLong()

    private fun buildLoader(context: Context) {
        val adUnitId = context.resources.getString(StringIds.NATIVE_AD_UNIT_ID)

        adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(NativeAd.OnNativeAdLoadedListener { nativeAd ->
                println("native content ad loaded")
                listener.onNativeAdLoaded(nativeAd)
            })
            .withAdListener(LoadFailureListener())
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setRequestMultipleImages(false)
                    .setMediaAspectRatio(3)
                    .build()
            )
            .build()
    }

    private fun requestAd(context: Context) {
        // buildLoader assigns adLoader, so the non-null assertion on the next line holds after
        // this check.
        if (adLoader == null) buildLoader(context)
        adLoader!!.loadAd(AdRequest.Builder().build())
        // The time is recorded when the request is sent, not when an ad arrives, so a failed load
        // also holds off retries until the interval passes.
        lastLoadTime = System.currentTimeMillis()
    }

    fun loadIfStale(context: Context, intervalSeconds: Int) {
        val intervalMs = intervalSeconds * 1000
        // lastLoadTime starts at 0, so the first call always loads; with intervalSeconds 30, a
        // later call loads only once more than 30000 ms have passed since the last request.
        if (System.currentTimeMillis() - intervalMs > lastLoadTime) {
            requestAd(context)
        }
    }

    class LoadFailureListener : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            val message = "Native ad load failed with error code $error"
            println(message)
        }
    }
}

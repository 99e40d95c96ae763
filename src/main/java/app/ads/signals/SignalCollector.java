/*
 * Contract for gathering ad signals, either per format or per listed ad unit id, and delivering
 * them to a SignalListener.
 */
package app.ads.signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

public interface SignalCollector {
    public void collectSignals(Context context, SignalListener callback);
    public void collectSignalsWithKeys(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalListener callback);
    /**
     * Implementations write their result into signalBuffer and report to group.
     */
    public void collectSignalsForAd(Context context, String adUnitId, boolean isInterstitial, DispatchGroup group, SignalBuffer signalBuffer);
    /**
     * isInterstitial selects the format: true for interstitial and false for rewarded, matching
     * how AbstractSignalCollector calls it.
     */
    public void collectSignalsForFormat(Context context, boolean isInterstitial, DispatchGroup group, SignalBuffer signalBuffer);
}

/*
 * Collects ad query signals for one placement at a time by asking the ads SDK to generate a
 * QueryInfo, with the result handed on through a callback that holds the shared SignalStore and
 * buffer; collection by format alone is reported as unsupported.
 */
package app.ads.signal;

import app.ads.signals.AbstractSignalCollector;
import app.ads.signals.SignalBuffer;
import app.ads.signals.SignalCallbackAdapter;
import app.ads.signals.SignalCollector;
import app.ads.signals.SignalStore;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

public class SignalRetriever extends AbstractSignalCollector implements SignalCollector {
    private SignalStore signalStore;
    public SignalRetriever(SignalStore signalStore){
        this.signalStore = signalStore;
    }
    @Override
    public void collectSignalsForAd(Context context, String placement, boolean interstitial, DispatchGroup group, SignalBuffer buffer) {
        // A default request with no extras; the boolean picks the format, so any call that is not
        // for an interstitial asks for a rewarded signal.
        AdRequest request = new AdRequest.Builder().build();
        AdFormat adFormat = interstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;
        // Generation is asynchronous; the group, store and buffer go to the callback adapter, so
        // the result is handled when QueryInfoCallback fires for this placement.
        QueryInfo.generate(context, adFormat, request, new QueryInfoCallback(placement, new SignalCallbackAdapter(group, signalStore, buffer)));
    }

    @Override
    public void collectSignalsForFormat(Context context, boolean interstitial, DispatchGroup group, SignalBuffer buffer) {
        // Without a placement no signal can be generated, so this only reports the unsupported
        // case to the group and buffer.
        reportUnsupported("GMA v1920 - SCAR signal retrieval required a placementId", group, buffer);
    }
}

package app.ads.signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

import java.util.Map;

import org.json.JSONObject;

/**
 * Runs every request into one shared SignalBuffer, then passes a SignalsReporter to listener.c.
 */
public abstract class AbstractSignalCollector implements SignalCollector {
    @Override
    public void collectSignals(Context context, SignalListener callback){
        a_2 listener = new a_2();
        SignalBuffer signalBuffer = new SignalBuffer();

        // a() is called once before each request: interstitial first, then rewarded.
        listener.a();
        collectSignalsForFormat(context, true, listener, signalBuffer);
        listener.a();
        collectSignalsForFormat(context, false, listener, signalBuffer);

        listener.c(new SignalsReporter(callback, signalBuffer));
    }
    @Override
    public void collectSignalsWithKeys(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalListener callback){
        a_2 listener = new a_2();
        SignalBuffer signalBuffer = new SignalBuffer();

        for (String adUnitId: interstitialAdUnitIds) {
            listener.a();
            collectSignalsForAd(context, adUnitId, true, listener, signalBuffer);
        }
        for (String adUnitId: rewardedAdUnitIds) {
            listener.a();
            collectSignalsForAd(context, adUnitId, false, listener, signalBuffer);
        }

        listener.c(new SignalsReporter(callback, signalBuffer));
    }

    /**
     * Records the error and calls b(), so unsupported operations end the same way as onFailure.
     */
    public void reportUnsupported(String operation, a_2 completionListener, SignalBuffer signalBuffer){
        signalBuffer.setError(String.format("Operation Not supported: %s.", operation));
        completionListener.b();
    }

    private class SignalsReporter implements Runnable {
        private SignalListener callback;
        private SignalBuffer signals;
        public SignalsReporter(SignalListener callback, SignalBuffer signals){
            this.callback = callback;
            this.signals = signals;
        }
        @Override
        public void run(){
            Map map = this.signals.getSignals();
            if (map.size() > 0) {
                // For example, a map {unitA=sig} is reported as the string {"unitA":"sig"}.
                this.callback.onSignalsCollected(new JSONObject(map).toString());
            }
            else if (this.signals.getError() == null){
                this.callback.onSignalsCollected("");
            }
            else {
                this.callback.onSignalsCollectionFailed(this.signals.getError());
            }
        }
    }
}

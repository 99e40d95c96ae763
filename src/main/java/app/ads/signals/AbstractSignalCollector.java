/*
 * Gathers ad signals for both formats and reports them once through a SignalListener. Each public
 * method makes a fresh DispatchGroup and SignalBuffer and calls enter() before handing each
 * request to an abstract collectSignalsFor method. It then registers a SignalsReporter with notify
 * to turn the buffer into one callback. Implementations balance each enter() with one leave(), as
 * SignalCallbackAdapter and reportUnsupported do.
 */
package app.ads.signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

import java.util.Map;

import org.json.JSONObject;

/**
 * Runs every request into one shared SignalBuffer, then passes a SignalsReporter to group.notify.
 */
public abstract class AbstractSignalCollector implements SignalCollector {
    @Override
    public void collectSignals(Context context, SignalListener callback){
        DispatchGroup group = new DispatchGroup();
        SignalBuffer signalBuffer = new SignalBuffer();

        // enter() is called once before each request: interstitial first, then rewarded.
        group.enter();
        collectSignalsForFormat(context, true, group, signalBuffer);
        group.enter();
        collectSignalsForFormat(context, false, group, signalBuffer);

        group.notify(new SignalsReporter(callback, signalBuffer));
    }
    /**
     * Issues one request per ad unit id, interstitial ids first; for example, two interstitial ids
     * and one rewarded id make three enter() calls. Null arrays throw NullPointerException in the
     * for-each loops. With both arrays empty, no request starts, and the reporter finds an empty
     * buffer with no error, so it reports an empty string.
     */
    @Override
    public void collectSignalsWithKeys(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalListener callback){
        DispatchGroup group = new DispatchGroup();
        SignalBuffer signalBuffer = new SignalBuffer();

        for (String adUnitId: interstitialAdUnitIds) {
            group.enter();
            collectSignalsForAd(context, adUnitId, true, group, signalBuffer);
        }
        for (String adUnitId: rewardedAdUnitIds) {
            group.enter();
            collectSignalsForAd(context, adUnitId, false, group, signalBuffer);
        }

        group.notify(new SignalsReporter(callback, signalBuffer));
    }

    /**
     * Records the error and calls leave(), so unsupported operations end the same way as onFailure.
     */
    public void reportUnsupported(String operation, DispatchGroup group, SignalBuffer signalBuffer){
        signalBuffer.setError(String.format("Operation Not supported: %s.", operation));
        group.leave();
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

package app.ads.signals;

import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Connects one signal request to the shared buffer. listener.leave() is called after either outcome.
 */
public class SignalCallbackAdapter implements SignalCallback {
    private DispatchGroup listener;
    private SignalBuffer signalBuffer;
    private SignalStore signalStore;

    /**
     * Without a store, the token objects passed to onSuccess are dropped.
     */
    public SignalCallbackAdapter(DispatchGroup listener, SignalBuffer signalBuffer){
        this(listener, null, signalBuffer);
    }
    public SignalCallbackAdapter(DispatchGroup listener, SignalStore signalStore, SignalBuffer signalBuffer){
        this.listener = listener;
        this.signalStore = signalStore;
        this.signalBuffer = signalBuffer;
    }
    @Override
    public void onSuccess(String key, String signal, Object token){
        this.signalBuffer.putSignal(key, signal);
        if (this.signalStore != null){
            this.signalStore.putSignal(key, token);
        }
        this.listener.leave();
    }
    @Override
    public void onFailure(String error){
        this.signalBuffer.setError(error);
        this.listener.leave();
    }
}

/*
 * Routes one request's outcome into the shared buffer, the optional token store and the group
 * count.
 */
package app.ads.signals;

import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Connects one signal request to the shared buffer. group.leave() is called after either outcome.
 */
public class SignalCallbackAdapter implements SignalCallback {
    private DispatchGroup group;
    private SignalBuffer signalBuffer;
    private SignalStore signalStore;

    public SignalCallbackAdapter(DispatchGroup group, SignalBuffer signalBuffer){
        // Without a store, only the signal string is kept and the token object is discarded.
        this(group, null, signalBuffer);
    }
    public SignalCallbackAdapter(DispatchGroup group, SignalStore signalStore, SignalBuffer signalBuffer){
        this.group = group;
        this.signalStore = signalStore;
        this.signalBuffer = signalBuffer;
    }
    @Override
    public void onSuccess(String key, String signal, Object token){
        this.signalBuffer.putSignal(key, signal);
        if (this.signalStore != null){
            this.signalStore.putSignal(key, token);
        }
        this.group.leave();
    }
    @Override
    public void onFailure(String error){
        this.signalBuffer.setError(error);
        this.group.leave();
    }
}

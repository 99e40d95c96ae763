/*
 * Keeps token objects by key in a ConcurrentHashMap for access across threads; unknown keys give
 * null, and null keys or values throw.
 */
package app.ads.signals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalStore {
    private final Map signals;

    public SignalStore(){
        this.signals = new ConcurrentHashMap();
    }
    public Object getSignal(String key){
        return this.signals.get(key);
    }
    public void putSignal(String key, Object signal) {
        this.signals.put(key, signal);
    }
}

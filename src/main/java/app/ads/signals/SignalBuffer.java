/*
 * Accumulates one collection run's signal strings, keyed by the key each request reports, plus a
 * single error message that each setError call overwrites.
 */
package app.ads.signals;

import java.util.HashMap;
import java.util.Map;

public class SignalBuffer {
    private Map signals = new HashMap();
    private String error;

    public SignalBuffer() {
        this.error = null;
    }
    public void putSignal(String key, String signal){
        this.signals.put(key, signal);
    }
    public void setError(String error){
        this.error = error;
    }
    public String getError(){
        return this.error;
    }
    public Map getSignals(){
        return this.signals;
    }
}

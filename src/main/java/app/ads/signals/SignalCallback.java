/*
 * Reports one signal request's result: key, signal and token, or an error.
 */
package app.ads.signals;

public interface SignalCallback {
    public void onSuccess(String adType, String signal, Object token);
    public void onFailure(String error);
}

package app.ads.signals;

/**
 * Receives the collected signals as one JSON string, or the error.
 */
public interface SignalListener {
    void onSignalsCollected(String signals);

    /**
     * Called instead of onSignalsCollected when collection fails.
     */
    void onSignalsCollectionFailed(String error);
}

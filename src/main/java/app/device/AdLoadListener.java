package app.device;

/**
 * Told when an ad has loaded.
 */
public interface AdLoadListener {
    /**
     * Carries no ad; the loader keeps what it loaded.
     */
    void onAdLoaded();
}

package app.remote7;

/**
 * Told once when a single remote's download has ended: null on success, else the error.
 */
public interface SingleRemoteCallback {
    /**
     * The error is untyped; only null versus non-null tells success from failure.
     */
    void complete(Object errorOrNull);
}

package app.common;

/**
 * Callback reporting one boolean outcome of an upload.
 */
public interface UploadResultListener {
    void onResult(boolean result);
}

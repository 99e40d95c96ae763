/*
 * Callback that receives one boolean outcome of an upload.
 */
package feedback;

public interface UploadResultListener {
    void onUploadResult(boolean result);
}

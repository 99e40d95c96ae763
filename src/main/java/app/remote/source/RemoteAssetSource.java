/*
 * Declares a single asset-name method that returns nothing to callers.
 */
package app.remote.source;

public interface RemoteAssetSource {
    void getAssetNames();
}

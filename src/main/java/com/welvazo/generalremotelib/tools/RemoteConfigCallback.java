/*
 * Callback pair that signals whether a remote configuration fetch succeeded or failed.
 */
package com.welvazo.generalremotelib.tools;

public interface RemoteConfigCallback {
    void remoteConfigFetched();
    void remoteConfigFetchFailed();
}

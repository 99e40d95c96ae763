package com.welvazo.generalremotelib.tools.remoteconfig;

/**
 * Told each time new remote-config values have been applied.
 */
public interface GeneralRemoteConfigObserver {
    /**
     * Read the values afresh on every call, since they may change again.
     */
    void remoteConfUpdated();
}

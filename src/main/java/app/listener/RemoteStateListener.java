package app.listener;

import app.remote.PairingChallenge;
import app.remote.PairingResult;

import java.util.ArrayList;

/**
 * Callbacks for connection, loading, device discovery, readiness, session and settings changes.
 */
public interface RemoteStateListener {
    void onConnectionChanged(boolean connected);

    void onLoadingChanged(boolean loading);

    void onDevicesFound(ArrayList<String> devices);

    void onReady(boolean ready);

    void onStateChanged(PairingChallenge state);

    /**
     * The timeout is boxed and may be null.
     */
    void onTimeout(Long timeout);

    void onSettingsChanged(PairingResult status);
}

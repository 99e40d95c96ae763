package app.listener;

import app.remote.PairingChallenge;
import app.remote.PairingResult;

import java.util.ArrayList;

/**
 * Answers from a Vizio TV: key and input commands, the current-input check, input names, pairing
 * start, pair and cancel, and the current input's hash value.
 */
public interface RemoteStateListener {
    void onCommandResult(boolean success);

    void onInputCheckResult(boolean success);

    void onInputNamesReceived(ArrayList<String> inputNames);

    void onCancelPairingResult(boolean success);

    void onPairingStarted(PairingChallenge challenge);

    /**
     * The hash value is boxed and may be null.
     */
    void onHashValReceived(Long hashVal);

    void onPairingResult(PairingResult result);
}

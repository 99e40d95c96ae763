/*
 * Holds one process-wide callback in a static field. getCallback returns null until setCallback
 * has been called, and each later set replaces the previous callback.
 */
package registry;

import com.welvazo.generalremotelib.GeneralRemoteCallback;

/**
 * Holds the host activity's callback for the library.
 */
public class CallbackRegistry {
    private static GeneralRemoteCallback callback;

    public static void setCallback(GeneralRemoteCallback generalRemoteCallback) {
        callback = generalRemoteCallback;
    }

    public static GeneralRemoteCallback getCallback() {
        return callback;
    }
}

/*
 * Writes debug messages to the Android log under the fixed tag "AppLogger".
 */
package app.remote5;

import android.util.Log;

public abstract class LogUtils {
    public static void logDebug(String msg) {
        Log.d("AppLogger", msg);
    }
}

/*
 * Forwards each debug message unchanged to LogUtils.logDebug.
 */
package util;

import app.remote5.LogUtils;

public abstract class DebugLog {
    public static void log(String message) {
        LogUtils.logDebug(message);
    }
}

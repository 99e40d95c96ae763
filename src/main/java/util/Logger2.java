package util;

import app.remote5.LogUtils;

public abstract class Logger2 {
    public static void log(String message) {
        LogUtils.logDebug(message);
    }
}

// Stand-in for SafeDK's instrumentation Logger: writes the message to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}

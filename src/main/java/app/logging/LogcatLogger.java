/*
 * Logger that writes to Android logcat under its tag: messages at debug level, warnings at warning
 * level, and errors at error level.
 */
package app.logging;

import android.util.Log;

public class LogcatLogger extends Logger {
    public LogcatLogger(String tag) {
        super(tag);
    }

    @Override
    public void logError(String description, Exception e) {
        Log.e(tag, "ERROR { Description: " + description + "; Exception: " + e.getMessage() + " }");
        // The logcat line carries only the exception message; the full stack trace goes separately
        // to standard error.
        e.printStackTrace();
    }

    @Override
    public void log(String message) {
        Log.d(tag, message);
    }

    @Override
    public void logWarning(String message) {
        Log.w(tag, message);
    }
}

/*
 * Base for loggers that share one tag fixed at construction; each subclass decides where debug,
 * warning and error output goes.
 */
package app.logging;

public abstract class Logger {
    protected final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public abstract void logError(String description, Exception e);

    public abstract void log(String message);

    public abstract void logWarning(String message);
}

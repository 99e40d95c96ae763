package logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging.LogcatLogger;

/**
 * The remote-store library's logger: messages go to every added sink.
 */
public class Logger {
    private static final Logger instance = new Logger();
    /**
     * Copy-on-write, so a sink can be added while log iterates. Each log call sees the list as it
     * was when it started.
     */
    private final List<Sink> sinks = new CopyOnWriteArrayList<>();

    public static Logger getInstance() {
        return instance;
    }

    public void addSink(Sink sink) {
        sinks.add(sink);
    }

    public void log(String message) {
        // With no sinks the message is dropped. A sink added twice writes it twice.
        for (Sink sink : sinks) sink.log(message);
    }

    /** Writes to logcat under its tag. */
    public static class Sink extends LogcatLogger {
        public Sink(String tag) {
            super(tag);
        }
    }
}

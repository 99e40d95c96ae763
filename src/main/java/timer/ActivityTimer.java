package timer;

/**
 * Notes when the main activity last left the foreground.
 */
public class ActivityTimer {
    /**
     * Lazily created without locking, so call this from one thread only. stoppedAt stays 0 until
     * stop() is first called.
     */
    private static ActivityTimer instance;
    private long stoppedAt;

    public static ActivityTimer getInstance() {
        if (instance == null) {
            instance = new ActivityTimer();
        }
        return instance;
    }

    public void stop() {
        stoppedAt = System.currentTimeMillis();
    }
}

/*
 * Singleton TimeSource backed by System.nanoTime, which is only meaningful for elapsed intervals.
 */
package scheduling;

public final class NanoClock extends TimeSource {
    public static final NanoClock INSTANCE = new NanoClock();

    private NanoClock() {
    }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}

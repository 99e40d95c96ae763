/*
 * Abstraction over a nanosecond clock, so scheduling code can take NanoClock or another source.
 */
package scheduling;

public abstract class TimeSource {
    public abstract long nanoTime();
}

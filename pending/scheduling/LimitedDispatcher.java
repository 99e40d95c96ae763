package scheduling;

import support.TaskQueue;

/**
 * Task queue subclass that always builds its base with the flag false.
 */
public final class LimitedDispatcher extends TaskQueue {
    public LimitedDispatcher() {
        super(false);
    }
}

/*
 * Subclass of the library's LockFreeTaskQueue, built for more than one consumer.
 */
package scheduling;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

public final class LimitedDispatcher extends LockFreeTaskQueue {
    public LimitedDispatcher() {
        super(false);
    }
}

/*
 * A singleton pool built with the library's default sizes, keep-alive and name.
 */
package scheduling;

import kotlinx.coroutines.scheduling.TasksKt;

/**
 * The one shared scheduler behind the default and IO dispatchers.
 */
final class SharedScheduler extends SchedulerDispatcher {
    static final SharedScheduler INSTANCE = new SharedScheduler();

    private SharedScheduler() {
        super(TasksKt.CORE_POOL_SIZE, TasksKt.MAX_POOL_SIZE, TasksKt.IDLE_WORKER_KEEP_ALIVE_NS, TasksKt.DEFAULT_SCHEDULER_NAME);
    }

    @Override
    public void close() {
        // The single INSTANCE is shared, so close is refused rather than shutting its workers
        // down.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }
}

package scheduling;

import kotlinx.coroutines.scheduling.TasksKt;

/**
 * The scheduler's task contexts (mode 0 non-blocking, 1 blocking) and pool limit.
 */
final class SchedulerDefaults {
    /**
     * Both use BlockingTaskContext. Only the mode number tells blocking (1) from non-blocking (0).
     */
    static final TaskContext DEFAULT_CONTEXT = new BlockingTaskContext(0);
    static final TaskContext IO_CONTEXT = new BlockingTaskContext(1);
    static final int MAX_POOL_SIZE = TasksKt.MAX_POOL_SIZE;
}

/*
 * Wraps each Runnable with its submit time and task context before handing it to the library pool.
 * dispatchDefault fills in omitted arguments from a bit mask.
 */
package scheduling;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

import java.util.concurrent.Executor;

/**
 * The worker pool: kotlinx-coroutines' own CoroutineScheduler, fed TaskRunnables.
 */
final class TaskScheduler implements Executor {
    private final CoroutineScheduler pool;

    TaskScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        pool = new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override
    public void execute(Runnable command) {
        // Plain Executor calls use the default context, mode 0, and no local preference.
        dispatch(command, SchedulerDefaults.DEFAULT_CONTEXT, false);
    }

    void dispatch(Runnable block, TaskContext taskContext, boolean preferLocal) {
        // Mode 1 flags the task as blocking to the pool; any other mode counts as non-blocking.
        pool.dispatch(new TaskRunnable(block, NanoClock.INSTANCE.nanoTime(), taskContext), taskContext.taskMode() == 1, preferLocal);
    }

    /** dispatch with defaults: mask bit 2 = default context, bit 4 = not local. */
    static void dispatchDefault(TaskScheduler scheduler, Runnable block, TaskContext taskContext, boolean preferLocal, int mask, Object unused) {
        // E.g. mask 6 sets both bits, giving DEFAULT_CONTEXT and false whatever was passed; mask 0
        // keeps both arguments.
        if ((mask & 2) != 0) taskContext = SchedulerDefaults.DEFAULT_CONTEXT;
        if ((mask & 4) != 0) preferLocal = false;
        scheduler.dispatch(block, taskContext, preferLocal);
    }
}

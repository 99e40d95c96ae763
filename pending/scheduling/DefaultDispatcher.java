package scheduling;

import continuations.ExecutionContext;

import dispatchers.TaskDispatcher;

import support.Parallelism;

final class DefaultDispatcher extends TaskDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    private DefaultDispatcher() {
    }

    @Override
    public void dispatch(ExecutionContext context, Runnable runnable) {
        // Every task goes to the shared scheduler with the IO context; the context passed in is
        // ignored.
        SharedScheduler.INSTANCE.dispatchTask(runnable, SchedulerDefaults.IO_CONTEXT, false);
    }

    @Override
    public TaskDispatcher limit(int parallelism) {
        Parallelism.check(parallelism);
        // A limit at or above the pool maximum adds nothing, so this dispatcher is returned
        // unchanged.
        return parallelism >= SchedulerDefaults.MAX_POOL_SIZE ? this : super.limit(parallelism);
    }
}

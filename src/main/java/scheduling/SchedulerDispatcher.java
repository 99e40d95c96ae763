/*
 * Coroutine dispatcher that owns one TaskScheduler, built at construction from its pool sizes,
 * idle keep-alive and name. dispatch uses TaskScheduler.dispatchDefault. dispatchTask lets callers
 * choose the TaskContext and local preference. getExecutor exposes the scheduler itself.
 */
package scheduling;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import java.util.concurrent.Executor;

public abstract class SchedulerDispatcher extends ExecutorCoroutineDispatcher {
    private final int corePoolSize;
    private final long idleWorkerKeepAliveNs;
    private final int maxPoolSize;
    private final String schedulerName;
    private TaskScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // createScheduler reads the four fields, so it must run after they are assigned.
        this.scheduler = createScheduler();
    }

    private final TaskScheduler createScheduler() {
        return new TaskScheduler(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        TaskScheduler.dispatchDefault(this.scheduler, runnable, null, false, 6, null);
    }

    @Override
    public Executor getExecutor() {
        return this.scheduler;
    }

    /**
     * Unlike dispatch, the caller chooses the context and whether local queuing is preferred.
     */
    public final void dispatchTask(Runnable runnable, TaskContext taskContext, boolean preferLocal) {
        this.scheduler.dispatch(runnable, taskContext, preferLocal);
    }
}

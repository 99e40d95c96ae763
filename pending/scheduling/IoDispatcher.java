package scheduling;

import continuations.EmptyContext;
import continuations.ExecutionContext;

import dispatchers.ExecutorDispatcher;
import dispatchers.TaskDispatcher;

import ranges.RangeMath;

import support.SystemProps;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ExecutorDispatcher implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    /**
     * Parallelism comes from the kotlinx.coroutines.io.parallelism property, defaulting to the
     * larger of 64 and the processor count; the limit shares the default scheduler.
     */
    private static final TaskDispatcher dispatcher = DefaultDispatcher.INSTANCE.limit(SystemProps.getIntDefault("kotlinx.coroutines.io.parallelism", RangeMath.atLeast(64, SystemProps.availableProcessors()), 0, 0, 12, null));

    private IoDispatcher() {
    }

    @Override
    public void close() {
        // The shared IO dispatcher cannot be shut down by callers.
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public void execute(Runnable runnable) {
        dispatch(EmptyContext.INSTANCE, runnable);
    }

    @Override
    public void dispatch(ExecutionContext context, Runnable runnable) {
        dispatcher.dispatch(context, runnable);
    }

    @Override
    public Executor getExecutor() {
        return this;
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}

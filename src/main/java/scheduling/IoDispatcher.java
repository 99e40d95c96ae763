/*
 * Singleton exposed under the name Dispatchers.IO. It is also its own Executor: execute passes
 * through dispatch with an empty context. All work goes to a limited view of DefaultDispatcher.
 * close throws, so this shared dispatcher cannot be shut down.
 */
package scheduling;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import kotlin.ranges.RangesKt;

import kotlinx.coroutines.internal.SystemPropsKt;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ExecutorCoroutineDispatcher implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    /**
     * The parallelism comes from the kotlinx.coroutines.io.parallelism system property, clamped to
     * 1 through Integer.MAX_VALUE. It defaults to the larger of 64 and the processor count, for
     * example 64 on 8 cores and 128 on 128 cores.
     */
    private static final CoroutineDispatcher dispatcher = DefaultDispatcher.INSTANCE.limitedParallelism(SystemPropsKt.systemProp("kotlinx.coroutines.io.parallelism", RangesKt.coerceAtLeast(64, SystemPropsKt.getAVAILABLE_PROCESSORS()), 1, Integer.MAX_VALUE), null);

    private IoDispatcher() {
    }

    @Override
    public void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public void execute(Runnable runnable) {
        // Both the Executor path and the coroutine path end in the same limited dispatcher.
        dispatch(EmptyCoroutineContext.INSTANCE, runnable);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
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

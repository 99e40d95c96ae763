/*
 * Singleton dispatcher that hands each runnable to SharedScheduler.INSTANCE with
 * SchedulerDefaults.IO_CONTEXT and preferLocal set to false. It also serves as the base from which
 * IoDispatcher takes its limited view.
 */
package scheduling;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

final class DefaultDispatcher extends CoroutineDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    private DefaultDispatcher() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        SharedScheduler.INSTANCE.dispatchTask(runnable, SchedulerDefaults.IO_CONTEXT, false);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        // checkParallelism rejects values below 1.
        LimitedDispatcherKt.checkParallelism(parallelism);
        // A limit at or above MAX_POOL_SIZE cannot restrict anything, so this instance is
        // returned. A lower limit gets the library's limited view.
        return parallelism >= SchedulerDefaults.MAX_POOL_SIZE ? this : super.limitedParallelism(parallelism, name);
    }
}

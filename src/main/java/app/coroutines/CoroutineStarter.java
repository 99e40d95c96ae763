/*
 * Starts coroutines from suspending blocks. If starting fails, the failure goes to a continuation
 * and is then thrown again. Each entry point builds or takes a continuation, passes it through
 * SuspendingBase.intercept and resumes it with Unit through resumeCancellableWith.
 * startCoroutineCancellable also binds a receiver object to the block. All the catch blocks share
 * resumeWithException. It first hands the failure to the given continuation as a failed Result,
 * then rethrows it unchanged through rethrow.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.coroutine.SuspendingBase;

public abstract class CoroutineStarter {
    public static final void startCoroutine(Function1 block, Continuation completion) {
        try {
            // The continuation is built from block and completion and then intercepted. Resuming
            // the intercepted continuation with Unit starts the block.
            Continuation result = SuspendingBase.intercept(SuspendingBase.createFromBlock(block, completion));
            DispatchedContinuationKt.resumeCancellableWith(result, Unit.INSTANCE);
        } catch (Throwable t) {
            // Any throwable from building, intercepting or the first resume ends up here.
            // Completion sees it as a failed Result, and the caller still gets it thrown.
            resumeWithException(completion, t);
        }
    }

    // Resumes the continuation with the failure, then rethrows it.
    private static final void resumeWithException(Continuation continuation, Throwable t) {
        continuation.resumeWith(ResultKt.createFailure(t));
        // rethrow never returns. The throw keyword only lets the compiler treat this path as
        // ending.
        throw rethrow(t);
    }

    public static final void startCoroutineCancellable(Function2 block, Object obj, Continuation continuation, Function1 onCancellation) {
        try {
            Continuation result = SuspendingBase.intercept(SuspendingBase.createFromReceiverBlock(block, obj, continuation));
            // The served kotlinx-coroutines (1.10) resumes without an onCancellation handler.
            DispatchedContinuationKt.resumeCancellableWith(result, Unit.INSTANCE);
        } catch (Throwable t) {
            resumeWithException(continuation, t);
        }
    }

    public static void startCoroutineCancellable$default(Function2 block, Object obj, Continuation continuation, Function1 onCancellation, int mask, Object marker) {
        // Bit 4 of mask picks null for onCancellation before delegating. marker is never read.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, obj, continuation, onCancellation);
    }

    /**
     * Takes an already built continuation rather than a block. Failures go to completion, not to
     * the continuation being started.
     */
    public static final void startCoroutineUndispatched(Continuation continuation, Continuation completion) {
        try {
            Continuation result = SuspendingBase.intercept(continuation);
            DispatchedContinuationKt.resumeCancellableWith(result, Unit.INSTANCE);
        } catch (Throwable t) {
            resumeWithException(completion, t);
        }
    }

    // Throws any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and never fails at runtime. T is inferred as unchecked at the
        // call site, so checked exceptions pass through without a throws clause or a wrapper.
        throw (T) thrown;
    }
}

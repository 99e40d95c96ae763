package app.coroutines;

import functions.OneArgFunction;
import functions.TwoArgFunction;

import support.DispatchHelper;

import results.FailureFactory;
import results.Outcome;
import app.lazy.VoidResult;

import coroutine.Continuation;

import app.coroutine.SuspendingBase;

public abstract class CoroutineStarter {
    /**
     * Wraps block with completion, intercepts it for dispatch, then resumes it with the void
     * result so the body begins running.
     */
    public static final void startCoroutine(OneArgFunction block, Continuation completion) {
        try {
            Continuation result = SuspendingBase.intercept(SuspendingBase.createFromBlock(block, completion));
            Outcome.Companion companion = Outcome.COMPANION;
            DispatchHelper.resumeCancellableDefault(result, Outcome.wrap(VoidResult.INSTANCE), null, 2, null);
        } catch (Throwable t) {
            // A failure while creating, intercepting or resuming goes to completion and is then
            // rethrown, so the caller sees it as well.
            resumeWithException(completion, t);
        }
    }

    // Resumes the continuation with the failure, then rethrows it.
    private static final void resumeWithException(Continuation continuation, Throwable t) {
        Outcome.Companion companion = Outcome.COMPANION;
        continuation.resumeWith(Outcome.wrap(FailureFactory.create(t)));
        // rethrow never returns; its RuntimeException return type only lets this be written as a
        // throw statement.
        throw rethrow(t);
    }

    public static final void startCoroutineCancellable(TwoArgFunction block, Object obj, Continuation continuation, OneArgFunction onCancellation) {
        try {
            Continuation result = SuspendingBase.intercept(SuspendingBase.createFromReceiverBlock(block, obj, continuation));
            Outcome.Companion companion = Outcome.COMPANION;
            DispatchHelper.resumeCancellable(result, Outcome.wrap(VoidResult.INSTANCE), onCancellation);
        } catch (Throwable t) {
            resumeWithException(continuation, t);
        }
    }

    public static void startCoroutineCancellable$default(TwoArgFunction block, Object obj, Continuation continuation, OneArgFunction onCancellation, int mask, Object marker) {
        // Bit 4 of mask marks onCancellation as omitted, so it defaults to null.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, obj, continuation, onCancellation);
    }

    /**
     * Starts a continuation that already exists; completion only receives throwables raised while
     * intercepting or resuming it.
     */
    public static final void startCoroutineUndispatched(Continuation continuation, Continuation completion) {
        try {
            Continuation result = SuspendingBase.intercept(continuation);
            Outcome.Companion companion = Outcome.COMPANION;
            DispatchHelper.resumeCancellableDefault(result, Outcome.wrap(VoidResult.INSTANCE), null, 2, null);
        } catch (Throwable t) {
            resumeWithException(completion, t);
        }
    }

    // Throws any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails and the same throwable object is thrown as it is.
        throw (T) thrown;
    }
}

/*
 * Starts suspending blocks at once in the calling thread rather than through a dispatcher, using
 * kotlinx.coroutines internals reached through the file-level suppression. The two start functions
 * install the completion's thread-context elements only for the synchronous part of the run. They
 * deliver an immediate result or exception to the completion themselves; a block that suspends
 * resumes the completion later on its own. The two call functions instead finish a ScopeCoroutine
 * and return its result to the caller, giving COROUTINE_SUSPENDED whenever the scope cannot
 * complete yet.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

// Runs the block right away in the current thread, inside the completion's context.
internal fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    // Lets debug probes register the coroutine; the returned wrapper is used for both the start
    // and every resume.
    val wrapper = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(wrapper)
        } finally {
            // Restoring in finally keeps the context elements from staying on the thread, even
            // when the block throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension reaches the completion as a failure
        // instead of propagating to the caller.
        wrapper.resumeWith(Result.failure(e))
        return
    }
    // On COROUTINE_SUSPENDED the block resumes the wrapper itself, so resuming it here too would
    // complete it twice.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        wrapper.resumeWith(Result.success(result as T))
    }
}

// Same as startCoroutine, for a block with a receiver.
internal fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(receiver: R, completion: Continuation<T>) {
    val wrapper = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, wrapper)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        wrapper.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        wrapper.resumeWith(Result.success(result as T))
    }
}

// Runs the block undispatched in this scope and returns its result, or COROUTINE_SUSPENDED.
internal fun <T, R> ScopeCoroutine<T>.callUndispatched(data: R, coroutine: suspend R.() -> T): Any? {
    val state: Any? = try {
        // The scope itself serves as the completion of the block.
        coroutine.startCoroutineUninterceptedOrReturn(data, this)
    } catch (t: Throwable) {
        CompletedExceptionally(t)
    }
    // COMPLETING_WAITING_CHILDREN means children are still running, so the caller suspends; a
    // failure is thrown to the caller; otherwise the unboxed value is returned.
    return if (state === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else when (val process = makeCompletingOnce(state)) {
        COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        is CompletedExceptionally -> throw process.cause
        else -> process.unboxState()
    }
}

// Like callUndispatched, but a timeout of this very scope yields the block's own result.
internal fun <T, R> ScopeCoroutine<T>.callUndispatchedWithTimeout(query: R, coroutine: suspend R.() -> T): Any? {
    val state: Any? = try {
        coroutine.startCoroutineUninterceptedOrReturn(query, this)
    } catch (t: Throwable) {
        CompletedExceptionally(t)
    }
    return if (state === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else when (val process = makeCompletingOnce(state)) {
        COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        is CompletedExceptionally -> {
            val cause = process.cause
            // A timeout raised by another coroutine, such as a nested timeout, is rethrown
            // unchanged.
            if (cause !is TimeoutCancellationException || cause.coroutine !== this) throw (cause)
            // If the block itself failed, its exception wins over the timeout; otherwise its
            // normal result is returned.
            if (state is CompletedExceptionally) throw (state.cause)
            state
        }
        else -> process.unboxState()
    }
}

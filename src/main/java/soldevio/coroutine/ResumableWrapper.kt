/*
 * Bridges a coroutine back to a waiting caller: its final state, converted by recoverResult,
 * resumes the stored continuation, and it reports that continuation as its caller frame for stack
 * traces.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package soldevio.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.recoverResult
import kotlinx.coroutines.internal.resumeCancellableWith

open class ResumableWrapper(
    context: CoroutineContext, continuation: Continuation<Any?>
) : AbstractCoroutine<Any?>(context, true, true), CoroutineStackFrame {

    final override val isScopedCoroutine: Boolean get() = true

    /**
     * Resumes the continuation directly, without dispatch.
     */
    override fun afterResume(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }

    override fun afterCompletion(state: Any?) {
        // Completion goes through the continuation's interceptor, with cancellation checked.
        continuation.intercepted().resumeCancellableWith(recoverResult(state, continuation))
    }

    @JvmField
    val continuation: Continuation<Any?> = continuation
    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null
}

package soldevio.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import core.AbstractCoroutine
import core.toState

/**
 * Wraps a plain continuation so the coroutine machinery can resume it; the two true flags are
 * passed straight to AbstractCoroutine.
 */
open class ResumableWrapper(
    context: CoroutineContext, continuation: Continuation<Any?>
) : AbstractCoroutine<Any?>(context, true, true), CoroutineStackFrame {

    final override val isResumeReady: Boolean get() = true

    /**
     * Converts the completion state into a Result for this continuation and resumes it directly on
     * the current thread.
     */
    override fun resumeNormally(state: Any?) {
        continuation.resumeWith(toState(state, continuation))
    }

    /**
     * Resumes through the interceptor of the continuation so the call runs on its dispatcher and
     * can still be cancelled.
     */
    override fun resumeOnDispatcher(state: Any?) {
        Dispatch.resumeCancellable(continuation.intercepted(), toState(state, continuation))
    }

    @JvmField
    val continuation: Continuation<Any?> = continuation
    /**
     * Debuggers walk the suspended stack through this link; a continuation that is not a stack
     * frame ends the chain.
     */
    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null
}

/*
 * Each static method forwards to one function in the coroutine intrinsics. The continuations it
 * creates are neither started nor intercepted. Callers resume them themselves, passing them
 * through intercept first if they should run on their dispatcher.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Creating and intercepting coroutines, through the Kotlin standard library's intrinsics.
 */
abstract class SuspendIntrinsicsBase {
    public static Continuation intercept(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    public static Continuation createFromBlock(Function1 block, Continuation completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, completion);
    }

    public static Continuation createFromReceiverBlock(Function2 block, Object receiver, Continuation completion) {
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }
}

/*
 * Hands Java callers Kotlin's coroutine-suspended marker object through a static getter.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

abstract class SuspendSupport extends SuspendIntrinsicsBase {
    public static Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}

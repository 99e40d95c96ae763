package app.coroutine;

abstract class SuspendSupport extends SuspendIntrinsicsBase {
    public static Object getCoroutineSuspended() {
        return SuspensionMarker.COROUTINE_SUSPENDED;
    }
}

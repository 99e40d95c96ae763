package app.protocol

/** The RequestFactory mode for plain key presses. */
object ProtocolHelper {
    /**
     * The same constant on every call; no other mode is offered here.
     */
    @JvmStatic fun defaultPayload(): String = "NORMAL_MODE"
}

package keyboard

/** Stops a KeyboardObserver.observe listener. */
fun interface KeyboardRegistration {
    /**
     * After this, later layout passes no longer reach the listener.
     */
    fun unregister()
}

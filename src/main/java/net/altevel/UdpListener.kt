package net.altevel

/**
 * Listener for UDP packets
 */
interface UdpListener {
    /**
     * Called on the main thread with a copy of the received bytes.
     */
    fun onData(byteArray: ByteArray)
    object ListenerDefaults {
        // Does nothing with the bytes.
        fun checkBytes(listener: UdpListener, bytes: ByteArray) {
        }
    }
}

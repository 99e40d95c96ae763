/*
 * Callbacks for a websocket connection's lifecycle and messages; binary messages are ignored
 * unless overridden.
 */
package app.websocket

import java.nio.ByteBuffer

interface MessageListener {
    fun onOpened()
    fun onClosed()
    fun onText(text: String)
    fun onBinary(message: ByteBuffer) {}
    fun onFailure(e: Exception)
}

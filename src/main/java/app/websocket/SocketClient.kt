/*
 * Extends the Java-WebSocket client; each of its five callbacks is posted to the main looper
 * instead of running on the library's thread, so events reach the listener in posting order.
 */
package app.websocket

import android.os.Handler
import android.os.Looper
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.nio.ByteBuffer

// Forwards every socket event to the listener on the main thread.
class SocketClient(
    private val listener: MessageListener,
    serverURI: URI
) : org.java_websocket.client.WebSocketClient(serverURI) {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onOpen(handshakedata: ServerHandshake) {
        mainHandler.post { listener.onOpened() }
    }

    /**
     * The close code, reason and remote flag are dropped; the listener only learns that the socket
     * closed.
     */
    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        mainHandler.post { listener.onClosed() }
    }

    override fun onMessage(message: String) {
        mainHandler.post { listener.onText(message) }
    }

    override fun onError(ex: Exception) {
        mainHandler.post { listener.onFailure(ex) }
    }

    override fun onMessage(message: ByteBuffer) {
        mainHandler.post { listener.onBinary(message) }
    }
}

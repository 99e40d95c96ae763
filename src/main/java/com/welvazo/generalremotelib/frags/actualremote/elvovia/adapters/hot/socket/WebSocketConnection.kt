package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.hot.socket

import android.content.Context
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.nio.ByteBuffer

/**
 * WebSocket client of the HOT box (ws or wss by the URI's scheme), sending the upgrade headers of
 * app.protocol.WebSocketHandshake: subprotocol lws-bidirectional-protocol and the session cookie.
 * Listener calls arrive on the socket's thread.
 */
class WebSocketConnection(private val uri: URI, private val listener: Listener, context: Context) {
    interface Listener {
        fun onConnected()
        fun onTextMessage(message: String)
        fun onBinaryMessage(data: ByteArray)
        fun onClosed(code: Int, reason: String)
        fun onError(exception: Exception)
    }

    /**
     * Sent on every connect and reconnect, since the client keeps the same headers.
     */
    private val headers = mapOf("Sec-WebSocket-Protocol" to "lws-bidirectional-protocol", "Cookie" to "session=abcd")
    private var started = false
    private val client = object : WebSocketClient(uri, headers) {
        override fun onOpen(handshakedata: ServerHandshake?) = listener.onConnected()
        override fun onMessage(message: String) = listener.onTextMessage(message)
        // Copies the remaining bytes so the listener doesn't depend on the buffer's position.
        override fun onMessage(bytes: ByteBuffer) = listener.onBinaryMessage(ByteArray(bytes.remaining()).also { bytes.get(it) })
        // A null reason is passed on as an empty string.
        override fun onClose(code: Int, reason: String?, remote: Boolean) = listener.onClosed(code, reason ?: "")
        override fun onError(ex: Exception) = listener.onError(ex)
    }

    /** Starts the connection, or starts it again once it has closed; does nothing while it is opening. */
    fun connect() {
        // A WebSocketClient may be connected only once, so later starts have to go through
        // reconnect.
        if (!started) {
            started = true
            client.connect()
        } else if (client.isClosed) {
            client.reconnect()
        }
    }

    fun disconnect() = client.close()
    fun isOpen(): Boolean = client.isOpen
    /**
     * Throws if the socket isn't open; check isOpen first.
     */
    fun send(text: String) = client.send(text)
}

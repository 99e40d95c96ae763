/*
 * Writes the client side of a WebSocket opening handshake to a socket and returns the key it sent.
 * A random 16-byte nonce is Base64-encoded and trimmed into the Sec-WebSocket-Key header, followed
 * by fixed upgrade, subprotocol, version and cookie headers. The returned key is the value a
 * server's Sec-WebSocket-Accept reply is derived from.
 */
package app.protocol

import android.util.Base64
import java.io.OutputStream
import java.io.PrintWriter
import java.net.Socket
import java.net.URI

class WebSocketHandshake {
    private fun generateKey(): String {
        val nonce = ByteArray(16)
        for (i in 0..15) {
            nonce[i] = (Math.random() * 256).toInt().toByte()
        }

        // 16 bytes encode to 24 characters, and Base64.DEFAULT appends a line break that the loop
        // below strips.
        val rawKey = Base64.encodeToString(nonce, Base64.DEFAULT)
        var start = 0
        var end = rawKey.length

        // Trim leading and trailing whitespace from the encoded key
        var state = 0
        while (start < end) {
            val isWhitespace = if (state == 0) rawKey[start] <= ' ' else rawKey[end - 1] <= ' '

            if (state == 0) {
                if (!isWhitespace) {
                    state = 1
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                end--
            }
        }

        return rawKey.subSequence(start, end).toString()
    }

    fun performHandshake(socket: Socket?, path: String, mURI: URI, origin: URI): String {
        // A null socket throws NullPointerException here, before anything is written.
        val stream: OutputStream = socket!!.getOutputStream()
        val writer = PrintWriter(stream)

        val key = generateKey()
        writer.print("GET $path HTTP/1.1\r\n")
        writer.print("Host: ${mURI.host}\r\n")
        writer.print("Upgrade: websocket\r\n")
        writer.print("Connection: Upgrade\r\n")
        writer.print("Sec-WebSocket-Key: $key\r\n")
        writer.print("Origin: $origin\r\n")
        writer.print("Sec-WebSocket-Protocol: lws-bidirectional-protocol\r\n")
        writer.print("Sec-WebSocket-Version: 13\r\n")

        val cookieHeader = String.format("%s: %s\r\n", "Cookie", "session=abcd")
        writer.print(cookieHeader)

        // The blank line ends the header block; the writer is flushed but not closed, since
        // closing it would also close the socket's stream.
        writer.print("\r\n")
        writer.flush()

        return key
    }
}

/*
 * Listens for UDP broadcasts on port 54416 on every local interface. Each datagram is decoded as
 * UTF-8 text and passed to a ScanListener with the sender's address, and also sent out as a local
 * broadcast Intent. startListening blocks its calling thread in a receive loop. stop closes the
 * shared socket from another thread, which makes the pending receive throw and ends the loop.
 */
package app.remote3

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class DeviceScanner {
    private val action: String = "123"
    private val extraKey: String = "12344"

    private var socket: DatagramSocket? = null

    interface ScanListener {
        fun onPacket(data: String, address: String)
    }

    fun stop() {
        socket?.close()
    }

    // Blocks receiving packets until the socket fails or is closed.
    fun startListening(
        context: Context,
        callback: ScanListener
    ) {
        try {
            socket = DatagramSocket(
                54416,
                InetAddress.getByName("0.0.0.0")
            )
            socket!!.broadcast = true
            while (true) {
                println("Ready to connect broadcast packets!")
                val buffer = ByteArray(15000)
                val packet = DatagramPacket(buffer, buffer.size)
                socket!!.receive(packet)
                println("Packet received from: " + packet.address.hostAddress)
                // The whole 15000-byte buffer is decoded, so the trim also strips the zero bytes
                // left after a shorter payload, along with surrounding whitespace.
                val data = String(
                    packet.data,
                    Charsets.UTF_8
                )
                    .trim { it <= ' ' }
                println("Packet received; data: $data")
                val address = packet.address.hostAddress
                callback.onPacket(data, address)
                val intent = Intent(action)
                    .putExtra(extraKey, data)
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
            }
        } catch (e: IOException) {
            // Closing the socket through stop also lands here, so the scan ends by printing the
            // message instead of propagating.
            println(e.message)
        }
    }
}

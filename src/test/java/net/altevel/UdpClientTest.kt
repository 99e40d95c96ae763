package net.altevel

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UdpClientTest {

    @Test
    fun deliversADatagramToTheListenerThenTimesOutWithNull() {
        val received = ArrayList<String>()
        val client = UdpClient(object : UdpListener {
            override fun onData(byteArray: ByteArray) { received.add(String(byteArray)) }
        })
        val port = DatagramSocket(0).use { it.localPort }
        client.connect("127.0.0.1", port)

        // A console on the LAN answers from its own address to the port the client bound.
        client.receive(-1, null)
        Thread.sleep(200)
        DatagramSocket().use { console ->
            val reply = "discovery reply".toByteArray()
            console.send(DatagramPacket(reply, reply.size, InetAddress.getByName("127.0.0.1"), port))
        }
        val end = System.currentTimeMillis() + 5000
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("discovery reply"), received)

        val replies = ArrayList<ByteArray?>()
        client.receive(300) { replies.add(it) }
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(listOf<ByteArray?>(null), replies)
        client.close()
    }
}

/*
 * Exercises UdpClient on loopback, with a plain DatagramSocket sending as the console. A receive
 * with no callback hands a datagram to the UdpListener. A receive with a callback gets either the
 * reply or, after its timeout, null, and this only shows once the main looper is idled. The first
 * test also shows that a timed-out request stops waiting. The second shows that two pending
 * requests each get one reply, and that sending to an address that cannot resolve leaves no
 * uncaught exception.
 */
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
        // Opening and closing a socket on port 0 picks a free port; the client uses it, and
        // consoleSends aims its datagrams at it.
        val port = DatagramSocket(0).use { it.localPort }
        client.connect("127.0.0.1", port)

        // With -1 and a null callback, the reply is expected at the listener's onData.
        client.receive(-1, null)
        // The pause lets the receive start waiting before the datagram is sent.
        Thread.sleep(200)
        consoleSends(port, "discovery reply")
        idleUntil { received.isNotEmpty() }
        assertEquals(listOf("discovery reply"), received)

        val replies = ArrayList<ByteArray?>()
        // Nothing is sent, so after 300 ms the callback gets null; idleFor moves the looper clock
        // 400 ms, past that timeout.
        client.receive(300) { replies.add(it) }
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(listOf<ByteArray?>(null), replies)

        // The timed-out request no longer waits, so the next reply reaches the next request.
        Thread.sleep(300)
        client.receive(-1, null)
        Thread.sleep(200)
        consoleSends(port, "status")
        idleUntil { received.size == 2 }
        assertEquals(listOf("discovery reply", "status"), received)
        client.close()
    }

    @Test
    fun twoPendingRequestsEachGetTheirReplyAndAnAddressThatDoesNotResolveCrashesNothing() {
        val crashes = ArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions from the client's threads are collected instead of ending the run.
        // The old handler is put back before the assertion, so a failure does not leave the
        // collector in place.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        val client = UdpClient(object : UdpListener {
            override fun onData(byteArray: ByteArray) {}
        })
        val port = DatagramSocket(0).use { it.localPort }
        client.connect("127.0.0.1", port)
        val replies = ArrayList<String?>()
        // Two requests wait at once; the replies are sorted because which request takes which
        // datagram is not fixed.
        client.receive(-1) { replies.add(it?.let { bytes -> String(bytes) }) }
        client.receive(-1) { replies.add(it?.let { bytes -> String(bytes) }) }
        Thread.sleep(200)
        consoleSends(port, "one", "two")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("one", "two"), replies.sortedBy { it })
        client.close()

        // A mistyped console address
        client.connect("192.168.1.300", port)
        client.send(byteArrayOf(1))
        // Leaves time for the failed send to surface before the client is closed.
        Thread.sleep(1000)
        client.close()
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(listOf<Throwable>(), crashes)
    }

    /** A console on the LAN answers from its own address to the port the client bound. */
    private fun consoleSends(port: Int, vararg replies: String) {
        // A fresh socket sends each reply in order and is closed by use when done.
        DatagramSocket().use { console ->
            for (reply in replies.map { it.toByteArray() })
                console.send(DatagramPacket(reply, reply.size, InetAddress.getByName("127.0.0.1"), port))
        }
    }

    /**
     * Polls for up to 5 s, idling the main looper every 20 ms so posted deliveries run. On timeout
     * it returns quietly, and the caller's assertion reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

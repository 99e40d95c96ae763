/*
 * A thread plays the console on a loopback UDP socket. It decodes each of 12 messages from
 * XboxConnectionManager, records each message's name and channel request id, collects acknowledged
 * ids and answers every message. The test hands the manager a phone session and a local_join
 * message, then idles the main looper until all 12 arrive. It then checks the order of the channel
 * requests, the acknowledged sequence numbers, the single onConnected and the media channel. The
 * second test presses power on a disconnected XboxRemote.
 */
package app.xbox.remote

import android.content.Context
import android.os.Looper
import app.remote.devices.DeviceListItem
import app.remote8.ConnectionListener
import app.xbox.session.Session
import app.xbox.session.XboxMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class XboxConnectionManagerTest {
    private val secret = ByteArray(64) { it.toByte() }

    @Test
    fun heartbeatsOpenInputThenMediaAcknowledgeTheConsoleAndReportTheSessionOpen() {
        // The console answers each message with one needing an ack (channel requests get a response).
        val console = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
        val consoleSession = Session(secret, ByteArray(64), "FD00")
        // Written by the console thread and read by the test thread, hence copy-on-write lists.
        val heard = CopyOnWriteArrayList<String>()
        val acked = CopyOnWriteArrayList<Int>()
        Thread {
            repeat(12) {
                val p = DatagramPacket(ByteArray(1200), 1200).also { console.receive(it) }
                val msg = XboxMessage(p.data.copyOf(p.length)).decode(consoleSession)!!
                @Suppress("UNCHECKED_CAST") val payload = msg["protected_payload"] as Map<String, Any?>
                // Only acknowledge messages add ids, one per processed_list entry.
                if (msg["name"] == "acknowledge") @Suppress("UNCHECKED_CAST")
                    (payload["processed_list"] as List<Map<String, Any>>).forEach { acked.add(it["id"] as Int) }
                // Messages without a channel request id are recorded with "null".
                heard.add("${msg["name"]} ${payload["channel_request_id"]}")
                // Each reply gets the next sequence number, so the ids the manager acknowledges
                // rise from 1.
                consoleSession.incrementSequence()
                // A start_channel_request gets a response that echoes its request id, with a
                // target channel id of eight bytes of 9; every other message gets a
                // console_status.
                val reply = if (msg["name"] != "start_channel_request") XboxMessage("message.console_status")
                else XboxMessage("message.start_channel_response").apply {
                    setField("channel_request_id", payload["channel_request_id"]!!)
                    setField("target_channel_id", ByteArray(8) { 9 })
                }
                val bytes = reply.encode(consoleSession)!!
                console.send(DatagramPacket(bytes, bytes.size, p.socketAddress))
            }
        }.start()

        var shown = 0
        val manager = XboxConnectionManager(object : ConnectionListener {
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
            override fun onDeviceFound(remoteDeviceId: DeviceListItem) {}
            override fun onDisconnected() {}
            override fun onConnected() { shown++ }
            override fun onSearchFinished() {}
            override fun onConnectionFailed(errorCode: Int?, errorMessage: String?) {}
        })
        // The phone binds the console's port number locally too; on one loopback host the console
        // holds it, so the phone keeps the socket of a first connect to a free port.
        manager.getUdpClient().connect("127.0.0.1", DatagramSocket(0).use { it.localPort })
        manager.getUdpClient().connect("127.0.0.1", console.localPort)
        val phone = Session(secret, ByteArray(64), "FD00").apply { setParticipantId(3) }
        manager.onConnected(phone, XboxMessage("message.local_join").encode(phone)!!)

        val end = System.currentTimeMillis() + 10_000
        // A timeout does not fail here; the assertions below report what was heard.
        while (heard.size < 12 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle runs main-looper work posted after the final reply.
        shadowOf(Looper.getMainLooper()).idle()
        manager.getUdpClient().close()
        console.close()

        // indexOf gives -1 for a missing entry, which makes the range empty, so the check passes
        // only if request 0 came before request 1; the message lists everything heard.
        assertTrue(heard.toString(), heard.indexOf("start_channel_request 0") in 0 until heard.indexOf("start_channel_request 1"))
        // Sorted because acknowledgements may list ids in any order; each reply numbered 1 to 9
        // must be acknowledged exactly once.
        assertEquals((1..9).toList(), acked.sorted())
        assertEquals(1, shown)
        // The first media channel byte is 9, taken from the target_channel_id of the console's
        // response.
        assertEquals(9, phone.getMediaChannel()!![0].toInt())
    }

    @Test
    fun powerAfterARescanClearedTheConsoleDoesNothing() {
        val xbox = XboxRemote()
        xbox.disconnectDevice()
        xbox.pressKey("power")
        // The remote id stays null, so the key press brought no device back.
        assertEquals(null, xbox.getRemoteId())
    }
}

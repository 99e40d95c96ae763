/*
 * Sends a discovery reply through DiscoveryConnector to XboxBackendStandIn on a loopback port,
 * then checks the Session it hands back. The checks cover the request the backend recorded, the
 * live id, the cipher IV and the public key length. The wait loop runs main-looper tasks so posted
 * work can deliver the session.
 */
package app.xbox

import android.content.Context
import android.os.Looper
import app.settings.DeviceHosts
import app.xbox.session.Session
import net.altevel.UdpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tvstandin.XboxBackendStandIn
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DiscoveryConnectorTest {

    @Test
    fun theBackendTurnsTheDiscoveryReplyIntoSessionKeys() {
        // Takes a free port from the system and releases it for the backend to bind.
        val port = ServerSocket(0).use { it.localPort }
        val secret = "00".repeat(16) + "11".repeat(16) + "22".repeat(32)
        val backend = XboxBackendStandIn(port, "ab".repeat(64), "cd".repeat(16), secret, "FD0011").apply { start() }
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences(DeviceHosts.PREFS, Context.MODE_PRIVATE).edit()
            .putString(DeviceHosts.XBOX_BACKEND_URL, "http://127.0.0.1:$port/keys").commit()
        val host = object : ConnectionHost {
            override fun getCodec(): XboxMessageCodec? = null
            override fun getUdpClient(): UdpClient? = null
            override fun getContext(): Context = context
            override fun saveDevice(xboxObj: Session) {}
        }
        var session: Session? = null

        // 0xdd as a signed byte is 221 - 256 = -35, which is why the backend's record reads "[-35,
        // 1, 0, 2]".
        DiscoveryConnector(host).fetchInitialParams(byteArrayOf(0xdd.toByte(), 1, 0, 2)) { session = it }
        val end = System.currentTimeMillis() + 10_000
        while (session == null) {
            // check throws IllegalStateException once 10 s pass without a session.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("[-35, 1, 0, 2]"), backend.received)
        assertEquals("FD0011", session!!.liveId)
        // The expected IV equals the secret's second 16-byte block.
        assertArrayEquals(ByteArray(16) { 0x11 }, session!!.cipher.iv)
        assertEquals(64, session!!.keys.publicKey!!.size)
        backend.stop()
    }
}

/*
 * Robolectric tests for pairing and discovery over mDNS on loopback. The first test plays the TV
 * side with its own JmDNS. It registers a _touch-able service, waits for ApplePairer's
 * _touch-remote announcement, builds the pairing code from the announced Pair value and fixed PIN
 * digits, and calls the pairer's HTTP pair endpoint. The reply and the device reported to
 * AdapterCallbacks are then checked. The second test points the shadow Wi-Fi address at loopback
 * and checks that AppleTvAdapter's search reports the registered TV as an ElvoViaItem.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import app.instructions.DialogActions
import app.remote8.RemoteDeviceListener
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.security.MessageDigest
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo

@RunWith(RobolectricTestRunner::class)
class AppleTvPairingTest {

    @Test
    fun announcesItselfAndAnswersTheAppleTvWithItsPairingGuid() {
        val loopback = InetAddress.getByName("127.0.0.1")
        // Two JmDNS instances on one address act as two separate hosts, one per side.
        val phoneDns = JmDNS.create(loopback, "phone")
        // The test acts as the Apple TV: its own _touch-able service on loopback mDNS
        val tvDns = JmDNS.create(loopback, "appletv")
        tvDns.registerService(ServiceInfo.create("_touch-able._tcp.local.", "TV1234", 3689, 0, 0,
            mapOf("CtlN" to "Living Room", "DvTy" to "AppleTV")))
        val found = ArrayList<ConnectableAppleTv?>()
        // onDeviceFound may run off the test thread, so the list is only read and written under
        // its own lock.
        val pairer = ApplePairer(object : AdapterCallbacks {
            override fun getJmDns(): JmDNS = phoneDns
            override fun onDeviceFound(device: ConnectableAppleTv?) { synchronized(found) { found.add(device) } }
        })
        pairer.start(loopback)

        // The Apple TV finds the phone's announcement and sends the protocol's pairing code:
        // MD5 of the announced Pair value followed by the PIN digits, each followed by a NUL
        val remote = tvDns.getServiceInfo("_touch-remote._tcp.local.", "A480C2B1BBAB1C0D", 5000)!!
        assertEquals("00000001", remote.getPropertyString("Pair"))
        val code = MessageDigest.getInstance("MD5").digest((remote.getPropertyString("Pair") + "1\u00002\u00003\u00004\u0000").toByteArray())
            .joinToString("") { "%02X".format(it) }
        // The request goes to the port from the pairer's announcement and names the service
        // registered above.
        val conn = URL("http://127.0.0.1:${remote.port}/pair?pairingcode=$code&servicename=TV1234").openConnection() as HttpURLConnection
        // The whole reply is turned into lower-case hex, so tags and values can be matched as hex
        // substrings.
        val body = conn.inputStream.readBytes().joinToString("") { "%02x".format(it) }

        // The reply must open with the cmpa tag. Inside it, cmpg is followed by a 4-byte length of
        // 8 and the GUID's 8 bytes, in lower case because the body was hexed in lower case.
        assertTrue(body, body.startsWith("cmpa".hex()))
        assertTrue(body, body.contains("cmpg".hex() + "00000008" + "a480c2b1bbab1c0d"))
        // single() fails if the pairer reported no device or more than one.
        val tv = synchronized(found) { found.single() }!!
        assertEquals(listOf("TV1234", "Living Room", "AppleTV", "127.0.0.1", 3689),
            listOf(tv.name, tv.server, tv.type, tv.ipAddress, tv.port))
        pairer.stop(); phoneDns.close(); tvDns.close()
    }

    @Test
    fun searchFindsTheAppleTvOnTheWifiAddress() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the Wi-Fi address to loopback makes the search run on the address where the TV
        // service is registered.
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        val tvDns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "appletv")
        tvDns.registerService(ServiceInfo.create("_touch-able._tcp.local.", "TV1234", 3689, 0, 0,
            mapOf("CtlN" to "Living Room", "DvTy" to "AppleTV")))
        val selected = ArrayList<ElvoViaItem>()
        val adapter = AppleTvAdapter()
        adapter.registerListener(object : RemoteDeviceListener {
            override fun onConnectionLost() {}
            override fun onDeviceFound(remote: ElvoViaItem) { selected.add(remote) }
            override fun onConnectionAttemptFailed(errorCode: Int?, deviceName: String?) {}
            override fun getContext(): Context = app
            override fun onDisconnected() {}
            override fun onEvent(actions: DialogActions) {}
            override fun onSearchFinished() {}
            override fun onCancel() {}
            override fun onDeviceConnected(message: String) {}
        })
        adapter.connect(app)
        val end = System.currentTimeMillis() + 15_000
        // Same polling as waitUntil elsewhere: idle the main looper, sleep 20 ms, fail after 15
        // seconds.
        while (selected.isEmpty()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val tv = selected[0].contactableDevice as ConnectableAppleTv
        // The found device must carry the registered service's name, address and port, and must be
        // marked as paired.
        assertEquals(listOf("TV1234", "127.0.0.1", 3689, true), listOf(tv.name, tv.ipAddress, tv.port, tv.isPaired))
        adapter.getJmDns().close(); tvDns.close()
    }

    /**
     * UTF-8 bytes of the string as lower-case hex, used to find protocol tags inside the hexed
     * reply.
     */
    private fun String.hex() = toByteArray().joinToString("") { "%02x".format(it) }
}

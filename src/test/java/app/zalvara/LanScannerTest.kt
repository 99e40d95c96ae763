/*
 * Tests SkyRemotePresenter and SkyConnector over loopback. The first test scans a /30 network
 * whose hosts get MACs from ArpTableShadow and vendor names from MacVendorStandIn, connects to a
 * found box, and checks the frames a key sends on port 49160 along with the saved port and IP. The
 * second connects through the manual IP dialog to a box that answers only on 5900. The third makes
 * SkyConnector reconnect on a key press without any scan. The fourth checks that VendorLookup
 * requests share one Volley queue and that a plain-text reply still reports the device.
 */
package app.zalvara

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.callback.SkyConnector
import app.callback.SkyRemotePresenter
import app.net.DeviceAddress
import app.instructions.ActionDialogListener
import app.instructions.InstructionsDialog
import app.remote.devices.AddTvItem
import app.remote.devices.DeviceListItem
import app.remote8.ConnectionListener
import res.ViewIds
import org.robolectric.Robolectric
import app.remote8.RecordingConnectionListener
import app.remote8.RecordingConnectionListener.Companion.freePort
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import app.settings.DeviceHosts
import com.android.volley.NetworkDispatcher
import com.obbenia.philips_remote.FreshStart
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import fi.iki.elonen.NanoHTTPD
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import tvstandin.MacVendorStandIn
import tvstandin.SkyBoxStandIn
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class LanScannerTest {

    /**
     * Robolectric applies shadows only to instrumented classes, so ScanTask's package is listed
     * for ArpTableShadow's macOf to take effect.
     */
    @Test
    @Config(shadows = [ArpTableShadow::class],
        instrumentedPackages = ["com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner"])
    fun theScanFindsTheSkyBoxByItsVendorAndItTakesKeysOnPort49160() {
        val context = FreshStart.app()
        val port = freePort()
        val vendors = MacVendorStandIn(port).apply { start() }
        val box = SkyBoxStandIn(49160)
        // The lookup URL pref points vendor requests at the local server on the chosen port.
        context.getSharedPreferences(DeviceHosts.PREFS, Context.MODE_PRIVATE).edit()
            .putString(DeviceHosts.VENDOR_LOOKUP_URL, "http://127.0.0.1:$port/api/").commit()
        // the phone is 127.0.0.1 on a /30 Wi-Fi network: hosts 127.0.0.1 and 127.0.0.2
        val wifi = shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getByName("127.0.0.1")) })
        wifi.setDhcpInfo(DhcpInfo().apply { netmask = 0xFCFFFFFF.toInt() })
        val sky = SkyRemotePresenter("sky")
        val listener = RecordingConnectionListener(context)
        sky.registerListener(listener)

        sky.connect(context)
        // found holds one extra entry ahead of the two hosts, hence the 3 here and the drop(1)
        // below.
        waitUntil { listener.searchesDone == 1 && listener.found.size == 3 }
        // Sorted by IP so the order in which the scan reports hosts does not matter.
        val hosts = listener.found.drop(1).map { it.contactableDevice }.sortedBy { it.ipAddress }
        assertEquals(listOf("127.0.0.1" to "Sky", "127.0.0.2" to "Sky"), hosts.map { it.ipAddress to it.name })
        // Matches by identity to connect the entry for 127.0.0.1.
        listener.found.first { it.contactableDevice === hosts[0] }.connect()
        waitUntil { listener.connectedName == "Sky" }
        sky.pressKey("sky")
        // One key press sends two frames, and the expected frames differ only in their second
        // byte.
        waitUntil { box.frames.size == 2 }

        assertArrayEquals(byteArrayOf(4, 1, 0, 0, 0, 0, 0xEF.toByte(), 1), box.frames[0])
        assertArrayEquals(byteArrayOf(4, 0, 0, 0, 0, 0, 0xEF.toByte(), 1), box.frames[1])
        // The saved port and IP are those of the box used last.
        assertEquals(49160, SharedPrefs.getInstance().skyLastUsedPort) // the last box is kept
        assertEquals("127.0.0.1", SharedPrefs.getInstance().skyLastUsedDeviceIp)
        // The connector is stopped before the box and the vendor server close.
        sky.cancelConnectionAttempt()
        box.close()
        vendors.stop()
    }

    @Test
    fun theManualIpDialogConnectsToABoxThatAnswersOnlyOnPort5900() {
        val context = FreshStart.app()
        val box = SkyBoxStandIn(5900) // nothing answers on 49160, so the connector falls back to 5900
        val sky = SkyRemotePresenter("sky")
        val listener = RecordingConnectionListener(context)
        sky.registerListener(listener)
        sky.connect(context)
        sky.disconnect()
        listener.found.first { it.contactableDevice is AddTvItem }.connect() // the "add TV" row opens the IP dialog
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The dialog is built from the last dialog data the listener was handed, with a listener
        // that ignores show and dismiss.
        InstructionsDialog(activity, listener.dialogs.last(), object : ActionDialogListener {
            override fun onDialogShown() {}
            override fun onDialogDismissed() {}
        }).apply {
            show()
            findViewById<EditText>(ViewIds.ipAddressInput)!!.setText("127.0.0.1")
            findViewById<TextView>(ViewIds.submitIpButton)!!.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Here the connected name starts with "sky_", unlike the "Sky" vendor name the scan gave.
        waitUntil { listener.connectedName?.startsWith("sky_") == true }
        sky.pressKey("power")
        waitUntil { box.frames.size == 2 }

        assertArrayEquals(byteArrayOf(4, 1, 0, 0, 0, 0, 0xE0.toByte(), 0), box.frames[0])
        // The fallback port is the one that gets saved.
        assertEquals(5900, SharedPrefs.getInstance().skyLastUsedPort)
        sky.cancelConnectionAttempt()
        box.close()
    }

    @Test
    fun aKeyReconnectsToTheBoxAfterAFailedConnectAndAfterADisconnect() {
        FreshStart.app()
        var shown = 0
        var failed = 0
        val connector = SkyConnector(object : ConnectionListener {
            override fun getContext(): Context? = null
            override fun getRemoteId(): String = "127.0.0.1"
            override fun onDeviceFound(remoteDeviceId: DeviceListItem) {}
            override fun onDisconnected() {}
            override fun onConnected() { shown++ }
            override fun onSearchFinished() {}
            override fun onConnectionFailed(errorCode: Int?, errorMessage: String?) { failed++ }
        })
        connector.connectNext() // nothing answers on 49160 or 5900 yet
        waitUntil { failed == 1 }
        var box = SkyBoxStandIn(5900)
        // After the failed connect, a key press starts a new connect, which now reaches the box on
        // 5900.
        connector.sendKeyCode(0)
        waitUntil { shown == 1 }
        // After stopConnecting and a fresh box, the next key press connects again and raises shown
        // to 2.
        connector.stopConnecting()
        box.close()
        box = SkyBoxStandIn(5900)
        connector.sendKeyCode(0)
        waitUntil { shown == 2 }
        connector.cancelConnect()
        box.close()
    }

    @Test
    fun lookupsShareOneQueueAndAPlainTextReplyStillReportsTheDevice() {
        val context = FreshStart.app()
        val port = freePort()
        val vendors = object : NanoHTTPD("127.0.0.1", port) {
            // Every request gets the plain text "Service busy" instead of a vendor reply.
            override fun serve(session: IHTTPSession): Response = newFixedLengthResponse("Service busy")
        }.apply { start() }
        context.getSharedPreferences(DeviceHosts.PREFS, Context.MODE_PRIVATE).edit()
            .putString(DeviceHosts.VENDOR_LOOKUP_URL, "http://127.0.0.1:$port/api/").commit()
        val resolved = ArrayList<DeviceAddress>()
        val lookup = VendorLookup(object : VendorLookup.VendorCallback {
            override fun onVendorResolved(lanDevice: DeviceAddress) { resolved.add(lanDevice) }
        })
        // Counts live Volley NetworkDispatcher threads; one RequestQueue starts four by default.
        val dispatchers = { Thread.getAllStackTraces().keys.count { it is NetworkDispatcher } }
        val before = dispatchers()

        lookup.lookup(context, DeviceAddress("00:0b:6b:00:00:01", "127.0.0.1"))
        lookup.lookup(context, DeviceAddress("00:0b:6b:00:00:02", "127.0.0.2"))
        // Both devices are reported even though the reply cannot be read as a vendor.
        waitUntil { resolved.size == 2 }

        // Two lookups add four dispatchers, not eight, so they share one queue.
        assertEquals(4, dispatchers() - before) // the four network threads of one queue
        vendors.stop()
    }
}

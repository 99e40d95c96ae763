package app.zalvara

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import app.net.DeviceAddress
import app.settings.DeviceHosts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import tvstandin.MacVendorStandIn
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LanScannerTest {

    @Test
    fun scansTheWifiSubnetAndNamesEachHostByItsVendor() {
        val port = ServerSocket(0).use { it.localPort }
        val vendors = MacVendorStandIn(port, "Wistron NeWeb Corp").apply { start() }
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences(DeviceHosts.PREFS, Context.MODE_PRIVATE).edit()
            .putString(DeviceHosts.VENDOR_LOOKUP_URL, "http://127.0.0.1:$port/api/").commit()
        // the phone is 127.0.0.1 on a /30 Wi-Fi network: hosts 127.0.0.1 and 127.0.0.2
        val wifi = shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getByName("127.0.0.1")) })
        wifi.setDhcpInfo(DhcpInfo().apply { netmask = 0xFCFFFFFF.toInt() })
        val found = ArrayList<DeviceAddress>()
        var finished = false

        LanScanner().startScan(context, object : LanScanner.ScanListener {
            override fun onScanFinished() { finished = true }
            override fun onDeviceResolved(device: DeviceAddress) { found.add(device) }
        })
        val end = System.currentTimeMillis() + 20_000
        while (!(finished && found.size == 2)) {
            check(System.currentTimeMillis() < end) { "timed out: $finished $found" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(setOf("127.0.0.1", "127.0.0.2"), found.map { it.ipAddress }.toSet())
        assertEquals(listOf("Wistron NeWeb Corp", "Wistron NeWeb Corp"), found.map { it.name })
        vendors.stop()
    }
}

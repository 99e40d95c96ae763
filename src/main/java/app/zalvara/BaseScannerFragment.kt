/*
 * Runs a LanScanner between the timer's start and stop callbacks and filters what it reports. The
 * gateway address is dropped, and a name containing a fixed vendor string is renamed before
 * onDeviceFound is called.
 */
package app.zalvara

import android.content.Context
import app.zalvara.LanScanner.ScanListener
import app.net.DeviceAddress
import util.StringUtils
import app.remote8.AutoOffTimer

abstract class BaseScannerFragment : AutoOffTimer(), ScanListener {

    private val scanner = LanScanner()

    override fun onStart(context: Context) {
        scanner.startScan(context, this)
    }

    override fun onStopped() {
        scanner.cancelScan()
    }

    override fun onDeviceResolved(device: DeviceAddress) {
        // Devices at this fixed gateway IP never reach onDeviceFound.
        val gatewayIp = "192.168.1.1"
        if (device.ipAddress == gatewayIp) return
        if (StringUtils.contains(device.name, "Wistron NeWeb", true)) device.name = "Sky"
        onDeviceFound(device)
    }

    override fun onScanFinished() {
        // Clears the running flag before onSearchFinished runs.
        setRunning(false)
        onSearchFinished()
    }
}

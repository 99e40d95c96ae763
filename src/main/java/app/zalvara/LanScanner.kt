/*
 * Runs a ScanTask and sends each device it finds through VendorLookup, so the ScanListener gets
 * the device only after its vendor name is resolved. The end of the scan goes straight to the
 * listener. Start, progress and error callbacks from the task are ignored.
 */
package app.zalvara

import android.content.Context
import android.os.AsyncTask
import app.net.DeviceAddress
import com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner.ZalvaRaListener
import com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner.ScanTask
import com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner.Wireless
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger

class LanScanner : ZalvaRaListener, VendorLookup.VendorCallback {

    private lateinit var context: Context
    private var scanTask: ScanTask? = null
    private var listener: ScanListener? = null
    private val vendorLookup = VendorLookup(this)

    override fun onStart() {}

    override fun onProgress(progress: Int) {}

    override fun onDeviceFound(device: DeviceAddress, count: AtomicInteger) {
        val s = device.name + ": " + device.mac
        println(s)
        // The lateinit context read here is set in startScan before the task runs.
        vendorLookup.lookup(context, device)
    }

    // The end of the scan is reported to the listener.
    override fun onScanFinished(finished: Boolean) {
        listener?.onScanFinished()
    }

    override fun onError(output: Throwable) {}

    override fun onVendorResolved(lanDevice: DeviceAddress) {
        // VendorLookup also calls back when its request fails, leaving the name unchanged, so
        // failed lookups still reach the listener.
        listener?.onDeviceResolved(lanDevice)
    }

    fun startScan(context: Context, callback: ScanListener) {
        // If creating the ScanTask throws either caught exception, the trace is only printed and
        // no scan starts, although the new listener is already stored.
        try {
            // A scan still running from an earlier call is cancelled before the new listener and
            // task replace it.
            cancelScan()
            listener = callback
            val task = ScanTask(this, context)
            scanTask = task
            // This must run before execute, since onDeviceFound reads the lateinit context and
            // would throw if it were unset.
            this.context = context
            task.execute(150)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        } catch (e: Wireless.NoWifiManagerException) {
            e.printStackTrace()
        }
    }

    fun cancelScan() {
        // Only a RUNNING task is cancelled; a pending or finished one is left as it is.
        scanTask?.takeIf { it.status == AsyncTask.Status.RUNNING }?.cancel(true)
    }

    interface ScanListener {
        fun onScanFinished()
        fun onDeviceResolved(device: DeviceAddress)
    }
}

/*
 * Ties ConnectSDK device discovery to the start and stop callbacks inherited from AutoOffTimer.
 * onStart initialises the DiscoveryManager and lets the subclass register discovery. It then sets
 * pairing on, adds this object as listener, and starts scanning. onStopped stops scanning. Each
 * added device is wrapped in a ConnectableDeviceItem and passed to onDeviceFound, removals are
 * ignored, and updates and failures are only printed.
 */
package talrara

import android.content.Context
import app.remote.devices.ConnectableDeviceItem
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DIALService
import com.connectsdk.service.DLNAService
import com.connectsdk.service.command.ServiceCommandError
import app.remote8.AutoOffTimer
import app.remote8.RemoteDevice

abstract class BaseRemote : AutoOffTimer(), DiscoveryManagerListener {
    companion object {
    }

    private fun initDiscovery(context: Context) {
        // init has to run before any getInstance call below.
        DiscoveryManager.init(context)
        (this as RemoteDevice).registerDiscovery()

        DiscoveryManager.getInstance().pairingLevel = DiscoveryManager.PairingLevel.ON
        DiscoveryManager.getInstance().addListener(this)
    }

    override fun onStart(context: Context) {
        initDiscovery(context)
        DiscoveryManager.getInstance().start()
    }

    override fun onStopped() {
        DiscoveryManager.getInstance().stop()
    }

    /**
     * Both DLNA and DIAL services are registered to be found through the SSDP discovery provider.
     */
    fun registerServices() {
        DiscoveryManager.getInstance().registerDeviceService(DLNAService::class.java, SSDPDiscoveryProvider::class.java)
        DiscoveryManager.getInstance().registerDeviceService(DIALService::class.java, SSDPDiscoveryProvider::class.java)
    }

    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice) = onDeviceFound(ConnectableDeviceItem(device))
    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) = Unit
    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice) = println(device)
    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
        println(manager)
        println(error)
    }
}

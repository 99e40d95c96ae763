/*
 * Owns one SocketManager and turns its SocketCallback events into ConnectionListener calls.
 * startSocket either asks for the device list at once or, if the socket is not yet open, connects
 * and defers that request to onConnected through pendingDeviceRequest. Choosing a device only
 * records it locally, and its id is what getConnectedDeviceId reports, falling back to "SERVER"
 * when none is recorded. A socket disconnect clears the recorded device.
 */
package app.device3

import android.content.Context
import app.protocol.ProtocolHelper
import app.protocol.SocketCallback
import app.remote8.ConnectionListener
import com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.hot.socket.SocketManager
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter

/*
* Class for handling the socket connecting and disconnecting, saving the device data since around the connection, etc
*
* */
class SocketDeviceManager(private val callback: ConnectionListener) : SocketCallback {
    private val socket = SocketManager(this)

    private var connectedDevice: SmartDevice? = null
    /**
     * Set only when startSocket has to open the socket first, and cleared by the next onConnected,
     * so later reconnects do not request the list again.
     */
    private var pendingDeviceRequest: Boolean = false

    fun startSocket(context: Context) {
        if (socket.isConnected()) {
            requestDeviceList()
        } else {
            pendingDeviceRequest = true
            socket.connect(context)
        }
    }

    override fun onConnected() {
        if (pendingDeviceRequest) {
            requestDeviceList()
            pendingDeviceRequest = false
        }
    }

    override fun onDisconnected() {
        connectedDevice = null
        callback.onDisconnected()
    }

    /**
     * Each socket error is logged and passed on as onConnectionFailed with no arguments, so the
     * listener does not receive the exception details.
     */
    override fun onError(exception: Exception) {
        CrashReporter.reportFabric(exception.message)
        callback.onConnectionFailed()
    }
    override fun getConnectedDeviceId(): String = connectedDevice?.deviceId ?: "SERVER"

    private fun requestDeviceList() {
        socket.sendMessage("getDevices",null)
    }

    override fun onDevicesFound(devicesList: ArrayList<SmartDevice>) {
        for (device in devicesList) {
            callback.onDeviceFound(device)
        }
    }

    fun sendCommand(commandKey: String){
        socket.sendMessage(commandKey, ProtocolHelper.defaultPayload())
    }

    /**
     * No network exchange happens here; the device is only recorded and onConnected fires immediately.
     */
    fun connectDevice(contactableDevice: SmartDevice){
        this.connectedDevice = contactableDevice
        callback.onConnected()
    }

    /**
     * Calls onDisconnected on the listener directly without clearing connectedDevice; only the
     * socket's own onDisconnected clears it.
     */
    fun disconnectAndStop(){
        socket.disconnect()
        callback.onDisconnected()
    }

    fun stopSocket(){
        socket.disconnect()
    }

    fun notifySearchEnded(){
        callback.onSearchFinished()
    }
}

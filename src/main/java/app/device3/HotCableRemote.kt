/*
 * Adapts a socket-based device connection to the app's generic remote interface. connect starts
 * SocketDeviceManager, and each device it finds comes back through the ConnectionListener
 * callbacks here, is wrapped as an ElvoViaItem and is handed to the registered
 * RemoteDeviceListener. Choosing a device through connectTo stores its name and id and asks the
 * manager to connect, which calls onConnected straight back and sets the connected flag. pressKey
 * maps key names to command strings and sends them through the same manager only while that flag
 * is set. onDisconnected, onConnectionFailed, cancelConnectionAttempt and disconnectDevice each go
 * through clearParams, which drops the flag and the stored device details.
 */
package app.device3

import android.content.Context
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import touchpad.TopButtonList
import touchpad.TouchpadButton

/**
 * Bridges SocketDeviceManager events to a RemoteDeviceListener; key commands are sent only while a
 * device is marked connected.
 */
class HotCableRemote:ConnectionListener, RemoteDevice {

    /**
     * Stored by connectDevice and read by onConnected; reset to null by clearParams.
     */
    private var deviceName: String?=null
    private var deviceId: String?=null

    /**
     * True from onConnected until the next clearParams; pressKey checks it and isSmart reports it.
     */
    private var connected = false

    /**
     * Set by registerListener. onDeviceFound dereferences it with !!, so a listener must be
     * registered before any device is reported, while the other callbacks skip silently when it is
     * null.
     */
    private var callback: RemoteDeviceListener? = null

    override fun registerListener(callback: RemoteDeviceListener) {
        this.callback = callback
    }

    /**
     * Built with this object as its ConnectionListener, so every event the manager raises lands in
     * the overrides below.
     */
    private val socketHandler = SocketDeviceManager(this)

    override fun onDeviceFound(device: DeviceListItem) {
        // The cast throws ClassCastException if anything other than a SmartDevice is reported.
        val contactableDevice = device as SmartDevice
        // The id doubles as the display name, so a device passed on from here later shows its id
        // as deviceName in onDeviceConnected.
        contactableDevice.name = contactableDevice.deviceId
        CrashReporter.reportFabric("report back found device: "+contactableDevice.name+" and id: "+contactableDevice.deviceId+" and status: "+contactableDevice.deviceStatus)
        callback!!.onDeviceFound(ElvoViaItem(this,contactableDevice))
    }

    override fun connect(context: Context) {
        socketHandler.startSocket(context)
    }

    /**
     * Reached when the socket drops and also from disconnectAndStop; params are cleared before the
     * listener is told, so a pressKey made in response sends nothing.
     */
    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")
        clearParams()
        callback?.onConnectionLost()
    }

    override fun onReady() {
        callback?.onCancel()
    }

    override fun onConnectionFailed(resId: Int?, message: String?) {
        CrashReporter.reportFabric("reporting connection failed")
        clearParams()
        callback?.onConnectionAttemptFailed(resId, message)
    }

    /**
     * deviceName!! throws if this arrives without a preceding connectDevice, or after clearParams
     * has nulled it.
     */
    override fun onConnected() {
        CrashReporter.reportFabric("reporting connection successful")
        connected = true
        callback?.onDeviceConnected(deviceName!!)
    }

    override fun onSearchFinished() {
        CrashReporter.reportFabric("reporting back the search has ended (from the connect sdk)")
        callback?.onSearchFinished()
    }

    /**
     * State is cleared before the socket is closed; stopSocket itself raises no listener event,
     * unlike the disconnectAndStop path used by disconnectDevice.
     */
    override fun cancelConnectionAttempt() {
        CrashReporter.reportFabric("requesting to stop the connection attempt")
        clearParams()
        socketHandler.stopSocket()
    }


    fun stop2() {
    }

    /**
     * Closes the socket but leaves the connected flag and stored device details untouched.
     */
    override fun stop() {
        socketHandler.stopSocket()
    }

    /**
     * Only reports the search as finished through the manager; the socket and the connected flag
     * stay as they are.
     */
    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")
        socketHandler.notifySearchEnded()
    }

    override fun connectTo(device: DeviceListItem, isSmart: Boolean) {
        connectDevice(device as SmartDevice,isSmart)
    }

    override fun getContext(): Context? = callback?.getContext()

    /**
     * False before onConnected and after any clearParams.
     */
    override fun isSmart(): Boolean = connected

    /**
     * Does nothing unless connected, and names with no branch below are ignored. Some names share
     * a command string: play and pause send the same one, as do exit and esc.
     */
    override fun pressKey(hexKeyName: String) {
        if(!connected) return
        when(hexKeyName){
            "power"->{
                sendCommand("63232")
            }
            "play"->{
                sendCommand("63241")
            }
            "pause"->{
                sendCommand("63241")
            }
            "stop"->{
                sendCommand("63238")
            }
            "rec"->{
                sendCommand("63242")
            }
            "rew"->{
                sendCommand("63243")
            }
            "ff"->{
                sendCommand("63244")
            }
            "chan_up"->{
                sendCommand("63237")
            }
            "chan_down"->{
                sendCommand("63236")
            }
            "green"->{
                sendCommand("63265")
            }
            "red"->{
                sendCommand("63264")
            }
            "i"->{
                sendCommand("63273")
            }
            "menu"->{
                sendCommand("63270")
            }
            "fav"->{
                sendCommand("61466")
            }
            "blue"->{
                sendCommand("63267")
            }
            "vod"->{
                sendCommand("63281")
            }
            "msg"->{
                sendCommand("61498")
            }
            "lc"->{
                sendCommand("63271")
            }
            "yellow"->{
                sendCommand("63266")
            }
            "select"->{
                sendCommand("13")
            }
            "lng"->{
                sendCommand("61470")
            }
            "exit"->{
                sendCommand("63274")
            }
            "up"->{
                sendCommand("38")
            }
            "down"->{
                sendCommand("40")
            }
            "left"->{
                sendCommand("37")
            }
            "right"->{
                sendCommand("39")
            }
            "search"->{
                // Unlike every other key, search sends the literal word instead of a numeric
                // string.
                sendCommand("search")
            }
            "esc"->{
                sendCommand("63274")
            }
            "1"->{
                sendCommand("49")
            }
            "2"->{
                sendCommand("50")
            }
            "3"->{
                sendCommand("51")
            }
            "4"->{
                sendCommand("52")
            }
            "5"->{
                sendCommand("53")
            }
            "6"->{
                sendCommand("54")
            }
            "7"->{
                sendCommand("55")
            }
            "8"->{
                sendCommand("56")
            }
            "9"->{
                sendCommand("57")
            }
            "0"->{
                sendCommand("48")
            }
        }
    }

    /**
     * clearParams runs first. The manager then closes the socket and calls onDisconnected, which
     * clears the params again and reports onConnectionLost to the listener.
     */
    override fun disconnectDevice() {
        clearParams()
        socketHandler.disconnectAndStop()
    }

    /**
     * Returns the shared companion value, 40.
     */
    override fun getAttemptTimeoutSeconds(): Long = retryDelayMs

    /**
     * Repeating it, as disconnectDevice does by way of onDisconnected, leaves the same cleared
     * state.
     */
    private fun clearParams(){
        connected = false
        deviceName = null
        deviceId = null
        CrashReporter.reportFabric("clearing params")
    }

    private fun sendCommand(command:String){
        socketHandler.sendCommand(command)
    }

    /**
     * Name and id must be stored first, because socketHandler.connectDevice calls onConnected at once
     * and onConnected reads deviceName.
     */
    fun connectDevice(contactableDevice: SmartDevice,isSmart: Boolean){
        this.deviceName = contactableDevice.name
        this.deviceId = contactableDevice.deviceId
        CrashReporter.reportFabric("gained friendly name and id. Trying to connect")
        socketHandler.connectDevice(contactableDevice)
    }

    /**
     * Only exit, menu and vod appear as top buttons; their ids match the names handled in
     * pressKey.
     */
    override fun getRemotes(): Array<RemoteKey> {
        val topButtons = listOf(TouchpadButton("exit","Exit"),
            TouchpadButton("menu","Menu"),
            TouchpadButton("vod","Vod"))
        return arrayOf(TopButtonList(topButtons))
    }

    companion object{
        /**
         * Kept in the companion, so all instances share one value; nothing shown changes it.
         */
        private var retryDelayMs =40L
    }
}

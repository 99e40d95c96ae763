/*
 * Adapts the connection manager to the app's remote-device interface. It remembers the chosen
 * device's name and IP, maps key names to console commands, and relays connection events to the
 * registered listener. connect first announces the last saved device and then starts the base
 * remote. connectTo opens UDP to the device and reuses a saved session when its name, IP and
 * expiry match, otherwise it authenticates afresh. The manager calls back into this class for the
 * remote id, context and status changes.
 */
package app.xbox.remote

import app.xbox.protocol.KeyCodeMap
import app.xbox.session.Session
import android.content.Context
import android.widget.Toast
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import app.remote.devices.DeviceListItem
import app.remote.devices.ManualDeviceItem
import app.remote.keys.RemoteKey
import talrara.BaseRemote
import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import touchpad.TopButtonList
import touchpad.TouchpadButton

class XboxRemote(): BaseRemote(), RemoteDevice, ConnectionListener {
    private val connectionManager = XboxConnectionManager(this)
    /**
     * Null until registerListener; onDeviceFound asserts it, so a listener must be registered
     * before connect whenever a saved device exists.
     */
    private var callback: RemoteDeviceListener? = null
    private var deviceName: String? = null
    private var deviceIp: String? = null
    /**
     * Becomes true only in onConnected; every key except power is ignored while it is false.
     */
    private var connected: Boolean = false



    override fun connect(context: Context) {
        // The saved device is offered to the listener before the base remote starts.
        val oldDeviceName = SharedPrefs.getInstance().getString(XboxPrefsKeys.lastDeviceNameKey())
        val oldDeviceIp = SharedPrefs.getInstance().getString(XboxPrefsKeys.lastDeviceIpKey())
        if (hasSavedDevice(oldDeviceName, oldDeviceIp)) {
            onDeviceFound(ManualDeviceItem(oldDeviceName, oldDeviceIp))
        }
        super.start(context)
    }


    /**
     * Power toggles: if the manager is ready it disconnects, otherwise it reconnects to the last
     * chosen device. Play and pause both send the playpause alternate code. Other names try the
     * command table first, then the alternate table, and unknown names do nothing.
     */
    override fun pressKey(hexKeyName: String) {

        println(hexKeyName)

        if (hexKeyName == "power") {
            if (connectionManager.isReady()) {
                connectionManager.disconnect()
                disconnectDevice()
                return
            }
            if (deviceName == null || deviceIp == null) return
            showMessage("Powering up. Hold on...")

            // Reconnects to the last chosen device; nothing is done (checked above) if no device
            // was chosen since the last clear.
            connectTo(ManualDeviceItem(this.deviceName!!, deviceIp!!), false)
            return
        }

        if (!connected) {
            return
        }

        if (hexKeyName == "play" || hexKeyName == "pause") {

            // Throws if the key map has no alternate code for playpause.
            connectionManager.sendCommand(KeyCodeMap.alternateFor("playpause")!!)
            return
        }

        val cmd = KeyCodeMap.commandFor(hexKeyName)
        if (cmd != null) {
            connectionManager.pressButton(cmd)
            return
        }

        val alt = KeyCodeMap.alternateFor(hexKeyName)
        if (alt != null) {
            connectionManager.sendCommand(alt!!)
        }
    }

    override fun onDeviceFound(device: DeviceListItem) {
        callback!!.onDeviceFound(ElvoViaItem(this, device))
    }

    fun refreshAdapter() {

        callback?.onConnectionLost()
    }

    private fun loadSavedDevice(name: String, ip: String): Session? {
        // Returns null when the cache has expired, when any credential is missing, or when the
        // stored name or IP differs from the requested one. For example, choosing a console at a
        // new IP forces fresh authentication.
        if (connectionManager.isCacheExpired()) return null
        val secret: ArrayList<Byte>? = SharedPrefs.getInstance().getByteArray(XboxPrefsKeys.secretKey())
        val live: String? = SharedPrefs.getInstance().getString(XboxPrefsKeys.liveIdKey())
        val pub: ArrayList<Byte>? = SharedPrefs.getInstance().getByteArray(XboxPrefsKeys.publicKeyKey())
        val savedName = SharedPrefs.getInstance().getString(XboxPrefsKeys.lastDeviceNameKey())
        val savedIp = SharedPrefs.getInstance().getString(XboxPrefsKeys.lastDeviceIpKey())
        if (secret == null || live == null || pub == null || savedName != name || savedIp != ip) {
            return null
        }
        return Session(secret.toByteArray(), pub.toByteArray(), live)
    }

    private fun hasSavedDevice(name: String?, ip: String?): Boolean {
        return name != null && ip != null
    }

    private fun clearDeviceInfo() {
        this.deviceIp = null
        this.deviceName = null
        this.connected = false
    }

    companion object {}

    /**
     * Notifies the listener both before and after blocking on the heartbeat thread's end.
     */
    override fun disconnectDevice() {
        clearDeviceInfo()
        refreshAdapter()
        connectionManager.waitForConnection()
        refreshAdapter()
    }

    override fun isSmart(): Boolean {
        return connected
    }

    /**
     * Valid only after connectTo has set a name; it throws once clearDeviceInfo has run.
     */
    override fun getName(): String {
        return deviceName!!
    }

    override fun getAttemptTimeoutSeconds(): Long {
        return 15
    }

    override fun cancelConnectionAttempt() {
        // Blocks until the heartbeat thread ends and the socket is closed.
        connectionManager.reconnect()
    }

    fun stop2() {
    }

    override fun onSearchFinished() {
        callback?.onSearchFinished()
    }

    override fun getRemotes(): Array<RemoteKey?> {


        val buttons = listOf(
            TouchpadButton("back", "back"),
            TouchpadButton("nexus", "menu"),
            TouchpadButton("playpause", "play/pause")
        )
        return arrayOf(
            TopButtonList(buttons)
        )
    }

    override fun getRemoteId(): String? {
        // The IP serves as the remote id, which the manager sends to discovery and saves as the
        // last device IP.
        return deviceIp
    }

    override fun getContext(): Context? {
        return callback?.getContext()
    }

    override fun disconnect() {
        // Stops only the base remote; the connection manager's thread and socket are left as they
        // are.
        super<BaseRemote>.stop()
    }

    override fun registerListener(callback: RemoteDeviceListener) {
        this.callback = callback
    }

    override fun onDisconnected() {
        // Clearing the name and IP here means a later power press cannot reconnect until a device
        // is chosen again.
        clearDeviceInfo()
        refreshAdapter()
    }

    override fun onConnected() {
        connected = true

        // Relies on connectTo having set deviceName before any connection attempt.
        callback?.onDeviceConnected(deviceName!!)
        println("connection made! informing out")

    }

    override fun onConnectionFailed(reason: Int?, rawMessage: String?) {
        // The numeric reason is dropped; only the raw message reaches the listener.
        callback?.onConnectionAttemptFailed(null, rawMessage)
    }

    override fun connectTo(contactableDevice: DeviceListItem, instant: Boolean) {
        deviceIp = contactableDevice.ipAddress
        deviceName = contactableDevice.name
        // Busy is reset and the UDP socket is opened before the session lookup, so the helpers
        // already have a connected client when the handshake begins.
        connectionManager.setBusy(false)
        connectionManager.getUdpClient().connect(deviceIp!!, 5050)
        val xbox = loadSavedDevice(deviceName!!, deviceIp!!)
        if (xbox != null) {
            connectionManager.connectDevice(xboxObj = xbox)
            return
        }
        connectionManager.authenticate()
    }

    fun requestUpdate() {
        callback?.onConnectionLost()
    }

    override fun showMessage(msg: String) {
        getContext()?.let {
            // The toast is dropped silently when no listener or context is available.
            Toast.makeText(it, msg, Toast.LENGTH_SHORT)
                .show()
        }
    }
}

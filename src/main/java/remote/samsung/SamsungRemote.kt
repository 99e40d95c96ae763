/*
 * Drives a Samsung TV as a remote device. Discovery runs through BaseRemote, and each found device
 * is wrapped in an ElvoViaItem and handed to the registered listener. connectTo stores the ip and
 * friendly name, then starts the ConnectionManager, which is built with this object as its
 * ConnectionListener. The connection callbacks set or clear the connected flag and relay the
 * outcome to the listener. While connected, pressKey turns app key names into KEY_ codes sent
 * through the same manager. registerListener should run first: most callbacks skip a null
 * listener, but onDeviceFound throws without one.
 */
package remote.samsung

import android.content.Context
import app.instructions.DialogActions
import app.remote.devices.ConnectableDeviceItem
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import talrara.BaseRemote
import org.json.JSONObject
import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import app.remoteview.ConnectionManager
import touchpad.TopButtonList
import touchpad.TouchpadButton

class SamsungRemote: BaseRemote(), RemoteDevice, ConnectionListener {

    companion object {

        private val brand = "samsung"
        private val deviceType = "tv"
        private var deviceName = "Samsung 1"

        private val securePort = 8002

        private val port = 8001

        private val connectTimeoutSeconds = 40L

        fun getDeviceType() = deviceType
        fun getBrand() = brand
        fun getPort() = port
        fun getSecurePort() = securePort

        /**
         * Builds the click message for one key. The token form uses quoted JSON and the other form
         * uses unquoted keys and values. Both are parsed by JSONObject and serialised again, so
         * the result is standard JSON either way. For key KEY_MUTE, Cmd is Click and DataOfCmd is
         * KEY_MUTE.
         */
        fun buildKeyCommand(useToken: Boolean, key: String): String {
            val json = if (useToken) {
                "{\"method\": \"ms.remote.control\", \"params\": {\"Cmd\": \"Click\", \"DataOfCmd\": \"$key\", \"Option\": \"false\", \"TypeOfRemote\": \"SendRemoteKey\"}}"
            } else {
                "{params: {\"TypeOfRemote\": SendRemoteKey, Cmd: \"Click\", DataOfCmd: \"$key\", Option: \"false\"}, method: \"ms.remote.control\"}"
            }
            return JSONObject(json).toString()
        }

        // The token is only appended to secure (wss) URLs
        fun buildUrl(isSecureConnection: Boolean = true, ip: String, port: Int, name: String, token: String? = null): String {
            // Only "wss" gets a token.
            val scheme = if (isSecureConnection) "wss" else "ws"
            val urlPiece = "/api/v2/channels/samsung.remote.control?name=${name}"
            val baseUrl = "$scheme://$ip:$port$urlPiece"
            return token?.takeIf { isSecureConnection }?.let {
                "$baseUrl&token=$it"
            } ?: run {
                baseUrl
            }
        }
    }

    /**
     * Receives this object as its listener, so connection events come back to the overrides below,
     * and sendKey writes through it.
     */
    private val connector = ConnectionManager(this)
    /**
     * Set only by onConnected and cleared by resetParams. It gates pressKey and is what isSmart
     * reports.
     */
    private var connected = false
    private var callback: RemoteDeviceListener? = null
    /**
     * Set by connectDevice and cleared by resetParams, so getRemoteId returns null after any
     * disconnect or failure.
     */
    private var ip: String? = null
    private var friendlyName: String? = null

    /**
     * friendlyName is kept, so onConnected after a reset still has a name only if connectDevice ran
     * first.
     */
    private fun resetParams() {
        connected = false
        ip = null
        CrashReporter.reportFabric("clearing params")
    }

    private fun sendKey(key: String) {
        connector.sendCommand(key)
    }

    /**
     * Stores the target before startRunner, so the id and name are in place when connection
     * callbacks arrive.
     */
    fun connectDevice(contactableDevice: ConnectableDeviceItem, wifi: Boolean) {
        ip = contactableDevice.device.ipAddress
        friendlyName = contactableDevice.device.friendlyName
        CrashReporter.reportFabric("gained ip and friendly name. Trying to connect")
        connector.startRunner()
    }

    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")
        resetParams()
        // A disconnect is passed to the listener through onConnectionLost.
        callback?.onConnectionLost()
    }

    override fun registerListener(callback: RemoteDeviceListener) {
        this.callback = callback
    }

    /**
     * Clears the same state as a disconnect but reports onConnectionAttemptFailed instead of
     * onConnectionLost, so the listener can tell a failed attempt from a lost link.
     */
    override fun onConnectionFailed(errorCode: Int?, errorMessage: String?) {
        CrashReporter.reportFabric("reporting connection failed")
        resetParams()
        callback?.onConnectionAttemptFailed()
    }

    /**
     * State is cleared before the socket closes, so pressKey already drops keys while it shuts
     * down.
     */
    override fun disconnectDevice() {
        resetParams()
        connector.stopSocket()
    }

    override fun onConnected() {
        CrashReporter.reportFabric("reporting connection successful")
        connected = true
        // Throws if onConnected arrives before connectDevice has set friendlyName.
        callback?.onDeviceConnected(friendlyName!!)
    }

    override fun onReady() {
        callback?.onCancel()
    }

    override fun getContext(): Context? {
        return callback?.getContext()
    }

    /**
     * Starts the search through BaseRemote. Found devices and the end of the search reach the
     * listener through onDeviceFound and onSearchFinished.
     */
    override fun connect(context: Context) {
        CrashReporter.reportFabric("asked to search")
        super.start(context)
    }

    /**
     * Pairs the device with this remote in an ElvoViaItem, and throws if registerListener has not
     * run.
     */
    override fun onDeviceFound(device: DeviceListItem) {
        CrashReporter.reportFabric("report back found device: ${device.name} and ip: ${device.ipAddress}")
        callback!!.onDeviceFound(ElvoViaItem(this, device))
    }

    fun stop2() {

    }

    /**
     * Throws if item is null or not a ConnectableDeviceItem.
     */
    override fun connectTo(item: DeviceListItem?, wifi: Boolean) {
        connectDevice(item as ConnectableDeviceItem, wifi)
    }

    override fun getRemoteId(): String? {
        return ip
    }

    override fun getAttemptTimeoutSeconds(): Long {
        return connectTimeoutSeconds
    }

    /**
     * Dialog actions, such as the helpers in this package, are passed to the listener as an event,
     * and nothing happens without one.
     */
    override fun setDialogActions(dialogActions: DialogActions) {
        callback?.onEvent(dialogActions)
    }

    // Maps the app's key names to Samsung remote key codes
    override fun pressKey(hexKeyName: String) {
        // Keys pressed before onConnected marks the connection are dropped silently.
        if (!connected) return
        // Names without a branch do nothing. Several names share a code: enter and select both
        // send KEY_ENTER, and exit and back both send KEY_EXIT, while return sends KEY_BACK. For
        // example, vole+ sends KEY_VOLUP.
        when (hexKeyName) {
            "enter" -> sendKey("KEY_ENTER")
            "vole+" -> { sendKey("KEY_VOLUP") }
            "vole-" -> sendKey("KEY_VOLDOWN")
            "mutee" -> sendKey("KEY_MUTE")
            "up" -> sendKey("KEY_UP")
            "down" -> sendKey("KEY_DOWN")
            "right" -> sendKey("KEY_RIGHT")
            "left" -> sendKey("KEY_LEFT")
            "select" -> sendKey("KEY_ENTER")
            "1" -> sendKey("KEY_1")
            "2" -> sendKey("KEY_2")
            "3" -> sendKey("KEY_3")
            "4" -> sendKey("KEY_4")
            "5" -> sendKey("KEY_5")
            "6" -> sendKey("KEY_6")
            "7" -> sendKey("KEY_7")
            "8" -> sendKey("KEY_8")
            "9" -> sendKey("KEY_9")
            "0" -> sendKey("KEY_0")
            "chan_up" -> sendKey("KEY_CHUP")
            "chan_down" -> sendKey("KEY_CHDOWN")
            "hdmi" -> sendKey("KEY_HDMI")
            "info" -> sendKey("KEY_INFO")
            "exit" -> sendKey("KEY_EXIT")
            "back" -> sendKey("KEY_EXIT")
            "ch_list" -> sendKey("KEY_CH_LIST")
            "tools" -> sendKey("KEY_TOOLS")
            "pannel_ch_down" -> sendKey("KEY_PANNEL_CHDOWN")
            "dtv" -> sendKey("KEY_DTV")
            "home" -> sendKey("KEY_HOME")
            "guide" -> sendKey("KEY_GUIDE")
            "power_2" -> sendKey("KEY_POWEROFF")
            "return" -> sendKey("KEY_BACK")
            "menu" -> sendKey("KEY_MENU")
            "srcc" -> sendKey("KEY_SOURCE")
            "play" -> sendKey("KEY_PLAY")
            "pause" -> sendKey("KEY_PAUSE")
            "stop" -> sendKey("KEY_STOP")
            "power" -> sendKey("KEY_POWER")
            "red" -> sendKey("KEY_RED")
            "green" -> sendKey("KEY_GREEN")
            "yellow" -> sendKey("KEY_YELLOW")
            "blue" -> sendKey("KEY_BLUE")
            "rew" -> sendKey("KEY_REWIND")
            "ff" -> sendKey("KEY_FAST_FORWARD")
            "contents" -> sendKey("KEY_CONTENTS")
        }
    }

    override fun isSmart(): Boolean {
        return connected
    }

    override fun cancelConnectionAttempt() {
        CrashReporter.reportFabric("requesting to stop the connection attempt")
        // Stopping an attempt reuses disconnectDevice, which clears state and closes the socket.
        disconnectDevice()
    }

    /**
     * Stops the device search only, because an open TV connection is closed by disconnectDevice.
     */
    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")
        super.stop()
    }

    override fun getRemotes(): Array<RemoteKey> {
        // The ids must match names handled in pressKey or the buttons do nothing.
        val topButtons = listOf(
                TouchpadButton("back", "Back"),
                TouchpadButton("home", "Home"),
                TouchpadButton("vole-", "Vol -"),
                TouchpadButton("vole+", "Vol +")
        )
        return arrayOf(TopButtonList(topButtons))
    }

    override fun registerDiscovery() {
        registerServices()
    }

    override fun onSearchFinished() {
        CrashReporter.reportFabric("reporting back the search has ended (from the connect sdk)")
        callback?.onSearchFinished()
    }
}

/*
 * Connects the generic RemoteDevice interface to a TV on the network, using the search inherited
 * from AppleTvSearch, login through AppleTvLogin, pairing through ApplePairer and commands through
 * the shared AppleTvClient. registerListener must be called first, because it stores the listener
 * and builds the lateinit connectors. connect then starts the search, and each device found is
 * wrapped and reported to the listener. connectTo starts a login; a failed login starts pairing
 * and shows the instruction dialog, while a successful one marks the adapter connected and reports
 * the device name. pressKey sends nothing until then.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.content.Context
import android.util.Log
import app.remote.devices.DeviceListItem
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter

class AppleTvAdapter : AppleTvSearch(), RemoteDevice, AppleTvLogin.LoginCallback,
    AdapterCallbacks {
    /**
     * These three are created in initConnectors, so using them before registerListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appleTvPair: ApplePairer
    private lateinit var appleTvLogin: AppleTvLogin
    private lateinit var volleyConnector: AppleTvClient
    private var deviceAddress: String? = null
    private var connected: Boolean = false
    private var sessionToken: String? = null

    private var callback: RemoteDeviceListener? = null

    private fun clearParams() {
        CrashReporter.reportFabric("apple adapter clearing params")
        connected = false
        deviceAddress = null
        sessionToken = null
    }

    private fun initConnectors() {
        AppleTvClient.init(context)
        // The context comes from the listener, so the listener has to be stored before this runs,
        // which is the order registerListener keeps.
        super.initialize(context!!)
        appleTvLogin = AppleTvLogin(this)
        appleTvPair = ApplePairer(this)
        volleyConnector = AppleTvClient.getInstance()
    }

    private var dialogController :AppleTvDialogController? = null

    private fun attachDialog() {
        callback?.let {
            // The controller is created once from the listener's context and reused on later
            // pairing attempts.
            if (dialogController == null && callback?.context != null) {
                dialogController = AppleTvDialogController(callback?.context!!)
            }
            // Hands the controller to the listener as an event; onConnected later dismisses the
            // dialog through this same reference.
            it.onEvent(dialogController!!)
        }

    }

    private fun releaseConnection() {
        // Only tells the listener; the pairer and the search are left running.
        callback?.onConnectionLost()


    }


    private fun sendKey(key: String) {
        Log.d("remote_log", "sending key: $key)")
        volleyConnector.sendPrompt(key)

    }

    override fun onDeviceFound(device: ConnectableAppleTv?) {
        appleTvLogin.startLogin(device!!)
    }

    /**
     * A connection attempt may last up to 120 seconds.
     */
    override fun getAttemptTimeoutSeconds(): Long = 120L
    /**
     * Reports the connection state: true from onConnected until clearParams.
     */
    override fun isSmart(): Boolean = connected

    val context: Context?
        get() = callback?.context

    override fun cancelConnectionAttempt() {
        CrashReporter.reportFabric("requesting to stop the connection attempt")
        releaseConnection()


    }

    override fun onSearchFinished() {

        CrashReporter.reportFabric("reporting back the search has ended (apple search adapter)")
        callback?.onSearchFinished()
    }

    fun stop2() {
        appleTvPair.stop()
        releaseMulticastLock()
    }


    override fun connect(context: Context) {
        CrashReporter.reportFabric("apple tv asked to search")
        // connect and disconnect only start and stop the inherited search; disconnectDevice is
        // what ends a device session.
        super@AppleTvAdapter.start(context)
    }

    override fun disconnect() {

        CrashReporter.reportFabric("asked to stop the search")
        super@AppleTvAdapter.stop()
    }

    override fun registerListener(callback: RemoteDeviceListener) {
        this.callback = callback

        initConnectors()

    }

    override fun disconnectDevice() {
        // State is cleared before the listener is told, so the listener already sees isSmart as
        // false.
        clearParams()
        releaseConnection()

    }

    fun onConnected() {
        CrashReporter.reportFabric("reporting connection successful")
        connected = true
        // The safe call skips dismissal when pairing never created a dialog.
        dialogController?.dismissDialog()
        callback?.onDeviceConnected(deviceAddress!!)
    }


    fun connectDevice(device: AppleTvDevice, isRetry: Boolean) {
        // The device name, not its IP address, is what gets stored and later reported through
        // onDeviceConnected.
        deviceAddress = device.name

        appleTvLogin.startLogin(device)

    }

    /**
     * A false result means the login failed, so pairing starts from the inherited localAddress and
     * the instruction dialog is attached; a true result completes the connection.
     */
    override fun onResult(result: Boolean) {
        if (!result) {
            val address = localAddress
            appleTvPair.start(address!!)
            attachDialog()
        } else {
            onConnected()
        }

    }

    override fun pressKey(hexKeyName: String) {

        // Keys pressed before a connection exists are dropped without any report.
        if (!connected) {
            return
        }

        // "back" sends the same "menu" command, "play" uses playPause instead of a prompt, and any
        // other name is ignored.
        when (hexKeyName) {
            "menu" -> {
                sendKey("menu")
            }

            "up" -> {
                sendKey("up")
            }

            "down" -> {
                sendKey("down")
            }

            "left" -> {
                sendKey("left")
            }

            "right" -> {
                sendKey("right")
            }

            "select" -> {
                sendKey("select")
            }

            "play" -> {
                volleyConnector.playPause()
            }

            "back" -> {
                sendKey("menu")
            }
        }
    }


    override fun onDeviceFound(device: DeviceListItem) {
        CrashReporter.reportFabric("report back found device: ${device.name} and ip: ${device.ipAddress}")
        // Each found device is wrapped together with this adapter before it is passed to the
        // listener.
        callback!!.onDeviceFound(
            ElvoViaItem(
                this,
                device
            )
        )
    }

    override fun connectTo(deviceListItem: DeviceListItem, isRetry: Boolean) {
        // The cast requires every item passed here to be an AppleTvDevice; any other subtype
        // throws ClassCastException.
        connectDevice(deviceListItem as AppleTvDevice, isRetry)
    }


    companion object
}

package talrara

import android.content.Context
import android.os.Handler
import android.util.Log
import app.remote.StringListener
import app.remote.TextInputDialog
import app.remote.devices.ConnectableDeviceItem
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import com.connectsdk.core.TextInputStatusInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.WebOSTVService
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.WebAppSession
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import config.StringIds
import items.EmptyItem
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import app.connect.RemoteUtils
import touchpad.TopButtonList
import touchpad.TouchpadButton
import touchpad.TouchpadController

/**
 * Acts as a webOS TV remote built on Connect SDK. Found devices are wrapped and handed to the
 * registered listener, and connectTo makes this object the device listener. onDeviceReady then
 * stores the webOS service that pressKey drives. Several callbacks use callback!!, so
 * registerListener must run before discovery or connection events arrive.
 */
class TalraRaRemoteAdapter : BaseRemote(), RemoteDevice, ConnectableDeviceListener, StringListener {

    /**
     * Set only in onDeviceReady and cleared by resetConnection. Every pressKey branch dereferences
     * it with !!, guarded only by the connected flag.
     */
    private var webOsService: WebOSTVService? = null
    /**
     * True from onDeviceReady finding a "webOS TV" service until the next resetConnection. isSmart
     * reports it, and pressKey returns early while it is false.
     */
    private var connected: Boolean = false
    /**
     * onValue sends pairing codes to this device; a code entered after resetConnection is dropped
     * by the safe call.
     */
    private var device: ConnectableDevice? = null
    private var callback: RemoteDeviceListener? = null
    private var context: Context? = null
    /**
     * Created on the first pairing request and reused afterwards. resetConnection does not clear
     * it.
     */
    private var pairingDialog: TextInputDialog? = null
    /**
     * Local mute state, flipped before each "mutee" press and sent to the TV. It starts false and
     * is not read from the TV.
     */
    private var muted: Boolean = false
    private val handler: Handler = Handler()
    /**
     * Power state tracked the same way: it starts true, so the first "power" press sends powerOff.
     */
    private var powerOn: Boolean = true
    /**
     * One listener instance shared by every key, media, volume, power and channel command in
     * pressKey.
     */
    private var messageListener: WebAppSession.MessageListener = WebAppMessageLogger()

    /**
     * Clears the connection fields only. The pairing dialog, callback, muted and powerOn keep
     * their values.
     */
    private fun resetConnection() {
        connected = false
        webOsService = null
        device = null
    }

    private fun showPairingDialog() {
        // The dialog takes its context from callback?.context, so registerListener must have run
        // first.
        if (pairingDialog == null) {
            pairingDialog = TextInputDialog(callback?.context, this, 2)
        }
        // This adapter is the dialog's StringListener, so the entered text arrives in onValue.
        callback?.onEvent(pairingDialog!!)
    }

    private fun subscribeTextInputStatus() {
        // Runs from onDeviceReady right after webOsService is assigned, which the !! relies on.
        // Results go to a listener that ignores them.
        webOsService!!.subscribeTextInputStatus(NoOpTextInputListener())
    }

    /**
     * Both failure and connected callbacks fire, in that order, after the state is reset by
     * disconnectDevice.
     */
    private fun handleDisconnect() {
        // Runs first, so connected is already false when the listeners react, and pressKey calls
        // made from them return early.
        disconnectDevice()
        callback!!.onConnectionAttemptFailed()
        callback!!.onConnectionLost()
    }

    override fun registerListener(callback: RemoteDeviceListener) {
        this.callback = callback
    }

    /**
     * Receives the text typed into the pairing dialog.
     */
    override fun onValue(userInput: String) {
        device?.sendPairingKey(userInput)
    }

    override fun connect(context: Context) {
        CrashReporter.reportFabric("lg_webos_searching")
        this.context = context
        start(context)
    }

    override fun onDeviceFound(device: DeviceListItem) {
        // Each found item is wrapped together with this adapter before it reaches the listener.
        callback!!.onDeviceFound(ElvoViaItem(this, device))
    }

    override fun disconnect() {
        stop()
    }

    fun stop2() {

    }


    override fun onSearchFinished() {
        callback?.onSearchFinished()
    }

    override fun connectTo(device: DeviceListItem, isReconnect: Boolean) {
        // The cast throws ClassCastException for any list item that is not a
        // ConnectableDeviceItem.
        connectDevice(device as ConnectableDeviceItem, isReconnect)
    }

    override fun isSmart(): Boolean {
        return connected
    }

    override fun onCapabilityUpdated(device: ConnectableDevice, added: List<String>, removed: List<String>) {
        println(removed)
    }

    override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
        println(error)
        handleDisconnect()
    }

    override fun onDeviceDisconnected(device: ConnectableDevice) {
        handleDisconnect()
    }

    /**
     * Checks every service, and only ones named exactly "webOS TV" set up the connection. With no
     * match, no connected callback fires here. With several matches, each one reassigns the
     * service and calls onDeviceConnected.
     */
    override fun onDeviceReady(device: ConnectableDevice) {
        for (service in device.services) {
            if (service.serviceName == "webOS TV") {
                if (StringIds.isGStore) {
                    CrashReporter.reportFabric("lg_webos_connected_gstore")
                } else {
                    CrashReporter.reportFabric("lg_webos_connected")
                }
                // The name check above is what this cast depends on.
                webOsService = service as WebOSTVService
                connected = true
                subscribeTextInputStatus()
                callback!!.onDeviceConnected(device.friendlyName)
            }
        }
    }

    /**
     * The pairing type is not examined; every pairing request opens the same text dialog.
     */
    override fun onPairingRequired(device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType) {
        println(service)
        showPairingDialog()
    }

    override fun cancelConnectionAttempt() {
        disconnectDevice()
    }

    override fun getRemotes(): Array<RemoteKey> {
        // Returns an empty item followed by a button row. The row's ids back, home, vole+ and
        // vole- match pressKey names; the shared keyboard button sits between them.
        return arrayOf<RemoteKey>(
            EmptyItem(), TopButtonList(
                listOf(
                    TouchpadButton("back", "Back"),
                    TouchpadButton("home", "Home"),
                    TouchpadController.keyboardButton,
                    TouchpadButton("vole+", "Vol +"),
                    TouchpadButton("vole-", "Vol -")
                )
            )
        )

    }

    override fun registerDiscovery() {
        // Registers the webOS service with SSDP discovery on the shared manager.
        DiscoveryManager.getInstance().registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
    }

    override fun pressKey(hexKeyName: String) {
        // Keys pressed before onDeviceReady, or after a disconnect, make no call.
        if (!connected) return

        // Navigation, media, power and volume keys go through service controls with the shared
        // listener. Characters and delete go through text input. Some names share an action: ok
        // and select send ENTER; exit and back go back; menu, home and smart go home.
        when (hexKeyName) {
            "back" -> webOsService!!.keyControl.back(messageListener)
            "del" -> webOsService!!.textInputControl.sendDelete()
            "delete" -> webOsService!!.textInputControl.sendDelete()
            "down" -> webOsService!!.keyControl.down(messageListener)
            "ff" -> webOsService!!.mediaControl.fastForward(messageListener)
            "-" -> webOsService!!.textInputControl.sendText("-")
            ";" -> webOsService!!.textInputControl.sendText(";")
            "=" -> webOsService!!.textInputControl.sendText("=")
            "@" -> webOsService!!.textInputControl.sendText("@")
            "backspace" -> webOsService!!.textInputControl.sendDelete()
            "[", "\\", "]", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0" -> webOsService!!.textInputControl.sendText(hexKeyName)
            "ok" -> webOsService!!.sendKeyCode(KeyControl.KeyCode.ENTER, messageListener)
            "select" -> webOsService!!.sendKeyCode(KeyControl.KeyCode.ENTER, messageListener)
            " " -> webOsService!!.textInputControl.sendText(" ")
            "space" -> webOsService!!.textInputControl.sendText(" ")
            "exit" -> webOsService!!.keyControl.back(messageListener)
            "up" -> webOsService!!.keyControl.up(messageListener)
            "power" -> {
                // Example: the first press sees powerOn true, sets it false and sends powerOff.
                // The second press sets it true and sends powerOn.
                if (powerOn) {
                    powerOn = false
                    webOsService!!.powerControl.powerOff(messageListener)
                } else {
                    powerOn = true
                    webOsService!!.powerControl.powerOn(messageListener)
                }
            }
            "menu" -> webOsService!!.keyControl.home(messageListener)
            "mutee" -> {
                // Example: from false, the first press sets true and sends setMute(true). The next
                // press sends setMute(false).
                muted = !muted
                webOsService!!.volumeControl.setMute(muted, messageListener)
            }
            "vole-" -> webOsService!!.volumeControl.volumeDown(messageListener)
            "vole+" -> webOsService!!.volumeControl.volumeUp(messageListener)
            "ch-" -> webOsService!!.tvControl.channelDown(messageListener)
            "ch+" -> webOsService!!.tvControl.channelUp(messageListener)
            "rew" -> webOsService!!.mediaControl.rewind(messageListener)
            "pause" -> webOsService!!.mediaControl.pause(messageListener)
            "play" -> webOsService!!.mediaControl.play(messageListener)
            "stop" -> webOsService!!.mediaControl.stop(messageListener)
            "right" -> webOsService!!.keyControl.right(messageListener)
            "left" -> webOsService!!.keyControl.left(messageListener)
            "home" -> webOsService!!.keyControl.home(messageListener)
            "enter" -> webOsService!!.textInputControl.sendEnter()
            "smart" -> webOsService!!.keyControl.home(messageListener)
            // Any other key is typed as text when it passes the character check
            else -> if (RemoteUtils.isSingleWordChar(hexKeyName)) {
                // Keys that match no branch and fail the check make no call.
                webOsService!!.textInputControl.sendText(hexKeyName)
            }
        }
    }


    override fun getAttemptTimeoutSeconds(): Long {
        // Time allowed for a connection attempt, in seconds.
        return 60
    }

    fun connectDevice(contactableDevice: ConnectableDeviceItem, isReconnect: Boolean) {
        device = contactableDevice.device
        // The listener is added before connect, so ready, pairing and failure events raised during
        // the connection reach this adapter.
        device!!.addListener(this)
        device!!.connect()
    }

    override fun disconnectDevice() {
        try {
            // Any exception from disconnect is caught, so resetConnection still runs. When no
            // service was ever set, only the reset happens.
            webOsService?.disconnect()
        } catch (e: Exception) { }
        resetConnection()
    }

    /**
     * Passed to subscribeTextInputStatus; both outcomes are ignored.
     */
    internal class NoOpTextInputListener : TextInputControl.TextInputStatusListener {
        override fun onSuccess(info: TextInputStatusInfo?) {

        }

        override fun onError(error: ServiceCommandError?) {

        }
    }

    /**
     * Every command result logs a debug line under the tag "lgdbg". Nothing else happens: no retry
     * and no callback to the listener.
     */
    internal class WebAppMessageLogger : WebAppSession.MessageListener {
        override fun onMessage(message: Any?) {
            Log.d("lgdbg", "success lg adapter")

        }

        override fun onError(error: ServiceCommandError?) {
            Log.d("lgdbg", "failure lg adapter")

        }

        override fun onSuccess(result: Any?) {
            Log.d("lgdbg", "success lg adapter")

        }
    }

    companion object
}

/*
 * Connects the app's generic remote interface to a Roku device through Connect SDK. Discovery
 * starts in BaseRemote via connect, and each found device is wrapped and passed to the registered
 * RemoteDeviceListener. connectTo then attaches this adapter to the device as its
 * ConnectableDeviceListener, and onDeviceReady picks the Roku service, sets ready and reports the
 * device name. pressKey turns key ids into RokuService calls, but only while ready is true.
 * rokuService, device and ready are shared state that resetState clears on disconnect or loss;
 * registerListener must run before discovery, since most callbacks dereference the listener with
 * !!.
 */
package elvovia.roku

import android.content.Context
import android.util.Log
import app.connect.RemoteUtils
import app.remote.devices.ConnectableDeviceItem
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import com.connectsdk.core.TextInputStatusInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.WebAppSession
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import config.StringIds
import items.EmptyItem
import talrara.BaseRemote
import touchpad.TopButtonList
import touchpad.TouchpadButton
import touchpad.TouchpadController

/**
 * Plays three roles: BaseRemote gives discovery, RemoteDevice is what the app calls, and
 * ConnectableDeviceListener receives the SDK's connection events for the chosen device.
 */
class RokuRemoteAdapter : BaseRemote(), RemoteDevice, ConnectableDeviceListener {

    /**
     * Assigned only in onDeviceReady, just before ready becomes true, and cleared with it in
     * resetState, so it is non-null whenever ready is true.
     */
    private var rokuService: RokuService? = null
    private var ready: Boolean = false
    /**
     * The device chosen in connectDevice; it keeps that device after a failed attempt until
     * disconnectDevice runs.
     */
    private var device: ConnectableDevice? = null
    private var callback: RemoteDeviceListener? = null
    private var context: Context? = null
    /**
     * One listener is shared by every key command, so command results are only logged and never
     * reach the app.
     */
    private var messageListener: WebAppSession.MessageListener = RokuMessageLogger()

    companion object {

    }

    /**
     * Requires rokuService to be set; its only caller is onDeviceReady, right after the
     * assignment.
     */
    private fun subscribeTextInput() {
        rokuService!!.subscribeTextInputStatus(TextInputStatusLogger())
    }

    /**
     * Leaves callback and context in place, so the same listener keeps getting events on the next
     * search.
     */
    private fun resetState() {
        ready = false
        rokuService = null
        device = null
    }

    override fun registerListener(callback: RemoteDeviceListener) {
        this.callback = callback
    }

    /**
     * Records an analytics event before starting discovery, so searches are counted even if
     * nothing is found.
     */
    override fun connect(context: Context) {
        this.context = context
        CrashReporter.reportFabric("roku_smart_searching")
        super.start(context)
    }

    override fun onDeviceFound(device: DeviceListItem) {
        // Wrapping the item with this adapter lets the app later route connectTo back to the
        // adapter that found it.
        callback!!.onDeviceFound(ElvoViaItem(this, device))
    }

    fun connectDevice(contactableDevice: ConnectableDeviceItem, autoConnect: Boolean) {
        device = contactableDevice.device
        // The listener is added before connect so that onDeviceReady or onConnectionFailed from
        // this attempt reach this adapter.
        device!!.addListener(this)

        device!!.connect()
    }

    override fun disconnect() {
        // Only stops discovery; an open device connection stays up until disconnectDevice.
        super.stop()
    }

    override fun disconnectDevice() {
        // Teardown goes pairing, then device, then service; any exception is swallowed so
        // resetState still runs.
        try {
            device?.cancelPairing()
            device?.disconnect()
            rokuService?.disconnect()
        } catch (ignored: Exception) {
        }

        resetState()
    }

    fun stop2() {

    }

    override fun onSearchFinished() {
        if (callback != null) {
            callback!!.onSearchFinished()
        }
    }

    override fun connectTo(item: DeviceListItem, autoConnect: Boolean) {
        // Every item passed here must be a ConnectableDeviceItem, or the cast throws
        // ClassCastException.
        val deviceItem = (item as ConnectableDeviceItem)
        connectDevice(deviceItem, autoConnect)
    }

    /**
     * Reports whether a Roku service is connected and key presses will be sent.
     */
    override fun isSmart() = ready

    override fun onCapabilityUpdated(device: ConnectableDevice, added: List<String>, removed: List<String>) {
        println(removed)
    }

    override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
        println(error)
        // State is not reset here, so cancelConnectionAttempt or disconnectDevice is still needed
        // to clear the failed device.
        callback?.onConnectionAttemptFailed()
    }

    /**
     * The callback is told via onConnectionLost, and state is reset afterwards so later key
     * presses are dropped by the ready check.
     */
    override fun onDeviceDisconnected(device: ConnectableDevice) {
        callback!!.onConnectionLost()

        resetState()
    }

    override fun onDeviceReady(device: ConnectableDevice) {
        // Services are matched by name. If several are named "Roku", the last one wins and the
        // callback fires once for each. If none is, ready stays false and no connection is
        // reported.
        for (service in device.services) {
            if (service.serviceName == "Roku") {
                rokuService = service as RokuService

                // Only the analytics event name differs between the two store builds.
                if (StringIds.isGStore) {
                    CrashReporter.reportFabric("roku_smart_connected_gstore")
                } else {
                    CrashReporter.reportFabric("roku_smart_connected")
                }

                // ready must be set before subscribeTextInput and the callback, since the callback
                // may immediately start sending keys through pressKey.
                ready = true
                subscribeTextInput()
                val deviceName = device.friendlyName
                callback!!.onDeviceConnected(deviceName)
            }
        }
    }

    override fun onPairingRequired(device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType) {
        // Pairing requests are only printed; no pairing step runs, so the connection goes no
        // further from here.
        println(service)
    }

    override fun cancelConnectionAttempt() {
        // Cancelling a pending attempt uses the same full teardown as a user disconnect.
        disconnectDevice()
    }

    /**
     * Always the same fixed ten seconds.
     */
    override fun getAttemptTimeoutSeconds(): Long = 10

    /**
     * The "vole+" and "vole-" ids here must match the cases in pressKey, or the buttons do
     * nothing.
     */
    override fun getRemotes(): Array<RemoteKey> {
        return arrayOf(
                EmptyItem(),
                TopButtonList(listOf(

                        TouchpadButton("back", "Back"),
                        TouchpadButton("home", "Home"),
                        TouchpadController.keyboardButton,

                        TouchpadButton("vole+", "Vol +"),
                        TouchpadButton("vole-", "Vol -")
                )))
    }

    override fun registerDiscovery() {
        // Registers RokuService with SSDP so the discovery started in connect can find Roku
        // devices on the network.
        DiscoveryManager.getInstance().registerDeviceService(RokuService::class.java, SSDPDiscoveryProvider::class.java)
    }

    override fun pressKey(hexKeyName: String) {
        // Presses made before onDeviceReady or after a reset return here without any network call.
        if (!ready) {
            return
        }

        // For example, "vole+" calls volUp, while "a" matches no case and goes to the else branch.
        // There it is sent as text only if RemoteUtils.isSingleWordChar accepts it; other unknown
        // ids are dropped silently.
        when (hexKeyName) {
            "backspace" -> rokuService!!.textInputControl.sendDelete()
            "delete" -> rokuService!!.textInputControl.sendDelete()
            "del" -> rokuService!!.textInputControl.sendDelete()
            "space", " " -> rokuService!!.textInputControl.sendText(" ")
            "enter" -> rokuService!!.textInputControl.sendEnter()
            "vole+" -> rokuService!!.volUp(messageListener)
            "vole-" -> rokuService!!.volDown(messageListener)
            "mutee" -> rokuService!!.volMute(messageListener)

            "home" -> rokuService!!.keyControl.home(messageListener)
            "back" -> rokuService!!.keyControl.back(messageListener)
            "up" -> rokuService!!.keyControl.up(messageListener)
            "down" -> rokuService!!.keyControl.down(messageListener)
            "left" -> rokuService!!.keyControl.left(messageListener)
            "right" -> rokuService!!.keyControl.right(messageListener)
            "ok" -> rokuService!!.keyControl.ok(messageListener)
            "select" -> rokuService!!.keyControl.ok(messageListener)

            "rew" -> rokuService!!.mediaControl.rewind(messageListener)
            "ff" -> rokuService!!.mediaControl.fastForward(messageListener)
            "instantReplay" -> rokuService!!.instantReplay(messageListener)
            "play" -> rokuService!!.mediaControl.play(messageListener)
            "power" -> rokuService!!.power(messageListener)

            //App channels========================================
            "youtube" -> rokuService!!.launchChannel("837", messageListener)
            "crackle" -> rokuService!!.launchChannel("837", messageListener)
            "netflix" -> rokuService!!.launchChannel("12", messageListener)
            "amazon" -> rokuService!!.launchChannel("13", messageListener)
            "itvhub" -> rokuService!!.launchChannel("42329", messageListener)
            "nowtv" -> rokuService!!.launchChannel("20242", messageListener)
            "iplayer" -> rokuService!!.launchChannel("11703", messageListener)
            "astrix" -> rokuService!!.astrix(messageListener)

            //Input channels===========================
            "!" -> rokuService!!.textInputControl.sendText("!")
            "#" -> rokuService!!.textInputControl.sendText("#")
            "$" -> rokuService!!.textInputControl.sendText("$")
            "%" -> rokuService!!.textInputControl.sendText("%")
            "&" -> rokuService!!.textInputControl.sendText("&")
            "(" -> rokuService!!.textInputControl.sendText("(")
            ")" -> rokuService!!.textInputControl.sendText(")")
            "*" -> rokuService!!.textInputControl.sendText("*")
            "-" -> rokuService!!.textInputControl.sendText("-")
            "0" -> rokuService!!.textInputControl.sendText("0")
            "1" -> rokuService!!.textInputControl.sendText("1")
            "2" -> rokuService!!.textInputControl.sendText("2")
            "3" -> rokuService!!.textInputControl.sendText("3")
            "4" -> rokuService!!.textInputControl.sendText("4")
            "5" -> rokuService!!.textInputControl.sendText("5")
            "6" -> rokuService!!.textInputControl.sendText("6")
            "7" -> rokuService!!.textInputControl.sendText("7")
            "8" -> rokuService!!.textInputControl.sendText("8")
            "9" -> rokuService!!.textInputControl.sendText("9")
            ";" -> rokuService!!.textInputControl.sendText(";")
            "=" -> rokuService!!.textInputControl.sendText("=")
            "@" -> rokuService!!.textInputControl.sendText("@")
            "[" -> rokuService!!.textInputControl.sendText("[")
            "\\" -> rokuService!!.textInputControl.sendText("\\")
            "]" -> rokuService!!.textInputControl.sendText("]")
            "^" -> rokuService!!.textInputControl.sendText("^")
            else -> {
                // Any id not listed above reaches Roku only when isSingleWordChar accepts it, so
                // multi-character ids never become typed text.
                if (RemoteUtils.isSingleWordChar(hexKeyName)) {
                    rokuService!!.textInputControl.sendText(hexKeyName)
                }
            }
        }
    }

    /**
     * Passed to subscribeTextInputStatus in subscribeTextInput; its handlers have no body, so
     * text-input status updates have no effect.
     */
    private class TextInputStatusLogger : TextInputControl.TextInputStatusListener {
        override fun onError(error: ServiceCommandError) {

        }

        override fun onSuccess(info: TextInputStatusInfo) {

        }
    }

    /**
     * Every outcome is only written to the debug log under the same tag; nothing is rethrown or
     * passed on.
     */
    private class RokuMessageLogger() : WebAppSession.MessageListener {
        override fun onError(error: ServiceCommandError) {
            Log.d("remote_debug", "failure roku adapter")
        }

        override fun onMessage(message: Any) {
            Log.d("remote_debug", "success roku adapter")
        }

        /**
         * onSuccess and onMessage write the same log line, so the two cannot be told apart in the
         * log.
         */
        override fun onSuccess(message: Any?) {
            Log.d("remote_debug", "success roku adapter")
        }
    }
}

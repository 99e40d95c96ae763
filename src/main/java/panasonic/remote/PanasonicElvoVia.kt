/*
 * Adapts a network-controlled TV to the app's remote-device interface. Discovery results are
 * wrapped as device-list items for the registered listener. Choosing one stores its address and
 * name and sends a probe key through SoapKeySender. The sender reports back through this object's
 * ConnectionListener methods, which set or clear the connected flag and forward connect, failure
 * and loss events to the listener. pressKey maps button ids to key codes and forwards them only
 * while connected, so registerListener must run before discovery and a successful probe must come
 * before any key press.
 */
package panasonic.remote

import android.content.Context
import app.remote.devices.ConnectableDeviceItem
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import talrara.BaseRemote
import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import touchpad.TopButtonList
import touchpad.TouchpadButton

/**
 * Serves both as the RemoteDevice the UI drives and as the ConnectionListener that its own
 * SoapKeySender reports to.
 */
class PanasonicElvoVia : BaseRemote(), RemoteDevice, ConnectionListener {
    companion object {
    }

    /**
     * Only onConnected sets this, and only clearParams clears it; pressKey depends on it, and
     * isSmart reports it.
     */
    private var connected = false
    /**
     * SoapKeySender reads this through getRemoteId and sends nothing while it is null, calling
     * onDisconnected instead.
     */
    private var ipAddress: String? = null
    private var friendlyName: String? = null
    private var listener: RemoteDeviceListener? = null

    /**
     * Holds this object as its callback, so the reply to each key comes back into onConnected,
     * onConnectionFailed or onDisconnected here.
     */
    private var sender = SoapKeySender(this)


    private fun sendKey(hexKey: String) {
        println("sending key: $hexKey)")

        sender.sendKeyRequest(hexKey)
    }

    /**
     * Resets state so that pressKey drops keys and the sender refuses to send until a device is
     * chosen again through connectTo.
     */
    private fun clearParams() {
        connected = false
        ipAddress = null
        CrashReporter.reportFabric("clearing params")
    }

    /**
     * Reached from the sender when an ordinary key gets a non-200 reply or no address is set; the
     * listener hears that the connection was lost.
     */
    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")

        clearParams()

        stopListener()
    }

    /**
     * Reached when the probe gets a non-200 reply or any request fails on the network; the
     * listener is told the attempt failed, not that a connection was lost.
     */
    override fun onConnectionFailed(code: Int?, errorMessage: String?) {
        CrashReporter.reportFabric("reporting connection failed")

        clearParams()

        listener?.onConnectionAttemptFailed()
    }

    /**
     * Evaluates to null when no listener is registered; otherwise it forwards onConnectionLost.
     */
    private fun stopListener() = listener?.let {
        it.onConnectionLost()
    }

    override fun onSearchFinished() {
        CrashReporter.reportFabric("reporting back the search has ended (from the connect sdk)")

        listener?.onSearchFinished()
    }

    override fun onConnected() {
        CrashReporter.reportFabric("reporting connection successful")

        connected = true
        // friendlyName is set in onContactableDeviceReady before the probe is sent, so it is
        // non-null when the probe succeeds; onConnected reached any other way would throw here.
        listener?.onDeviceConnected(friendlyName!!)
    }

    override fun registerListener(calback: RemoteDeviceListener) {
        listener = calback
    }

    override fun connect(context: Context) {
        CrashReporter.reportFabric("asked to search")

        super.start(context)
    }

    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")

        super.stop()
    }

    override fun getRemoteId() = ipAddress

    override fun getContext() = listener?.getContext()

    /**
     * Only notifies the listener; connection state is left as it is.
     */
    override fun cancelConnectionAttempt() {

        CrashReporter.reportFabric("requesting to stop the connection attempt")

        stopListener()
    }

    /**
     * Same effect as onDisconnected, without the crash-report message.
     */
    override fun disconnectDevice() {

        clearParams()

        stopListener()
    }

    fun onDeviceRemoved() {
    }

    /**
     * The cast throws ClassCastException for any DeviceListItem that is not a
     * ConnectableDeviceItem.
     */
    override fun connectTo(item: DeviceListItem, seenBefore: Boolean) {
        val contactableDevice = item as ConnectableDeviceItem

        onContactableDeviceReady(contactableDevice, seenBefore)
    }

    override fun isSmart() = connected

    /**
     * The address must be stored before the probe, because the sender reads it through getRemoteId
     * at once. If it were still null, onDisconnected would run in place of a request.
     */
    fun onContactableDeviceReady(contactableDevice: ConnectableDeviceItem, seenBefore: Boolean) {

        ipAddress = contactableDevice.device.ipAddress
        friendlyName = contactableDevice.device.friendlyName

        CrashReporter.reportFabric("gained ip and friendly name. Trying to connect")

        // The cancel key doubles as a connection probe: a 200 reply to it triggers onConnected, which
        // marks the remote connected, and a non-200 reply or network failure triggers
        // onConnectionFailed.
        sender.sendCancelKey()
    }

    /**
     * Wraps the device together with this remote, so the item the user picks can be routed back to
     * connectTo here. A listener must already be registered, since the !! throws otherwise.
     */
    override fun onDeviceFound(device: DeviceListItem) {
        CrashReporter.reportFabric("report back found device: ${device.name} and ip: ${device.ipAddress}")

        listener!!.onDeviceFound(ElvoViaItem(this, device))
    }

    /**
     * A connection attempt is given 30 seconds.
     */
    override fun getAttemptTimeoutSeconds() = 30L

    override fun getRemotes(): Array<RemoteKey> {
        // Touchpad top row; these ids must match the names handled in pressKey.
        return arrayOf(
                TopButtonList(listOf(
                        TouchpadButton("back", "Back"),
                        TouchpadButton("home", "Home"),
                        TouchpadButton("vole-", "Vol -"),
                        TouchpadButton("vole+", "Vol +")
                ))
        )
    }

    /**
     * Discovery registration is delegated to the inherited registerServices.
     */
    override fun registerDiscovery() = registerServices()

    /**
     * Ids that match no branch send nothing. Several ids share one code; for example, "back" and
     * "return" both send NRC_RETURN-ONOFF.
     */
    override fun pressKey(hexKeyName: String) {

        // Every key is dropped until a probe has succeeded, so buttons do nothing until onConnected has
        // run.
        if (!connected) {
            return
        }

        // Values beginning with "product_id=" are sent by SoapKeySender as app launches, and all
        // other values are sent as key events.
        when (hexKeyName) {
            "power" -> sendKey("NRC_POWER-ONOFF")
            "enter" -> sendKey("NRC_ENTER-ONOFF")
            "green" -> sendKey("NRC_GREEN-ONOFF")
            "drive" -> sendKey("NRC_DRIVE-ONOFF")
            "yellow" -> sendKey("NRC_YELLOW-ONOFF")
            "vole-" -> sendKey("NRC_VOLDOWN-ONOFF")
            "vole+" -> sendKey("NRC_VOLUP-ONOFF")
            "mutee" -> sendKey("NRC_MUTE-ONOFF")
            "chan_down" -> sendKey("NRC_CH_DOWN-ONOFF")
            "chan_up" -> sendKey("NRC_CH_UP-ONOFF")
            "right" -> sendKey("NRC_RIGHT-ONOFF")
            "left" -> sendKey("NRC_LEFT-ONOFF")
            "pause" -> sendKey("NRC_PAUSE-ONOFF")
            "0" -> sendKey("NRC_D0-ONOFF")
            "1" -> sendKey("NRC_D1-ONOFF")
            "2" -> sendKey("NRC_D2-ONOFF")
            "3" -> sendKey("NRC_D3-ONOFF")
            "4" -> sendKey("NRC_D4-ONOFF")
            "5" -> sendKey("NRC_D5-ONOFF")
            "6" -> sendKey("NRC_D6-ONOFF")
            "7" -> sendKey("NRC_D7-ONOFF")
            "8" -> sendKey("NRC_D8-ONOFF")
            "9" -> sendKey("NRC_D9-ONOFF")
            "home" -> sendKey("NRC_HOME-ONOFF")
            "back" -> sendKey("NRC_RETURN-ONOFF")
            "reclist" -> sendKey("NRC_RECLIST-ONOFF")
            "recorded_tv" -> sendKey("product_id=0387878700000013")
            "internet" -> sendKey("NRC_INTERNET-ONOFF")
            "red" -> sendKey("NRC_RED-ONOFF")
            "info" -> sendKey("NRC_INFO-ONOFF")
            "stop" -> sendKey("NRC_STOP-ONOFF")
            "rew" -> sendKey("NRC_REW-ONOFF")
            "play" -> sendKey("NRC_PLAY-ONOFF")
            "ff" -> sendKey("NRC_FF-ONOFF")
            "30s_skip" -> sendKey("NRC_30S_SKIP-ONOFF")
            "off_timer" -> sendKey("NRC_OFFTIMER-ONOFF")
            "blue" -> sendKey("NRC_BLUE-ONOFF")
            "data" -> sendKey("NRC_DATA-ONOFF")
            "netflix" -> sendKey("product_id=0010000200000001")
            "up" -> sendKey("NRC_UP-ONOFF")
            "start" -> sendKey("NRC_SKIP_PREV-ONOFF")
            "last_view" -> sendKey("NRC_R_TUNE-ONOFF")
            "chan_up_2" -> sendKey("NRC_DMS_CH_UP-ONOFF")
            "chan_down_2" -> sendKey("NRC_DMS_CH_DOWN-ONOFF")
            "guide" -> sendKey("NRC_EPG-ONOFF")
            "rec" -> sendKey("NRC_REC-ONOFF")
            "bd" -> sendKey("NRC_BD-ONOFF")
            "sd" -> sendKey("NRC_SD_CARD-ONOFF")
            "down" -> sendKey("NRC_DOWN-ONOFF")
            "menu" -> sendKey("NRC_MENU-ONOFF")
            "tools" -> sendKey("NRC_VTOOLS-ONOFF")
            "exit" -> sendKey("NRC_CANCEL-ONOFF")
            "return" -> sendKey("NRC_RETURN-ONOFF")
            "select" -> sendKey("NRC_ENTER-ONOFF")
            "split" -> sendKey("NRC_SPLIT-ONOFF")
            "cc" -> sendKey("NRC_CC-ONOFF")
            "tvv" -> sendKey("NRC_TV-ONOFF")
            "vod" -> sendKey("NRC_VOD-ONOFF")
            "apps" -> sendKey("NRC_EPG-ONOFF")
            "sttl" -> sendKey("NRC_STTL-ONOFF")
            "power_2" -> sendKey("NRC_TV-ONOFF")
            "pictai" -> sendKey("NRC_PICTAI-ONOFF")
            "swap" -> sendKey("NRC_SWAP-ONOFF")
            "end" -> sendKey("NRC_SKIP_NEXT-ONOFF")
            "diga" -> sendKey("NRC_DIGA_CTL-ONOFF")
            "hold" -> sendKey("NRC_HOLD-ONOFF")
            "game" -> sendKey("NRC_GAME-ONOFF")
            "link" -> sendKey("NRC_VIERA_LINK-ONOFF")
            "index" -> sendKey("NRC_INDEX-ONOFF")
            "network" -> sendKey("NRC_CHG_NETWORK-ONOFF")
            "snap" -> sendKey("NRC_SAP-ONOFF")
            "eco" -> sendKey("NRC_ECO-ONOFF")
            "disp_mode_asp_ratio" -> sendKey("NRC_DISP_MODE-ONOFF")
            "option" -> sendKey("NRC_SUBMENU-ONOFF")
            "ez_sync" -> sendKey("NRC_EZ_SYNC-ONOFF")
            "r_screen" -> sendKey("NRC_R_SCREEN-ONOFF")
            "prog" -> sendKey("NRC_PROG-ONOFF")
            "3d" -> sendKey("NRC_3D-ONOFF")
            "pnr" -> sendKey("NRC_P_NR-ONOFF")
            "fav" -> sendKey("NRC_FAVORITE-ONOFF")
            "srcc" -> sendKey("NRC_CHG_INPUT-ONOFF")
            "ttv_txt" -> sendKey("NRC_TEXT-ONOFF")
            "mpx" -> sendKey("NRC_MPX-ONOFF")
        }
    }

}

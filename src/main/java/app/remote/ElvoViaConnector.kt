/*
 * Runs a device search and a network connection for a remote control, and passes each discovery
 * and connection event to one registered listener view. connect starts the inherited search, and
 * onDeviceFound wraps each result for the view. connectTo stores the device's address and name,
 * then opens the RemoteConnection. That connection's callbacks onConnected, onConnectionFailed and
 * onDisconnected set or clear the connected flag and notify the view. pressKey turns key names
 * into number pairs or input changes and sends them over the same connection, but only while
 * connected. registerListener should be called first, because the callbacks read the stored view.
 */
package app.remote

import android.content.Context
import app.instructions.DialogActions
import app.lazy.ValuePair
import app.remote.devices.ConnectableDeviceItem
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import items.EmptyItem
import talrara.BaseRemote
import touchpad.TopButtonList
import touchpad.TouchpadButton
import touchpad.TouchpadController

/**
 * Bridges the discovery search in BaseRemote to a RemoteConnection and reports progress to the
 * registered RemoteDeviceListener view.
 */
class ElvoViaConnector: BaseRemote(), RemoteDevice, ConnectionListener {

    companion object

    private var remoteView: RemoteDeviceListener? = null
    /**
     * Set true only in onConnected and cleared by resetParams; pressKey drops every key while it
     * is false.
     */
    private var connected = false
    /**
     * Also returned as the remote id; it is null until connectToDevice runs and again after
     * resetParams.
     */
    private var ipAddress: String? = null
    /**
     * resetParams does not clear this, so getName keeps returning the last device's name after a
     * disconnect or failure.
     */
    private var friendlyName: String? = null
    /**
     * The connector passes itself in as the ConnectionListener, so this connection reports back
     * through onConnected, onConnectionFailed and onDisconnected.
     */
    private var connection = RemoteConnection(this)

    override fun registerListener(callback: RemoteDeviceListener) {
        this.remoteView = callback
    }

    override fun connect(context: Context) {
         CrashReporter.reportFabric("asked to search")
        super.start(context)
    }

    override fun onDeviceFound(device: DeviceListItem) {
        CrashReporter.reportFabric("report back found device: ${device.name} and ip: ${device.ipAddress}")
        // The view is dereferenced with !!, so registerListener must have been called before the
        // search reports any device.
        remoteView!!.onDeviceFound(ElvoViaItem(this, device))
    }

    override fun getDeviceName(): String {
       // The qualified super call uses RemoteDevice's implementation; isConnected, getStatus,
       // showPrompt and showMessage below do the same with their own supertypes.
       return super<RemoteDevice>.getDeviceName()
    }

    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")
        super.stop()
    }

    override fun getRemoteId(): String? {
        return ipAddress
    }

    private fun sendCastKey(){
        connection.setCurrentInput("CAST")
    }

    /**
     * Only the flag and address are cleared; friendlyName and the listener are kept.
     */
    private fun resetParams(){
        connected = false
        ipAddress = null
        CrashReporter.reportFabric("clearing params")
    }

    /**
     * Key presses go out as a ValuePair pair; the line is also printed to stdout for each
     * key.
     */
    private fun sendKeyCode(codeSet: Int, code: Int){
        val message = "sending codeset and code (${codeSet} ${code})"
        println(message)
       connection.sendKeyCode(ValuePair(codeSet, code))
    }

    private fun toggleAvInput(){
        connection.setCurrentInput()
    }

    /**
     * fromUser is accepted but not used; the address and name are stored before connecting so that
     * onConnected and getRemoteId can read them.
     */
    fun connectToDevice(contactableDevice: ConnectableDeviceItem, fromUser: Boolean) {
        ipAddress = contactableDevice.device.ipAddress
        friendlyName = contactableDevice.device.friendlyName
        CrashReporter.reportFabric("gained ip and friendly name. Trying to connect")
        // A device whose ipAddress is null throws a NullPointerException here, before any
        // connection attempt starts.
        connection.connect(ipAddress!!)
    }

    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")
        // The view is told through onConnectionLost, after the state has been cleared.
        resetParams()
        remoteView?.onConnectionLost()
    }

    /**
     * The local state is cleared before the connection is closed, so pressKey stops sending at
     * once, whatever the connection does next.
     */
    override fun disconnectDevice() {
        resetParams()
        connection.disconnect()
    }

    /**
     * When the connection reports ready, the view is told to cancel its current prompt.
     */
    override fun onReady() {
        remoteView?.onCancel()
    }

    override fun getContext(): Context? {
        // Gives null when no listener is registered.
        return if(remoteView != null) remoteView!!.context else null
    }

    override fun getName(): String {
        // Gives an empty string until a device's name has been stored.
        return if(friendlyName != null) friendlyName!! else ""
    }

    override fun getAttemptTimeoutSeconds(): Long {
        // A connection attempt is given a 30-second timeout.
        return 30
    }

    override fun onConnectionFailed(errorCode: Int?, message: String?) {
         CrashReporter.reportFabric("reporting connection failed")
        resetParams()
        remoteView?.onConnectionAttemptFailed()
    }

    override fun setDialogActions(dialogActions: DialogActions) {
        remoteView?.onEvent(dialogActions)
    }

    override fun connectTo(device: DeviceListItem?, fromUser: Boolean) {
        // The unchecked cast throws if the item is null or is not a ConnectableDeviceItem.
        connectToDevice(device as ConnectableDeviceItem, fromUser)
    }

    override fun isSmart(): Boolean {
        // Reports the connected flag, so the remote counts as smart only between onConnected and
        // the next reset.
        return connected
    }

    override fun isConnected(): Boolean {
        return super<RemoteDevice>.isConnected()
    }

    override fun getStatus(): String {
       return super<RemoteDevice>.getStatus()
    }

    override fun showPrompt() {
        super<RemoteDevice>.showPrompt()
    }

    override fun cancelConnectionAttempt() {
        CrashReporter.reportFabric("requesting to stop the connection attempt")
        // Cancelling an attempt goes through the same path as a full disconnect.
        disconnectDevice()
    }

    /**
     * Only back, cast, keyboard and the two volume keys appear on the touchpad; the other keys in
     * pressKey come from elsewhere.
     */
    override fun getRemotes(): Array<RemoteKey> {
        val cast = TouchpadButton("vizio_btn", "Vizio")
        val back = TouchpadButton("back", "Back")
        val keyboard = TouchpadController.keyboardButton
        val audioDown = TouchpadButton("vole-", "Vol -")
        val audioUp = TouchpadButton("vole+", "Vol +")
        // The array holds an EmptyItem followed by one row, ordered back, cast, keyboard, volume
        // down, volume up.
        return arrayOf(EmptyItem(), TopButtonList(listOf(back, cast, keyboard, audioDown, audioUp)))
    }

    override fun registerDiscovery() {
       registerServices()
    }

    override fun pressKey(hexKeyName: String) {
        if(!connected) return
        // Character keys use code set 0 with the character's code, for example "A" gives (0, 65).
        // Several names share one action: "delete", "del" and "backspace" all send (3, 1), and
        // "input", "srcc", "av" and "avv" all switch the input. The app-launch names all send (4,
        // 15). Any name not listed falls through, and nothing is sent.
        when(hexKeyName){
            "vole+" -> sendKeyCode(5, 1)
            "mutee" -> sendKeyCode(5, 4)
            "vole-" -> sendKeyCode(5, 0)
            "vizio_btn" -> sendCastKey()
            "menu" -> sendKeyCode(4, 8)
            "chan_up" -> sendKeyCode(4, 3)
            "chan_down" -> sendKeyCode(4, 4)
            "delete" -> sendKeyCode(3, 1)
            "del" -> sendKeyCode(3, 1)
            "select" -> sendKeyCode(3, 2)
            "back" -> sendKeyCode(4, 0)
            "0" -> sendKeyCode(0, 48)
            "info" -> sendKeyCode(4, 6)
            "last_chan" -> sendKeyCode(8, 2)
            "power" -> sendKeyCode(11, 2)
            "1" -> sendKeyCode(0, 49)
            "2" -> sendKeyCode(0, 50)
            "3" -> sendKeyCode(0, 51)
            "play" -> sendKeyCode(2, 2)
            "4" -> sendKeyCode(0, 52)
            "5" -> sendKeyCode(0, 53)
            "6" -> sendKeyCode(0, 54)
            "7" -> sendKeyCode(0, 55)
            "-" -> sendKeyCode(0, 45)
            "8" -> sendKeyCode(0, 56)
            "9" -> sendKeyCode(0, 57)
            "cc" -> sendKeyCode(13, 1)
            "input" -> toggleAvInput()
            "backspace" -> sendKeyCode(3, 1)
            "down" -> sendKeyCode(3, 0)
            "up" -> sendKeyCode(3, 8)
            "right" -> sendKeyCode(3, 7)
            "left" -> sendKeyCode(3, 1)
            "c" -> sendKeyCode(0, 99)
            "screen" -> sendKeyCode(7, 1)
            "srcc" -> toggleAvInput()

            // single characters are sent as their character code
            ";" -> sendKeyCode(0, 59)
            "<" -> sendKeyCode(0, 60)
            "=" -> sendKeyCode(0, 61)
            ">" -> sendKeyCode(0, 62)
            "?" -> sendKeyCode(0, 63)
            "@" -> sendKeyCode(0, 64)
            "A" -> sendKeyCode(0, 65)
            "B" -> sendKeyCode(0, 66)
            "C" -> sendKeyCode(0, 67)
            "D" -> sendKeyCode(0, 68)
            "E" -> sendKeyCode(0, 69)
            "F" -> sendKeyCode(0, 70)
            "G" -> sendKeyCode(0, 71)
            "H" -> sendKeyCode(0, 72)
            "I" -> sendKeyCode(0, 73)
            "J" -> sendKeyCode(0, 74)
            "K" -> sendKeyCode(0, 75)
            "L" -> sendKeyCode(0, 76)
            "M" -> sendKeyCode(0, 77)
            "N" -> sendKeyCode(0, 78)
            "O" -> sendKeyCode(0, 79)
            "P" -> sendKeyCode(0, 80)
            "Q" -> sendKeyCode(0, 81)
            "R" -> sendKeyCode(0, 82)
            "S" -> sendKeyCode(0, 83)
            "T" -> sendKeyCode(0, 84)
            "U" -> sendKeyCode(0, 85)
            "V" -> sendKeyCode(0, 86)
            "W" -> sendKeyCode(0, 87)
            "X" -> sendKeyCode(0, 88)
            "Y" -> sendKeyCode(0, 89)
            "Z" -> sendKeyCode(0, 90)
            "[" -> sendKeyCode(0, 91)
            "\\" -> sendKeyCode(0, 92)
            "]" -> sendKeyCode(0, 93)
            "^" -> sendKeyCode(0, 94)
            "_" -> sendKeyCode(0, 95)
            "a" -> sendKeyCode(0, 97)
            "b" -> sendKeyCode(0, 98)
            "d" -> sendKeyCode(0, 100)
            "e" -> sendKeyCode(0, 101)
            "f" -> sendKeyCode(0, 102)
            "g" -> sendKeyCode(0, 103)
            "h" -> sendKeyCode(0, 104)
            "i" -> sendKeyCode(0, 105)
            "j" -> sendKeyCode(0, 106)
            "k" -> sendKeyCode(0, 107)
            "l" -> sendKeyCode(0, 108)
            "m" -> sendKeyCode(0, 109)
            "n" -> sendKeyCode(0, 110)
            "o" -> sendKeyCode(0, 111)
            "p" -> sendKeyCode(0, 112)
            "q" -> sendKeyCode(0, 113)
            "r" -> sendKeyCode(0, 114)
            "s" -> sendKeyCode(0, 115)
            "t" -> sendKeyCode(0, 116)
            "u" -> sendKeyCode(0, 117)
            "v" -> sendKeyCode(0, 118)
            "w" -> sendKeyCode(0, 119)
            "x" -> sendKeyCode(0, 120)
            "y" -> sendKeyCode(0, 121)
            "z" -> sendKeyCode(0, 122)
            "{" -> sendKeyCode(0, 123)
            "|" -> sendKeyCode(0, 124)
            "}" -> sendKeyCode(0, 125)
            "~" -> sendKeyCode(0, 126)

            /** misc buttons */
            "amazon" -> sendKeyCode(4, 15)
            "pic" -> sendKeyCode(6, 0)
            "av" -> toggleAvInput()
            "exit" -> sendKeyCode(9, 0)

            "heart_radio" -> sendKeyCode(4, 15)
            "vudu" -> sendKeyCode(4, 15)
            "avv" -> toggleAvInput()
            "xumo" -> sendKeyCode(4, 15)
            "netflix" -> sendKeyCode(4, 15)
            "crackle" -> sendKeyCode(4, 15)
        }
    }

    override fun onConnected() {
         CrashReporter.reportFabric("reporting connection successful")
        connected = true
        // friendlyName is read with !!, so connectToDevice must have run before the connection
        // reports success.
        remoteView?.onDeviceConnected(friendlyName!!)
    }

    fun stop2() {

    }

    override fun onSearchFinished() {
         CrashReporter.reportFabric("reporting back the search has ended (from the connect sdk)")
        // The end of the search is passed straight on to the view.
        remoteView?.onSearchFinished()
    }

    override fun showMessage(message: String) {
       super<ConnectionListener>.showMessage(message)
    }
}

/*
 * Adapts a websocket remote to the RemoteDevice interface by driving a SocketConnection and
 * relaying its events to one registered RemoteDeviceListener. A search starts with connect, which
 * also arms an 8-second timer that opens a connection dialog unless a device turns up first. Each
 * found device reaches the listener wrapped in an ElvoViaItem. connectTo stores the chosen ip and
 * name, and SocketConnection reads the ip back through getRemoteId to open the socket. onConnected
 * sets the connected flag that gates pressKey, and disconnects or failures clear it along with the
 * ip, so later key presses are dropped.
 */
package app.remote3

import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import android.content.Context
import android.os.Handler
import android.view.KeyEvent
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import app.instructions.DialogActions
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import items.EmptyItem
import app.connect.RemoteUtils
import touchpad.TopButtonList
import touchpad.TouchpadButton
import touchpad.TouchpadController
import ui.dialog.DialogPresenter
import ui.dialog.BelbeLix

class ElvoVia(): RemoteDevice, ConnectionListener, BelbeLix {
    companion object {
        /**
         * Five brand strings, held in the companion so they are shared by all instances rather
         * than kept per object.
         */
        val brands = arrayOf("Nvidia", "Jadoo", "Huawei", "Android", "Xiaomi")
    }
    /**
     * Set by connectTo; clearParams resets ip but leaves name, so name survives a disconnect until
     * the next connectTo.
     */
    private var name:String? = null
    private var ip:String? = null
    /**
     * Built with this object as its ConnectionListener, so discovery and socket events come back
     * into onDeviceFound, onConnected, onDisconnected and onConnectionFailed.
     */
    private var socket: SocketConnection = SocketConnection(this)
    private var callback:RemoteDeviceListener? = null
    /**
     * True only from onConnected until the next clearParams; isSmart reports it and pressKey
     * refuses to send while it is false.
     */
    private var connected = false
    /**
     * Bound to the Looper of the thread that constructs this object. Only the timeout is ever
     * posted here, which is what lets cancelTimeout clear everything.
     */
    private var handler = Handler()
    private var timeoutMs = 8000L

    /**
     * SocketConnection prefixes the number with "key", so KEYCODE_ENTER (66) goes out as "key66".
     */
    private fun sendKeyCode(keyCode: Int) {
        socket.sendKey(keyCode.toString())
    }

    /**
     * raw = true makes SocketConnection send the string unchanged, without the "key" prefix.
     */
    private fun sendText(text: String) {
        socket.sendKey(text, true)
    }

    private fun clearParams() {
        connected = false
        ip = null
        CrashReporter.reportFabric("clearing params")
    }

    /**
     * This object doubles as the BelbeLix the DialogPresenter is built with, and the presenter
     * reaches the UI through the listener's onEvent; with no listener, nothing is shown.
     */
    private fun startConnection() {
        val ping = DialogPresenter(this)
        callback?.onEvent(ping)
    }

    // Shows the connection dialog if no device was found before the timeout
    private fun scheduleTimeout() {
        // Runs startConnection after timeoutMs (8000 ms) unless cancelTimeout or onDeviceFound
        // removes it first.
        handler.postDelayed({
            startConnection()
        }, timeoutMs)
    }

    /**
     * A null token removes every pending callback and message on this handler, which here means
     * only the scheduled timeout.
     */
    private fun cancelTimeout() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun isSmart(): Boolean {
        return connected
    }

    /**
     * Stops only the discovery side: the timer, the scan thread and the scanner. An open socket
     * and the connected flag are left as they are.
     */
    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")
        cancelTimeout()
        socket.disconnect()
    }

    /**
     * Closes and drops the socket, then tells the listener the connection is lost. The connected
     * flag and ip are not reset here.
     */
    override fun cancelConnectionAttempt() {
        socket.closeSocket()
        CrashReporter.reportFabric("requesting to stop the connection attempt")
        hideUi()
    }

    /**
     * Despite the name, this reports onConnectionLost to the listener; the UI side decides what to
     * hide.
     */
    private fun hideUi(): Unit? {
        return callback?.onConnectionLost()
    }

    override fun registerListener(callback: RemoteDeviceListener) {
        this.callback = callback
    }

    /**
     * This 30-second value is reported to callers and is independent of the 8000 ms dialog timer
     * above.
     */
    override fun getAttemptTimeoutSeconds(): Long {
        return 30
    }

    override fun getContext(): Context? {
        return callback?.getContext()
    }

    /**
     * When the listener has no Context, ip and name are still stored but no socket is opened.
     */
    override fun connectTo(contactableDevice: DeviceListItem, selected: Boolean) {
        ip = contactableDevice.ipAddress
        name = contactableDevice.name
        CrashReporter.reportFabric("gained ip and friendly name. Trying to connect")
        if (callback?.getContext() != null) {
            socket.connectToDevice()
        }
    }

    override fun stop() {

    }

    /**
     * Order matters: the scan thread starts first, then the timer, which onDeviceFound or
     * disconnect can cancel.
     */
    override fun connect(context: Context) {
        CrashReporter.reportFabric("asked to search")
        socket.connect(context)
        scheduleTimeout()
    }

    /**
     * Called when connect sdk searching is completed
     */
    override fun onSearchFinished() {
        CrashReporter.reportFabric("reporting back the search has ended (from the connect sdk)")
        callback?.onSearchFinished()
    }

    /**
     * Clears the state and notifies the listener without closing the socket.
     */
    override fun disconnectDevice() {
        clearParams()
        hideUi()
    }

    /**
     * Called when connection has been established.
     */
    override fun onConnected() {
        CrashReporter.reportFabric("reporting connection successful")
        connected = true
        // Throws if onConnected arrives without addDevice having set name first.
        callback?.onDeviceConnected(name!!)
    }

    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")
        clearParams()
        hideUi()
    }

    /**
     * The ids "back", "home", "vole-" and "vole+" match entries in pressKey, so these buttons map
     * to BACK, HOME and volume down and up.
     */
    override fun getRemotes(): Array<RemoteKey> {
        val tList  = listOf(
            TouchpadButton("back", "Back"),
            TouchpadButton("home", "Home"),
            TouchpadButton("vole-", "Vol -"),
            TouchpadButton("vole+", "Vol +"),
            TouchpadController.keyboardButton)
        // The touchpad row comes first, followed by an EmptyItem.
        return arrayOf(TopButtonList(tList), EmptyItem())
    }

    override fun pressKey(hexKeyName: String) {
        // Keys pressed before onConnected, or after a disconnect or failure, are ignored instead of
        // being queued.
        if (!connected) {
            return
        }
        // Key names map to Android KeyEvent codes sent as "key<code>"; several names share a code
        // (e.g. "ok", "enter", "select" and "\n" all send KEYCODE_ENTER). Space and "netflix" go
        // through sendText, so they travel raw instead.
        when(hexKeyName) {
            "device_vol+"->          sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP)
            "device_vol-"->          sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN)
            "delete"->               sendKeyCode(KeyEvent.KEYCODE_DEL)
            "previous"->             sendKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            "options"->              sendKeyCode(KeyEvent.KEYCODE_SETTINGS)
            "option"->               sendKeyCode(KeyEvent.KEYCODE_SETTINGS)
            "search"->               sendKeyCode(KeyEvent.KEYCODE_SEARCH)
            "select"->               sendKeyCode(KeyEvent.KEYCODE_ENTER)
            "yellow"->               sendKeyCode(KeyEvent.KEYCODE_PROG_YELLOW)
            "\n"->                   sendKeyCode(KeyEvent.KEYCODE_ENTER)
            " "->                    sendText(" ")
            "-"->                    sendKeyCode(KeyEvent.KEYCODE_MINUS)
            ";"->                    sendKeyCode(KeyEvent.KEYCODE_SEMICOLON)
            "="->                    sendKeyCode(KeyEvent.KEYCODE_EQUALS)
            "@"->                    sendKeyCode(KeyEvent.KEYCODE_AT)
            "3d"->                   sendKeyCode(KeyEvent.KEYCODE_3D_MODE)
            "av"->                   sendKeyCode(KeyEvent.KEYCODE_AVR_INPUT)
            "ff"->                   sendKeyCode(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
            "p+"->                   sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP)
            "p-"->                   sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN)
            "ok"->                   sendKeyCode(KeyEvent.KEYCODE_ENTER)
            "tv"->                   sendKeyCode(KeyEvent.KEYCODE_TV)
            "up"->                   sendKeyCode(KeyEvent.KEYCODE_DPAD_UP)
            "del"->                  sendKeyCode(KeyEvent.KEYCODE_DEL)
            "rew"->                  sendKeyCode(KeyEvent.KEYCODE_MEDIA_REWIND)
            "back"->                 sendKeyCode(KeyEvent.KEYCODE_BACK)
            "blue"->                 sendKeyCode(KeyEvent.KEYCODE_PROG_BLUE)
            "cha+"->                 sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP)
            "cha-"->                 sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN)
            "down"->                 sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN)
            "exit"->                 sendKeyCode(KeyEvent.KEYCODE_BACK)
            "home"->                 sendKeyCode(KeyEvent.KEYCODE_HOME)
            "info"->                 sendKeyCode(KeyEvent.KEYCODE_INFO)
            "lang"->                 sendKeyCode(KeyEvent.KEYCODE_LANGUAGE_SWITCH)
            "left"->                 sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)
            "menu"->                 sendKeyCode(KeyEvent.KEYCODE_HOME)
            "mute"->                 sendKeyCode(KeyEvent.KEYCODE_VOLUME_MUTE)
            "next"->                 sendKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT)
            "play"->                 sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            "stop"->                 sendKeyCode(KeyEvent.KEYCODE_MEDIA_STOP)
            "chan+"->                sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP)
            "chan-"->                sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN)
            "eject"->                sendKeyCode(KeyEvent.KEYCODE_MEDIA_EJECT)
            "enter"->                sendKeyCode(KeyEvent.KEYCODE_ENTER)
            "green"->                sendKeyCode(KeyEvent.KEYCODE_PROG_GREEN)
            "guide"->                sendKeyCode(KeyEvent.KEYCODE_GUIDE)
            "mutee"->                sendKeyCode(KeyEvent.KEYCODE_VOLUME_MUTE)
            "pause"->                sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            "power"->                sendKeyCode(KeyEvent.KEYCODE_POWER)
            "right"->                sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)
            "space"->                sendText(" ")
            "vole+"->                sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP)
            "vole-"->                sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN)
            "backspace"->            sendKeyCode(KeyEvent.KEYCODE_DEL)
            "settings"->             sendKeyCode(KeyEvent.KEYCODE_SETTINGS)
            "netflix"->              sendText("netflix")
            "0"->                    sendKeyCode(KeyEvent.KEYCODE_0)
            "1"->                    sendKeyCode(KeyEvent.KEYCODE_1)
            "2"->                    sendKeyCode(KeyEvent.KEYCODE_2)
            "3"->                    sendKeyCode(KeyEvent.KEYCODE_3)
            "4"->                    sendKeyCode(KeyEvent.KEYCODE_4)
            "5"->                    sendKeyCode(KeyEvent.KEYCODE_5)
            "6"->                    sendKeyCode(KeyEvent.KEYCODE_6)
            "7"->                    sendKeyCode(KeyEvent.KEYCODE_7)
            "8"->                    sendKeyCode(KeyEvent.KEYCODE_8)
            "9"->                    sendKeyCode(KeyEvent.KEYCODE_9)
            "["->                    sendKeyCode(KeyEvent.KEYCODE_LEFT_BRACKET)
            "\\"->                    sendKeyCode(KeyEvent.KEYCODE_BACKSLASH)
            "]"->                    sendKeyCode(KeyEvent.KEYCODE_RIGHT_BRACKET)
            "rec"->                  sendKeyCode(KeyEvent.KEYCODE_MEDIA_RECORD)
            "red"->                  sendKeyCode(KeyEvent.KEYCODE_PROG_RED)
            else -> if (RemoteUtils.isSingleWordChar(hexKeyName)) sendText(hexKeyName)
        }
    }

    /**
     * The first device found cancels the dialog timer. A registered listener is required here,
     * because callback is force-unwrapped.
     */
    override fun onDeviceFound(device: DeviceListItem) {
        CrashReporter.reportFabric("report back found device: " + device.name + " and ip: " + device.ipAddress)
        cancelTimeout()
        callback!!.onDeviceFound(ElvoViaItem(this, device))
    }

    /**
     * SocketConnection.connectToDevice reads this to choose the host. It is null before connectTo
     * and after any clearParams, and in that case no socket is started.
     */
    override fun getRemoteId(): String? {
        return ip
    }

    /**
     * Resets state as a disconnect does, but reports onConnectionAttemptFailed instead of
     * onConnectionLost.
     */
    override fun onConnectionFailed(errorCode: Int?, message: String?) {
        CrashReporter.reportFabric("reporting connection failed")
        clearParams()
        callback?.onConnectionAttemptFailed()
    }

    /**
     * SocketConnection sends the keyboard-permission dialog here, and it is forwarded unchanged to
     * the listener's onEvent.
     */
    override fun setDialogActions(dialogActions: DialogActions) {
        callback?.onEvent(dialogActions)
    }
}

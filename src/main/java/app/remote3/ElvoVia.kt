package app.remote3

import app.remote8.ConnectionListener
import app.remote8.ConnectionListener2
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
        val brands = arrayOf("Nvidia", "Jadoo", "Huawei", "Android", "Xiaomi")
    }
    private var name:String? = null
    private var ip:String? = null
    /**
     * Created with this instance as its listener, so every socket event arrives back through the
     * ConnectionListener overrides below.
     */
    private var socket: SocketConnection = SocketConnection(this)
    private var callback:ConnectionListener2? = null
    private var connected = false
    /**
     * Bound to the looper of the creating thread, so timeouts run there.
     */
    private var handler = Handler()
    private var timeoutMs = 8000L

    private fun sendKeyCode(keyCode: Int) {
        socket.sendKey(keyCode.toString())
    }

    private fun sendText(text: String) {
        socket.sendKey(text, true)
    }

    /**
     * Only connected and ip are reset; name keeps its old value until the next addDevice.
     */
    private fun clearParams() {
        connected = false
        ip = null
        CrashReporter.reportFabric("clearing params")
    }

    private fun startConnection() {
        val ping = DialogPresenter(this)
        callback?.onEvent(ping)
    }

    // Shows the connection dialog if no device was found before the timeout
    private fun scheduleTimeout() {
        // Runs startConnection after timeoutMs (8000 ms) unless cancelTimeout or onRemoteEvent
        // removes it first.
        handler.postDelayed({
            startConnection()
        }, timeoutMs)
    }

    private fun cancelTimeout() {
        // Null removes every callback and message on this handler, not just the timeout runnable.
        handler.removeCallbacksAndMessages(null)
    }

    override fun isSmart(): Boolean {
        return connected
    }

    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")
        cancelTimeout()
        socket.disconnect()
    }

    override fun refreshState() {
        socket.closeSocket()
        CrashReporter.reportFabric("requesting to stop the connection attempt")
        hideUi()
    }

    /**
     * Despite the name, this reports onConnected to the listener; the UI side decides what to
     * hide.
     */
    private fun hideUi(): Unit? {
        return callback?.onConnected()
    }

    override fun registerListener(callback: ConnectionListener2) {
        this.callback = callback
    }

    override fun getLastSeen(): Long {
        // Always returns 30, whatever the device state.
        return 30
    }

    override fun getContext(): Context? {
        return callback?.getContext()
    }

    override fun showItem(contactableDevice: DeviceListItem, selected: Boolean) {
        ip = contactableDevice.ipAddress
        name = contactableDevice.name
        CrashReporter.reportFabric("gained ip and friendly name. Trying to connect")
        // Without a context nothing connects, but ip and name stay set, so a later connectToDevice
        // can still use getRemoteId.
        if (callback?.getContext() != null) {
            socket.connectToDevice()
        }
    }

    override fun stop() {

    }

    override fun connect(context: Context) {
        CrashReporter.reportFabric("asked to search")
        socket.connect(context)
        scheduleTimeout()
    }

    /**
     * Called when connect sdk searching is completed
     */
    override fun onRelease() {
        CrashReporter.reportFabric("reporting back the search has ended (from the connect sdk)")
        callback?.onRetry()
    }

    override fun startScan() {
        clearParams()
        hideUi()
    }

    /**
     * Called when connection has been established.
     */
    override fun onShow() {
        CrashReporter.reportFabric("reporting connection successful")
        connected = true
        // Throws if onShow arrives without addDevice having set name first.
        callback?.onMessage(name!!)
    }

    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")
        clearParams()
        hideUi()
    }

    override fun getRemotes(): Array<RemoteKey> {
        val tList  = listOf(
            TouchpadButton("back", "Back"),
            TouchpadButton("home", "Home"),
            TouchpadButton("vole-", "Vol -"),
            TouchpadButton("vole+", "Vol +"),
            TouchpadController.keyboardButton)
        return arrayOf(TopButtonList(tList), EmptyItem())
    }

    override fun setDeviceName(hexKeyName: String) {
        // Keys pressed before onShow, or after a disconnect or failure, are ignored instead of
        // being queued.
        if (!connected) {
            return
        }
        // Key names map to Android KeyEvent codes sent as "key<code>"; several names share a code
        // (e.g. "ok", "enter", "select" and "\n" all send 66). Space and "netflix" go through
        // sendText, so they travel raw instead.
        when(hexKeyName) {
            "device_vol+"->          sendKeyCode(24)
            "device_vol-"->          sendKeyCode(25)
            "delete"->               sendKeyCode(67)
            "previous"->             sendKeyCode(88)
            "options"->              sendKeyCode(176)
            "option"->               sendKeyCode(176)
            "search"->               sendKeyCode(84)
            "select"->               sendKeyCode(66)
            "yellow"->               sendKeyCode(185)
            "\n"->                   sendKeyCode(66)
            " "->                    sendText(" ")
            "-"->                    sendKeyCode(KeyEvent.KEYCODE_MINUS)
            ";"->                    sendKeyCode(KeyEvent.KEYCODE_SEMICOLON)
            "="->                    sendKeyCode(KeyEvent.KEYCODE_EQUALS)
            "@"->                    sendKeyCode(KeyEvent.KEYCODE_AT)
            "3d"->                   sendKeyCode(206)
            "av"->                   sendKeyCode(182)
            "ff"->                   sendKeyCode(90)
            "p+"->                   sendKeyCode(166)
            "p-"->                   sendKeyCode(167)
            "ok"->                   sendKeyCode(66)
            "tv"->                   sendKeyCode(170)
            "up"->                   sendKeyCode(19)
            "del"->                  sendKeyCode(67)
            "rew"->                  sendKeyCode(89)
            "back"->                 sendKeyCode(4)
            "blue"->                 sendKeyCode(186)
            "cha+"->                 sendKeyCode(166)
            "cha-"->                 sendKeyCode(167)
            "down"->                 sendKeyCode(20)
            "exit"->                 sendKeyCode(4)
            "home"->                 sendKeyCode(3)
            "info"->                 sendKeyCode(165)
            "lang"->                 sendKeyCode(204)
            "left"->                 sendKeyCode(21)
            "menu"->                 sendKeyCode(3)
            "mute"->                 sendKeyCode(164)
            "next"->                 sendKeyCode(87)
            "play"->                 sendKeyCode(85)
            "stop"->                 sendKeyCode(86)
            "chan+"->                sendKeyCode(166)
            "chan-"->                sendKeyCode(167)
            "eject"->                sendKeyCode(129)
            "enter"->                sendKeyCode(66)
            "green"->                sendKeyCode(184)
            "guide"->                sendKeyCode(172)
            "mutee"->                sendKeyCode(164)
            "pause"->                sendKeyCode(85)
            "power"->                sendKeyCode(26)
            "right"->                sendKeyCode(22)
            "space"->                sendText(" ")
            "vole+"->                sendKeyCode(24)
            "vole-"->                sendKeyCode(25)
            "backspace"->            sendKeyCode(67)
            "settings"->             sendKeyCode(176)
            "netflix"->              sendText("netflix")
            "0"->                    sendKeyCode(7)
            "1"->                    sendKeyCode(8)
            "2"->                    sendKeyCode(9)
            "3"->                    sendKeyCode(10)
            "4"->                    sendKeyCode(11)
            "5"->                    sendKeyCode(12)
            "6"->                    sendKeyCode(13)
            "7"->                    sendKeyCode(14)
            "8"->                    sendKeyCode(15)
            "9"->                    sendKeyCode(16)
            "["->                    sendKeyCode(KeyEvent.KEYCODE_LEFT_BRACKET)
            "\\"->                    sendKeyCode(KeyEvent.KEYCODE_BACKSLASH)
            "]"->                    sendKeyCode(KeyEvent.KEYCODE_RIGHT_BRACKET)
            "rec"->                  sendKeyCode(130)
            "red"->                  sendKeyCode(183)
            else -> if (RemoteUtils.isSingleWordChar(hexKeyName)) sendText(hexKeyName)
        }
    }

    override fun onRemoteEvent(device: DeviceListItem) {
        CrashReporter.reportFabric("report back found device: " + device.name + " and ip: " + device.ipAddress)
        // A found device cancels the pending timeout, so the connection dialog from
        // scheduleTimeout only appears when nothing answered within timeoutMs.
        cancelTimeout()
        // Throws if no listener has been registered yet; every other callback use is
        // null-tolerant.
        callback!!.onRemoteSelected(ElvoViaItem(this, device))
    }

    override fun getRemoteId(): String? {
        return ip
    }

    override fun onConnectionFailed(errorCode: Int?, message: String?) {
        CrashReporter.reportFabric("reporting connection failed")
        clearParams()
        callback?.onConnectionAttemptFailed()
    }

    override fun setDialogActions(dialogActions: DialogActions) {
        callback?.onEvent(dialogActions)
    }
}

/*
 * Controls a streaming box over adb. Discovered devices are filtered and handed to the listener,
 * and connectToDevice starts a worker thread that opens a socket, loads or creates an adb key
 * pair, and runs the adb handshake. The worker reports back through Handler tasks posted to the
 * main looper. On success these store the AdbConnection, dismiss the searching dialog and call
 * onConnected. On failure they show the instructions and cancel the attempt. Once adbConnected is
 * true, pressKey turns key names into shell input keyevent commands, each sent on its own thread
 * over the stored connection.
 */
package app.calnevan

import com.tananaev.adblib.AdbConnection
import com.tananaev.adblib.AdbCrypto
import android.content.Context
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.util.Base64
import app.instructions.DialogActions
import app.remote.devices.ConnectableDeviceItem
import app.remote.devices.DeviceListItem
import app.remote.keys.RemoteKey
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DIALService
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import app.dialog2.InstructionsView
import app.dialog2.InstructionsCallback
import app.dialog2.SearchingView
import items.EmptyItem
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import talrara.BaseRemote
import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import resources.DrawableIds
import resources.StringIds
import touchpad.TopButtonList
import touchpad.TouchpadButton
import touchpad.TouchpadController

/**
 * Implements ConnectionListener so connection success and failure arrive here, and
 * InstructionsCallback so the instructions dialog can call back when it closes.
 */
class CalneVanRemote : BaseRemote(), RemoteDevice, ConnectionListener, InstructionsCallback {
    /**
     * Companion values are shared by every instance; the port and timeouts are vars, but nothing
     * in this class reassigns them.
     */
    companion object {
        private val vendorName = "amazon"
        fun getVendorName(): String {
            return vendorName
        }

        private val deviceType = "tv_box"
        fun getDeviceType(): String {
            return deviceType
        }

        private var defaultDeviceName = "Calnevan 1"

        /**
         * Passed by connectToDevice through startConnect to the socket in connectAdb.
         */
        private var adbPort = 5555
        private var searchTimeout = 8L
        /**
         * Bounds only the socket connect; the adb handshake in connectAdb has no timeout from this
         * class.
         */
        private var connectTimeoutSeconds = 3

        //discovered devices reporting an ip starting with this address are not offered for connection
        private var amazonInternalIp = "192.168.49.1"
    }

    /**
     * Reports searchTimeout, 8 seconds unless changed.
     */
    override fun getAttemptTimeoutSeconds(): Long {
            return searchTimeout
        }
    /**
     * Clears adbConnected so isSmart turns false and pressKey drops keys, but does not close
     * adbConnection; disconnectDevice does that.
     */
    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")
        resetParams()
        listener?.onConnectionLost()
    }

    /**
     * The cast throws ClassCastException if the item is not a ConnectableDeviceItem.
     */
    override fun connectTo(listItem: DeviceListItem, autoConnecting: Boolean) {
        connectToDevice(listItem as ConnectableDeviceItem, autoConnecting)
    }

    /**
     * Null until connectToDevice sets deviceIp.
     */
    override fun getRemoteId(): String? {
        return deviceIp
    }

    /**
     * True only between onConnected and the next resetParams.
     */
    override fun isSmart(): Boolean {
        return adbConnected
    }

    private var listener: RemoteDeviceListener? = null
    private var adbConnected = false
    /**
     * Set when a found device has the filtered ip prefix; lets the next connect skip the
     * instructions once.
     */
    private var skipNextSearch = false
    /**
     * With autoConnect this holds the stored last ip rather than the discovered one.
     */
    private var deviceIp: String? = null
    private var friendlyName: String? = null
    private var searchingView: SearchingView? = null
    private var instructionsView: InstructionsView? = null
    private var deviceId: String? = null
    /**
     * Reached through onConnectedOnMain. Storing deviceIp here makes later connect calls skip the
     * instructions, because connect shows them only while lastCalnevanIp is null.
     */
    override fun onConnected() {
        CrashReporter.reportFabric("reporting adbConnection successful")
        adbConnected = true
        listener?.onDeviceConnected(friendlyName!!)
        SharedPrefs.getInstance().setLastCalnevanIp(deviceIp!!)
    }

    private var adbConnection: AdbConnection? = null

    /**
     * Closing the instructions triggers nothing; connect has already called super.start.
     */
    override fun onInstructionsClosed() {}
    override fun registerListener(callback: RemoteDeviceListener) {
        listener = callback
    }

    /**
     * Clearing the stored ip means the next connect will show the instructions again. Dismissing the
     * searching view is posted, so it runs after this method returns.
     */
    override fun cancelConnectionAttempt() {
        Handler(Looper.getMainLooper()).post {
            dismissSearchingView()
        }
        SharedPrefs.getInstance().setLastCalnevanIp(null)
        CrashReporter.reportFabric("requesting to stop the adbConnection attempt")
        listener?.onConnectionAttemptFailed()
        // Closes adbConnection and clears adbConnected, which ends a handshake still blocking in
        // connectAdb.
        disconnectDevice()
    }

    fun stop2() {
    }

    override fun connect(context: Context) {
        CrashReporter.reportFabric("asked to search")
        val lastCalnevanIp = SharedPrefs.getInstance().lastCalnevanIp
        // Example: no stored ip and skipNextSearch false gives true, so the instructions are
        // shown; a stored ip or a pending skip gives false.
        val shouldShowInstructions = !skipNextSearch && lastCalnevanIp == null
        if (shouldShowInstructions) {
            //show tutorial
            showInstructions()
        } else {
            // The skip is used up here, so a later connect with no stored ip shows the
            // instructions again.
            skipNextSearch = false
        }
        // The search starts in both branches, so discovery runs while the instructions are on
        // screen.
        super.start(context)
    }

    /**
     * Stops only the search; an open adb connection stays until disconnectDevice.
     */
    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")
        super.stop()
    }

    /**
     * Closes before clearing the flag; both steps run on the calling thread.
     */
    override fun disconnectDevice() {
        closeConnection()
        resetParams()
    }

    override fun getContext(): Context? {
        return listener?.context
    }

    /**
     * Returns two keys: an EmptyItem and a top row of home, keyboard and back buttons. The names
     * home and back match cases in pressKey.
     */
    override fun getRemotes(): Array<RemoteKey> {
            val key1 = EmptyItem()
            val topButtons =
                listOf(TouchpadButton("home", "home"),
                        TouchpadController.keyboardButton,
                        TouchpadButton("back", "back"))
            val key2 = TopButtonList(topButtons)
            return arrayOf(key1, key2)
        }

    /**
     * Discovery looks for DIAL services found over SSDP through DiscoveryManager.
     */
    override fun registerDiscovery() {
        DiscoveryManager.getInstance()
            .registerDeviceService(DIALService::class.java, SSDPDiscoveryProvider::class.java)
    }

    private fun sendToListener(dialogActions: DialogActions) {
        listener?.onEvent(dialogActions)
    }

    /**
     * Called from the key encoders, which run on the connect worker thread, so the dialog work is
     * moved to the main looper.
     */
    private fun postSearchingViewOnMain() {
        Handler(Looper.getMainLooper()).post { showSearchingView() }
    }

    /**
     * One SearchingView is reused across attempts; sending it to the listener is how it gets
     * shown.
     */
    private fun showSearchingView() {
        if (searchingView == null) {
            searchingView = SearchingView()
        }
        sendToListener(searchingView!!)
    }

    private fun showInstructions() {
        // Created once and then reused; the first creation needs the listener's context.
        if (instructionsView == null && getContext() != null) {
            instructionsView = InstructionsView(getContext()!!,
                this,
                DrawableIds.calnevanInstructions,
                "https://cdn.example/smart_remotes_instructions_srcs/+calnevan-instructions_2.webm",
                StringIds.calnevan)
        }
        sendToListener(instructionsView!!)
    }
    override fun onSearchFinished() {
        CrashReporter.reportFabric("reporting back the search has ended (from the connect sdk)")
        // Forwards the end of discovery to the listener.
        listener?.onSearchFinished()
    }

    override fun onDeviceFound(listItem: DeviceListItem) {
        if (isAmazonInternalIp(listItem.ipAddress)) {
            skipNextSearch = true
            notifyListenerIgnore()
        } else {
            CrashReporter.reportFabric("report back found device: " + listItem.name + " and ip: " + listItem.ipAddress)
            // Passes this remote along with the found item to the listener.
            listener!!.onDeviceFound(ElvoViaItem(this, listItem))
        }
    }

    private fun notifyListenerIgnore() {
        listener!!.onDisconnected()
    }

    /**
     * Clears only the connected flag; ip, name and the connection object are kept.
     */
    private fun resetParams() {
        adbConnected = false
        CrashReporter.reportFabric("clearing params")
    }

    private fun storeConnection(connection: AdbConnection) {
        // Reached through a task posted by connectAdb, so this assignment happens on the main
        // thread.
        adbConnection = connection
    }

    private fun closeConnection() {
        // Closes and then nulls the field, so every call after the first does nothing.
        if (adbConnection != null) {
            adbConnection!!.close()
        }
        adbConnection = null
    }

    private fun showInstructionsOnMain() {
        // Both steps run in one main-thread task: the instructions are shown, then
        // cancelConnectionAttempt clears the stored ip, reports failure and closes the connection.
        Handler(Looper.getMainLooper()).post {
            showInstructions()
            cancelConnectionAttempt()
        }
    }

    /**
     * Runs on the worker thread from startConnect; every early return leaves the outcome to tasks
     * already posted to the main looper.
     */
    private fun connectAdb(ip: String, port: Int, absoluteFilesDirPath: String) {
        // Closes any earlier connection so that it is not left open once this attempt replaces it.
        closeConnection()
        // When a debugger is attached, this waits for it before any network work starts.
        if (Debug.isDebuggerConnected()) {
            Debug.waitForDebugger()
        }
        // The connect timeout is given in milliseconds: 3 seconds becomes 3 * 1000 = 3000 ms. On
        // any failure the socket is closed, and the instructions plus cancelConnectionAttempt are posted to
        // the main thread. Nothing after this point runs.
        var socket: Socket? = null
        try {
            socket = Socket()
            socket.connect(InetSocketAddress(ip, port), connectTimeoutSeconds * 1000)
        } catch (e: Exception) {
            socket?.close()
            showInstructionsOnMain()
            return
        }
        // The keys are kept under filesDir/weedleAdb. Loading is tried first. On any exception, a
        // new pair is generated and saved, so later runs reuse the same key.
        val privateFile = File("$absoluteFilesDirPath/weedleAdb/private")
        val publicFile = File("$absoluteFilesDirPath/weedleAdb/public")
        var keyPair: AdbCrypto
        try {
            keyPair = AdbCrypto.loadAdbKeyPair(
                { bytes -> encodeLoadedKey(bytes) }, privateFile, publicFile
            )
        } catch (e: Exception) {
            keyPair = AdbCrypto.generateAdbKeyPair { bytes -> encodeGeneratedKey(bytes) }

            // Creates the directories before saving, since they do not exist before the first
            // save.
            privateFile.parentFile.mkdirs()
            publicFile.parentFile.mkdirs()
            keyPair.saveAdbKeyPair(privateFile, publicFile)
        }

        // The connection is stored from the main thread before the handshake. This way a later
        // closeConnection can close it while connect() is still blocking. If connect() throws an
        // IOException (the device refused or dropped the handshake), the instructions plus
        // cancelConnectionAttempt are posted as on a socket failure, and cancelConnectionAttempt closes the connection.
        val connection = AdbConnection.create(socket, keyPair)
        Handler(Looper.getMainLooper()).post { storeConnection(connection) }
        try {
            connection.connect()
        } catch (e: IOException) {
            println(e)
            showInstructionsOnMain()
            return
        }

        // The handshake succeeded; the remaining steps run on the main thread.
        onConnectionReady(connection)

    }

    /**
     * Both key encoders also post the searching view to the main thread. Whichever path
     * produced the key pair, the dialog is sent to the listener.
     */
    private fun encodeLoadedKey(bytes: ByteArray): String {
        val str = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
        postSearchingViewOnMain()
        return str
    }

    /**
     * Does the same as encodeLoadedKey; this one is passed as the callback on the generate path.
     */
    private fun encodeGeneratedKey(bytes: ByteArray): String {
        val str = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
        postSearchingViewOnMain()

        return str
    }

    /**
     * Called on the worker thread. The task is queued after the storeConnection task that
     * connectAdb posted earlier, so both run on the main thread in that order.
     */
    fun onConnectionReady(connection: AdbConnection) {
        Handler(Looper.getMainLooper()).post {
            onConnectedOnMain(connection)
        }
    }

    /**
     * Runs on the main thread. It stores the connection, dismisses the searching view, then marks the
     * device connected. onConnected needs friendlyName and deviceIp already set by connectToDevice.
     */
    private fun onConnectedOnMain(connection: AdbConnection) {
        adbConnection = connection
        dismissSearchingView()
        onConnected()
    }

    private fun startConnect(ip: String, absoluteFilesDirPath: String, port: Int) {
        // Clears adbConnected before the new attempt so pressKey ignores keys until onConnected;
        // the network work then runs on a new thread, off the main thread.
        resetParams()
        Thread {
            connectAdb(ip, port, absoluteFilesDirPath)
        }.start()
    }

    /**
     * Does nothing if no searching view has been created yet.
     */
    private fun dismissSearchingView() {
        searchingView?.dismissDialog()
    }

    // Maps a remote key name to an Android key event and sends it over adb
    override fun pressKey(hexKeyName: String) {
        // Keys pressed before the handshake completes are dropped.
        if (!adbConnected) {
            return
        }
        // A name with no branch sends nothing. Some names map to numbers and others to key names;
        // both are passed unchanged to input keyevent. The names select and ok send the same key,
        // as do delete, del and Delete.
        when (hexKeyName) {
            "delete", "del", "Delete" -> sendKeyCommand("67")
            "select" -> sendKeyCommand("DPAD_CENTER")
            "#" -> sendKeyCommand("18")
            "'" -> sendKeyCommand("75")
            ";" -> sendKeyCommand("74")
            "=" -> sendKeyCommand("70")
            "@" -> sendKeyCommand("77")
            "ff" -> sendKeyCommand("MEDIA_FAST_FORWARD")
            "ok" -> sendKeyCommand("DPAD_CENTER")
            "up" -> sendKeyCommand("DPAD_UP")
            "rew" -> sendKeyCommand("MEDIA_REWIND")
            "back" -> sendKeyCommand("4")
            "down" -> sendKeyCommand("DPAD_DOWN")
            "home" -> sendKeyCommand("3")
            "left" -> sendKeyCommand("DPAD_LEFT")
            "menu" -> sendKeyCommand("82")
            "play" -> sendKeyCommand("MEDIA_PLAY_PAUSE")
            "stop" -> sendKeyCommand("MEDIA_STOP")
            "mutee" -> sendKeyCommand("164")
            "power" -> sendKeyCommand("POWER")
            "right" -> sendKeyCommand("DPAD_RIGHT")
            "space" -> sendKeyCommand("62")
            "vole+" -> sendKeyCommand("24")
            "vole-" -> sendKeyCommand("25")
            "*" -> sendKeyCommand("17")
            "+" -> sendKeyCommand("81")
            "," -> sendKeyCommand("55")
            "-" -> sendKeyCommand("69")
            "." -> sendKeyCommand("56")
            "/" -> sendKeyCommand("76")
            "0" -> sendKeyCommand("7")
            "1" -> sendKeyCommand("8")
            "2" -> sendKeyCommand("9")
            "3" -> sendKeyCommand("10")
            "4" -> sendKeyCommand("11")
            "5" -> sendKeyCommand("12")
            "6" -> sendKeyCommand("13")
            "7" -> sendKeyCommand("14")
            "8" -> sendKeyCommand("15")
            "9" -> sendKeyCommand("16")
            "[" -> sendKeyCommand("71")
            "\\" -> sendKeyCommand("73")
            "]" -> sendKeyCommand("72")
            "a" -> sendKeyCommand("29")
            "b" -> sendKeyCommand("30")
            "c" -> sendKeyCommand("31")
            "d" -> sendKeyCommand("32")
            "e" -> sendKeyCommand("33")
            "f" -> sendKeyCommand("34")
            "g" -> sendKeyCommand("35")
            "h" -> sendKeyCommand("36")
            "i" -> sendKeyCommand("37")
            "j" -> sendKeyCommand("38")
            "k" -> sendKeyCommand("39")
            "l" -> sendKeyCommand("40")
            "m" -> sendKeyCommand("41")
            "n" -> sendKeyCommand("42")
            "o" -> sendKeyCommand("43")
            "p" -> sendKeyCommand("44")
            "q" -> sendKeyCommand("45")
            "r" -> sendKeyCommand("46")
            "s" -> sendKeyCommand("47")
            "t" -> sendKeyCommand("48")
            "u" -> sendKeyCommand("49")
            "v" -> sendKeyCommand("50")
            "w" -> sendKeyCommand("51")
            "x" -> sendKeyCommand("52")
            "y" -> sendKeyCommand("53")
            "z" -> sendKeyCommand("54")
        }
    }

    private fun sendKeyCommand(key: String) {
        // Each press gets its own thread, so quick presses may not reach the device in the order
        // they were made.
        Thread { sendKeyOnThread(key) }.start()
    }

    private fun sendKeyOnThread(key: String) {
        // Opens an adb stream that runs the shell command; the returned stream is neither read nor
        // closed here.
        adbConnection!!.open(buildKeyEventCommand(key))
    }

    private fun buildKeyEventCommand(key: String): String {
        // Example: DPAD_UP gives "shell:input keyevent DPAD_UP".
        return "shell:input keyevent $key"
    }

    private fun isAmazonInternalIp(ip: String): Boolean {
        if (ip.startsWith(amazonInternalIp)) {
            CrashReporter.reportFabric("ATTENTION! user got the amazon internal ip $ip")
            return true
        }
        return false
    }

    /**
     * Unlike cancelConnectionAttempt, this keeps the stored ip and does not close the connection.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        CrashReporter.reportFabric("reporting adbConnection failed")
        resetParams()
        listener?.onConnectionAttemptFailed()
    }

    fun connectToDevice(contactableDevice: ConnectableDeviceItem, autoConnect: Boolean) {
        deviceIp = contactableDevice.device.ipAddress
        // With autoConnect, the stored last ip replaces the item's ip, so the item supplies only
        // the id and the name.
        if (autoConnect) {
            deviceIp = SharedPrefs.getInstance().lastCalnevanIp
        }
        deviceId = contactableDevice.device.id
        // Must be set before the handshake finishes, because onConnected reads friendlyName with
        // !!.
        friendlyName = contactableDevice.device.friendlyName
        CrashReporter.reportFabric("gained ip and friendly name. Trying to connect")
        // Needs the listener's context to find filesDir, where connectAdb keeps the adb keys.
        startConnect(deviceIp!!,
            getContext()!!.filesDir.absolutePath,
            adbPort)
    }

}

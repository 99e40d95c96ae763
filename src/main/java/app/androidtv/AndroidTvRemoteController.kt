/*
 * Drives a remote device through an AndroidTvManager kept in the companion object and reports
 * progress to a RemoteDeviceListener view. The expected order is registerListener, then
 * connect(context), which builds the manager, then connectTo with a chosen device. Manager
 * callbacks then report pairing, success or failure. Key ids from the UI go through pressKey and
 * become key codes, typed text or app launches, but only after onConnectedReport has set
 * connected. Failures and cancellations end in disconnectDevice, which clears that flag.
 */
package app.androidtv

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import app.connect.RemoteUtils
import app.keymap.AndroidTvManager
import app.keymap.RemoteCommands
import app.remote.StringListener
import app.remote.TextInputDialog
import app.remote.keys.RemoteKey
import app.remote5.CacheManager
import app.remote8.RemoteDeviceListener
import app.resources.Strings
import android.view.KeyCharacterMap
import app.remote.devices.DeviceListItem
import app.remote8.RemoteDevice
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import config.StringIds
import items.EmptyItem
import touchpad.TopButtonList
import touchpad.TouchpadButton
import touchpad.TouchpadController

class AndroidTvRemoteController : AndroidTvRemoteBase(), RemoteCommands, RemoteDevice,
    StringListener {

    companion object {
        val tvDeviceTypes = arrayOf("tv", "tv_box")
        val brandNames = arrayOf(
            "Toshiba",
            "Sharp",
            "Philips",
            "TCL",
            "Hisense",
            "Android",
            "Sony",
            "Xiaomi",
            "Nvidia",
            "Acer",
            "Adelphia",
            "Aiwa",
            "Akai",
            "AOC",
            "Bang and Olufsen",
            "BenQ",
            "Coby",
            "Dynex",
            "Element",
            "Emerson",
            "GRUNDIG",
            "Haier",
            "Hannspree",
            "Hauppauge",
            "Hitachi",
            "Hyundai",
            "Insignia",
            "JVC",
            "Onida",
            "Sansui",
            "Weston Futec",
            "Apex",
            "Daewoo",
            "MAG",
            "Magnavox",
            "Medion Tevion",
            "Mitsubishi",
            "Olevia",
            "Pioneer",
            "Polaroid",
            "Proscan",
            "Sanyo",
            "Supra",
            "Sylvania",
            "Techwood",
            "Tevion",
            "Vestel",
            "Westinghouse",
            "Thomson",
            "Weston",
            "Huawei",
            "Jadoo",
            "Beston",
            "Charter",
            "DGM",
            "Dick Smith",
            "LOEWE",
            "Logik",
            "Sceptre",
            "Telefunken",
            "Viore",
            "Goodman",
            "Dreambox",
            "Seiki",
            "Zenith"
        )

        /**
         * Companion storage, so the last selected id is shared by all instances. It stays empty
         * until connectTo runs and is what onConnectedReport passes to the view.
         */
        private var selectedDeviceId = ""
        /**
         * Every instance shares this manager. Each connect replaces it, and the base class's
         * onStart and onStopped use whichever one is current.
         */
        lateinit var androidTvManager: AndroidTvManager
    }

    /**
     * Reset to false by connect and set by startRemote, so the view hears onSearchFinished at most
     * once per connect.
     */
    private var started = false
    /**
     * Set only in onConnectedReport and cleared only by disconnectDevice. It gates pressKey and is
     * what isSmart returns.
     */
    private var connected = false
    /**
     * Stays null until registerListener runs. Callers that use !! on it throw NullPointerException
     * if they run before then.
     */
    private var view: RemoteDeviceListener? = null
    private lateinit var context: Context
    /**
     * Built lazily on the first keypad request and then reused, so it keeps the view context from
     * that first call.
     */
    private var keypadDialog: TextInputDialog? = null

    private fun showErrorState() {
        // The connection is torn down before the view hears of the failure, so connected is
        // already false when onConnectionAttemptFailed runs.
        disconnectDevice()
        view!!.onConnectionAttemptFailed()
    }

    private fun initManager() {
        // The new manager replaces the shared one and receives this controller as its second
        // argument.
        androidTvManager = AndroidTvManager(context, this)
    }

    private fun clearConnected() {
        connected = false
    }

    private fun showKeypad() {
        if (keypadDialog == null) {
            // The dialog gets this controller as its StringListener, so the text the user enters
            // comes back through onValue.
            keypadDialog = TextInputDialog(view?.context, this, 1)
        }
        view?.onEvent(keypadDialog!!)

    }

    /**
     * Fires onSearchFinished once per connect cycle; connect resets started to false.
     */
    private fun startRemote() {
        if (!started) {
            started = true
            view?.onSearchFinished()
        }
    }

    /**
     * This uses the context stored by connect. Calling it before connect throws, because context
     * is lateinit.
     */
    private fun showToast() {
        CacheManager.showToast(
            context,
            context.getString(Strings.androidtv_discovery_cec_toast)
        )
    }

    private fun sendKeyCode(keyCode: Int) {
        androidTvManager.sendKeyCode(keyCode)
    }

    /**
     * Called through resetConnection on the main looper. The view is told onConnectionLost before
     * disconnectDevice clears the connected flag.
     */
    private fun disconnectAndReset(androidTvRemoteController: AndroidTvRemoteController) {
        androidTvRemoteController.view!!.onConnectionLost()
        androidTvRemoteController.disconnectDevice()
    }

    private fun sendText(text: String) {
        // each character goes as the key events the virtual keyboard would make for it
        val events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()) ?: return
        // For "a" the map yields a down event and an up event for KEYCODE_A. Only the down event
        // passes the filter, so one key code goes out per character, and shift or other modifier
        // events are dropped.
        events.filter { it.action == KeyEvent.ACTION_DOWN && !KeyEvent.isModifierKey(it.keyCode) }.forEach { sendKeyCode(it.keyCode) }
    }

    private fun launchApp(value: String) {
        androidTvManager.launchApp(value)
    }

    override fun connectTo(contactableDevice: DeviceListItem, animate: Boolean) {
        // The name is stored before connecting so that onConnectedReport can hand it to the view
        // later.
        selectedDeviceId = contactableDevice.name
        androidTvManager.connectTo(contactableDevice.ipAddress)
    }

    override fun isSmart(): Boolean {
        return connected
    }

    override fun registerListener(callback: RemoteDeviceListener) {
        this.view = callback
    }

    override fun onKeypadRequest() {
        showKeypad()
    }

    override fun onValue(userInput: String) {
        // The PIN must be exactly six characters, and the content is not checked. For example,
        // "12345" shows the toast and the error state and tears down the connection, while
        // "123456" goes to enterPin.
        if (userInput.length != 6) {
            showToast()
            showErrorState()
            return
        }
        androidTvManager.enterPin(userInput)
    }

    override fun connect(context: Context) {
        this.context = context
        // The manager is built before super.start, because the base class's onStart calls connect
        // on it.
        initManager()
        // Clearing started lets the next onSearchFinished reach the view again in this new cycle.
        started = false
        super.start(context)
    }

    override fun onInit() {

    }

    override fun resetConnection() {
        // Posting to the main looper runs the view callback on the UI thread, whatever thread
        // calls resetConnection.
        Handler(Looper.getMainLooper()).post({
            disconnectAndReset(this)
        })
    }

    /**
     * The unchecked cast lets this controller be wrapped as a ElvoViaAdapter over
     * SmartContactableDevice for ElvoViaItem.
     */
    override fun onDeviceFound(device: DeviceListItem) {
        // The device is wrapped together with this controller, so the item the view receives can
        // call back into it.
        view!!.onDeviceFound(ElvoViaItem(this, device))
    }

    override fun onIdle() {

    }

    override fun onSuspend() {
    }

    override fun onConnectionFailed() {
        showToast()
        showErrorState()
    }

    override fun onConnectedReport() {
        // One of two event names is reported, chosen by StringIds.isGStore.
        if (StringIds.isGStore)
            CrashReporter.reportFabric("androidtv_v2_connected_gstore")
        else
            CrashReporter.reportFabric("androidtv_v2_connected")
        // The view is told before connected is set. Any pressKey call made inside
        // onDeviceConnected is therefore still ignored.
        view!!.onDeviceConnected(selectedDeviceId)
        connected = true
    }

    override fun onPaused() { // no-op
    }

    override fun getTimeoutSeconds(): Long {
        return 8
    }

    override fun disconnect() {
        // This goes through the base class's stop, while disconnectDevice calls the manager
        // directly.
        super.stop()
    }

    override fun onTextChanged(input: String?) {

    }

    /**
     * The first slot is an EmptyItem. The touchpad keys use ids ("back", "home", "vole+", "vole-")
     * that pressKey maps to key codes.
     */
    override fun getRemotes(): Array<RemoteKey> =
        arrayOf(
            EmptyItem(),
            TopButtonList(
                listOf(
                    TouchpadButton("back", "Back"),
                    TouchpadButton("home", "Home"),
                    TouchpadController.keyboardButton,
                    TouchpadButton("vole+", "Vol +"),
                    TouchpadButton("vole-", "Vol -")
                )
            )
        )

    /**
     * This is a fixed 85 seconds, compared with the 8 that getTimeoutSeconds returns.
     */
    override fun getAttemptTimeoutSeconds(): Long = 85

    override fun onSearchFinished() {
        startRemote()
    }

    override fun onHide() {

    }

    override fun cancelConnectionAttempt() {
        // Cancelling an attempt only tears down the connection. Unlike onConnectionFailed, the
        // view is not notified.
        disconnectDevice()
    }

    fun stop2() {
        // Unlike disconnectDevice, this leaves connected unchanged and lets exceptions from the
        // manager propagate.
        androidTvManager.disconnect()
    }

    override fun onIdleState() {

    }

    override fun onInputError(value: String?) {
        // An input error is handled like a failed connection, but without the toast.
        showErrorState()
    }

    override fun onCancelScan() {
        disconnectDevice()
    }

    override fun pressKey(hexKeyName: String) {
        // Key presses made before onConnectedReport, or after a disconnect, are dropped silently.
        if (!connected) {
            return
        }
        // Several ids share one action. For example, "menu" and "home" both send KEYCODE_HOME,
        // "exit" and "back" both send KEYCODE_BACK, and "space" and " " both go through sendText.
        // App ids pass a fixed name string to launchApp.
        when (hexKeyName) {
            "discoveryplus" -> launchApp("DiscoveryPlus")
            "spotify" -> launchApp("Spotify")
            "device_vol+" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP)
            "device_vol-" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN)
            "amazon" -> launchApp("PrimeVideo")
            "delete" -> sendKeyCode(KeyEvent.KEYCODE_DEL)
            "disney" -> launchApp("DisneyPlus")
            "previous" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            "foxsports" -> launchApp("FoxSports")
            "bbcipayer" -> launchApp("BBCiPlayer")
            "options" -> sendKeyCode(KeyEvent.KEYCODE_SETTINGS)
            "hbomax" -> launchApp("HBOMax")
            "option" -> sendKeyCode(KeyEvent.KEYCODE_SETTINGS)
            "youtube" -> launchApp("YouTube")
            "search" -> sendKeyCode(KeyEvent.KEYCODE_SEARCH)
            "select" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER)
            "twitch" -> launchApp("Twitch")
            "appletv" -> launchApp("AppleTV")
            "yellow" -> sendKeyCode(KeyEvent.KEYCODE_PROG_YELLOW)
            "zattoo" -> launchApp("Zattoo")
            "cloudstream" -> launchApp("CloudStream")
            "google_play" -> launchApp("GooglePlayStore")
            "skyshowtime" -> launchApp("SkyShowtime")
            "\n" -> sendKeyCode(KeyEvent.KEYCODE_ENTER)
            " " -> sendText(" ")
            "-" -> sendKeyCode(KeyEvent.KEYCODE_MINUS)
            ";" -> sendKeyCode(KeyEvent.KEYCODE_SEMICOLON)
            "=" -> sendKeyCode(KeyEvent.KEYCODE_EQUALS)
            "@" -> sendKeyCode(KeyEvent.KEYCODE_AT)
            "3d" -> sendKeyCode(KeyEvent.KEYCODE_3D_MODE)
            "av" -> sendKeyCode(KeyEvent.KEYCODE_AVR_INPUT)
            "ff" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
            "p+" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP)
            "p-" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN)
            "ok" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER)
            "tv" -> sendKeyCode(KeyEvent.KEYCODE_TV)
            "up" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_UP)
            "ard" -> launchApp("ARD")
            "del" -> sendKeyCode(KeyEvent.KEYCODE_DEL)
            "nba" -> launchApp("NBA")
            "rew" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_REWIND)
            "tbs" -> launchApp("TBS")
            "back" -> sendKeyCode(KeyEvent.KEYCODE_BACK)
            "blue" -> sendKeyCode(KeyEvent.KEYCODE_PROG_BLUE)
            "cha+" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP)
            "cha-" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN)
            "down" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN)
            "emby" -> launchApp("Emby")
            "exit" -> sendKeyCode(KeyEvent.KEYCODE_BACK)
            "home" -> sendKeyCode(KeyEvent.KEYCODE_HOME)
            "info" -> sendKeyCode(KeyEvent.KEYCODE_INFO)
            "kodi" -> launchApp("Kodi")
            "lang" -> sendKeyCode(KeyEvent.KEYCODE_LANGUAGE_SWITCH)
            "left" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)
            "menu" -> sendKeyCode(KeyEvent.KEYCODE_HOME)
            "mute" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_MUTE)
            "next" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT)
            "play" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            "plex" -> launchApp("Plex")
            "stop" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_STOP)
            "tubi" -> launchApp("Tubi")
            "zee5" -> launchApp("ZEE5")
            "7plus" -> launchApp("7Plus")
            "chan+" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP)
            "chan-" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN)
            "eject" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_EJECT)
            "enter" -> sendKeyCode(KeyEvent.KEYCODE_ENTER)
            "green" -> sendKeyCode(KeyEvent.KEYCODE_PROG_GREEN)
            "guide" -> sendKeyCode(KeyEvent.KEYCODE_GUIDE)
            "mutee" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_MUTE)
            "pause" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            "pluto" -> launchApp("Pluto")
            "power" -> sendKeyCode(KeyEvent.KEYCODE_POWER)
            "right" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)
            "space" -> sendText(" ")
            "vole+" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP)
            "vole-" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN)
            "paramountplus" -> launchApp("ParamountPlus")
            "abciview" -> launchApp("ABCiview")
            "videoland" -> launchApp("Videoland")
            "backspace" -> sendKeyCode(KeyEvent.KEYCODE_DEL)
            "settings" -> sendKeyCode(KeyEvent.KEYCODE_SETTINGS)
            "10play" -> launchApp("10Play")
            "netflix" -> launchApp("Netflix")
            "0" -> sendKeyCode(KeyEvent.KEYCODE_0)
            "1" -> sendKeyCode(KeyEvent.KEYCODE_1)
            "2" -> sendKeyCode(KeyEvent.KEYCODE_2)
            "3" -> sendKeyCode(KeyEvent.KEYCODE_3)
            "4" -> sendKeyCode(KeyEvent.KEYCODE_4)
            "5" -> sendKeyCode(KeyEvent.KEYCODE_5)
            "6" -> sendKeyCode(KeyEvent.KEYCODE_6)
            "7" -> sendKeyCode(KeyEvent.KEYCODE_7)
            "8" -> sendKeyCode(KeyEvent.KEYCODE_8)
            "9" -> sendKeyCode(KeyEvent.KEYCODE_9)
            "[" -> sendKeyCode(KeyEvent.KEYCODE_LEFT_BRACKET)
            "\\" -> sendKeyCode(KeyEvent.KEYCODE_BACKSLASH)
            "]" -> sendKeyCode(KeyEvent.KEYCODE_RIGHT_BRACKET)
            "rec" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_RECORD)
            "red" -> sendKeyCode(KeyEvent.KEYCODE_PROG_RED)
            else -> if (RemoteUtils.isSingleWordChar(hexKeyName)) {
                // Any id not listed above is typed through sendText only if
                // RemoteUtils.isSingleWordChar accepts it. Every other id is ignored.
                sendText(hexKeyName)
            }
        }
    }

    // Disconnects quietly and clears the connected flag
    override fun disconnectDevice() {
        // Any exception is swallowed, including UninitializedPropertyAccessException if no manager
        // was ever built, so clearConnected always runs.
        try {
            androidTvManager.disconnect()
        } catch (e: Exception) {
        }
        clearConnected()
    }


}

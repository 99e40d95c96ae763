/*
 * Presents a Sky or Tata Sky box as a remote device. It lists a saved box plus an add entry,
 * connects through SkyConnector when the user picks one or types an IP, and maps key names to
 * numeric codes once connected. The connector reports back through the ConnectionListener methods,
 * which update connected and deviceIp, save the working device and notify the registered
 * RemoteDeviceListener. Help and IP dialogs come from SkyDialogLauncher and reach the view through
 * setDialogActions. Several view calls use view!!, so registerListener must run before connect or
 * connectTo.
 */
package app.callback

import android.content.Context
import app.instructions.DialogActions
import app.instructions.IpRequestPresenter
import app.zalvara.BaseScannerFragment
import app.remote.devices.AddTvItem
import app.remote.devices.DeviceListItem
import app.remote.devices.ManualDeviceItem
import app.remote.keys.RemoteKey
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import app.remote8.ConnectionListener
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import res.StringIds
import touchpad.TopButtonList
import touchpad.TouchpadButton
import java.util.Random

class SkyRemotePresenter(
    simplifiedManufactureName: String
) : BaseScannerFragment(), RemoteDevice, ConnectionListener,
    IpRequestPresenter.IpRequestListener, ResultListener {
    private var dialog: IpRequestPresenter? = null

    private var view: RemoteDeviceListener? = null

    /**
     * Gates pressKey and isSmart; onConnected sets it and resetParams clears it.
     */
    private var connected = false
    private var deviceIp: String? = null
    private var deviceName: String? = null
    private val connector = SkyConnector(this)
    private val dialogLauncher = SkyDialogLauncher(this)
    init {
        // The name is written to a companion field shared by all instances, so the last
        // constructed presenter decides what getManufacturerName returns to SkyDialogLauncher and
        // to isTatasky.
        manufacturerName = simplifiedManufactureName
    }

    companion object {
        private var manufacturerName = "sky"

        fun getManufacturerName(): String {
            return manufacturerName
        }

        private val connectTimeout = 15L
    }

    /**
     * Later calls to the UI go through this listener, and the calls that use view!! throw until it
     * is set.
     */
    override fun registerListener(callback: RemoteDeviceListener) {
        view = callback
    }

    private fun hideDialog() {
        dialogLauncher.dismissDialog()
    }

    /**
     * With a context, the view is cancelled and the instructions or IP dialog for the current
     * manufacturer is shown. Without one, the attempt is reported through the no-argument
     * onConnectionAttemptFailed.
     */
    private fun showRetry() {
        if (view!!.getContext() != null) {
            view!!.onCancel()
            if (view!!.getContext() != null) {
                dialogLauncher.showInstructions(view!!.getContext()!!)
            }
        } else {
            view!!.onConnectionAttemptFailed()
        }
    }


    private fun sendKeyCode(command: Int) {
        connector.sendKeyCode(command)
    }

    /**
     * Only an empty string counts as missing, so a saved name with an empty IP gives false and two
     * filled values give true.
     */
    private fun hasSavedDevice(name: String?, ip: String?): Boolean {
        return name != "" && ip != ""
    }

    /**
     * The parameters are cleared before either outcome, so a later retry starts with no IP and
     * connected false.
     */
    private fun onConnectionFailed2(integer: Int?, message: String?) {
        CrashReporter.reportFabric("reporting connection failed")
        resetParams()
        val context = getContext()
        // Tata Sky shows its connection instructions instead of the error
        if (context != null && dialogLauncher.shouldShowTatasky(context)) {
            return
        }
        showError(integer, message)
    }

    private fun saveAndConnect(name: String, ip: String) {
        deviceIp = ip
        deviceName = name
        // Name and IP must be set first, because the connector reads the IP back through
        // getRemoteId and onConnected saves deviceName.
        connector.connectNext()
    }

    private fun showError(error: Int?, message: String?) {
        if (view != null) {
            view!!.onConnectionAttemptFailed(error, message)
        }
    }

    /**
     * deviceName is kept on purpose, so a later onConnected can still save it after a retry.
     */
    private fun resetParams() {
        connected = false
        deviceIp = null
        CrashReporter.reportFabric("clearing params")
    }

    /**
     * The saved device, when present, is reported before the add entry and before super.start
     * begins the base class search.
     */
    override fun connect(context: Context) {
        CrashReporter.reportFabric("asked to search")
        val oldDeviceName = SharedPrefs.getInstance().getSkyLastUsedDeviceName()
        val oldDeviceIp = SharedPrefs.getInstance().getSkyLastUsedDeviceIp()
        if (hasSavedDevice(oldDeviceName, oldDeviceIp)) onDeviceFound(
            ManualDeviceItem(oldDeviceName, oldDeviceIp)
        )
        onDeviceFound(AddTvItem(context))
        super.start(context)
    }

    override fun onDeviceFound(device: DeviceListItem) {
        CrashReporter.reportFabric("report back found device: " + device.name + " and ip: " + device.ipAddress)
        view!!.onDeviceFound(ElvoViaItem(this, device))
    }

    override fun setDialogActions(dialogActions: DialogActions) {
        view!!.onEvent(dialogActions)
    }


    /**
     * Stops only the base class search; an open connection is left to disconnectDevice.
     */
    override fun disconnect() {
        CrashReporter.reportFabric("asked to stop the search")
        super.stop()
    }

    override fun getRemoteId(): String? {
        return deviceIp
    }

    override fun getContext(): Context? {
        if (view == null) {
            return null
        }
        return view!!.getContext()
    }

    override fun onDisconnected() {
        CrashReporter.reportFabric("on disconnected")
        resetParams()
        if (dialog != null) {
            dialog!!.dismissDialog()
        }
        if (view != null) {
            // The view is told through onConnectionLost, after the state is cleared.
            view!!.onConnectionLost()
        }
    }


    fun stop2() {

    }

    override fun onSearchFinished() {
        view?.onSearchFinished()
    }

    override fun showMessage(message: String) {
        super<ConnectionListener>.showMessage(message)
    }

    override fun getAttemptTimeoutSeconds(): Long {
        return connectTimeout
    }

    override fun isSmart(): Boolean {
        return connected
    }

    fun isTatasky(): Boolean {
        return manufacturerName == "tatasky"
    }

    override fun disconnectDevice() {
        connector.stopConnecting()
    }

    override fun onReady() {
        super<ConnectionListener>.onReady()
    }

    override fun showPrompt() {

    }

    override fun cancelConnectionAttempt() {
        connector.cancelConnect()
        CrashReporter.reportFabric("requesting to stop the connection attempt")
    }

    override fun getName(): String {
        return super<ConnectionListener>.getName() ?: ""
    }

    override fun getStatus(): String {
        return "Try to control the device without WiFi"
    }

    override fun getRemotes(): Array<RemoteKey> {
        return arrayOf<RemoteKey>(
            TopButtonList(
                listOf(
                    TouchpadButton("back", "Back"),
                    TouchpadButton("sky", "Sky"),
                    TouchpadButton("home", "Home")
                )
            )
        )
    }

    override fun onConnected() {
        CrashReporter.reportFabric("reporting connection successful")
        // connected must be true before any key is sent; pressKey drops every key until then.
        connected = true
        hideDialog()
        if (dialog != null) dialog!!.dismissDialog()
        // The IP is read back from the connector and replaces the one the user gave. saveDevice
        // needs both deviceName and this IP non-null, so the connection must have begun through
        // saveAndConnect.
        deviceIp = connector.getLastIp()
        if (deviceIp == null) deviceIp = connector.getLastIp()
        // Saving also stores the connector's current port, which connectNext tries first on the
        // next connection.
        connector.saveDevice(deviceName!!, deviceIp!!)
        if (view != null) view!!.onDeviceConnected(deviceName!!)
    }

    fun startConnection() {
        // Starts nothing; it only reports the generic connection error when a view is registered.
        showError(StringIds.connectionError, null)
    }

    /**
     * Clears the IP and the connected flag before reporting the error, so pressKey stops sending
     * keys.
     */
    override fun onBackRequested() {
        resetParams()
        showError(StringIds.connectionError, null)
    }

    override fun onIpSubmitted(ip: String) {
        // A typed IP gets a generated name from sky_0 to sky_99, for example sky_42.
        saveAndConnect("sky_" + Random().nextInt(100), ip)
    }

    override fun registerDiscovery() {
        super<RemoteDevice>.registerDiscovery()
    }

    /**
     * Names that are not listed are ignored. Several names share a code; for example, back,
     * back_up and exit all send 2.
     */
    override fun pressKey(hexKeyName: String) {
        if (!connected) {
            return
        }
        when (hexKeyName) {
            "power" -> sendKeyCode(0)
            "tv_power" -> sendKeyCode(61184)
            "tv_mute" -> sendKeyCode(57349)
            "R" -> sendKeyCode(67)
            "rec" -> sendKeyCode(67)
            "tv_guide" -> sendKeyCode(11)
            "sky" -> sendKeyCode(241)
            "mutee" -> sendKeyCode(57349)
            "i" -> sendKeyCode(14)
            "up" -> sendKeyCode(16)
            "+vol" -> sendKeyCode(57347)
            "vole+" -> sendKeyCode(57347)
            "vole-" -> sendKeyCode(57348)
            "-vol" -> sendKeyCode(57348)
            "left" -> sendKeyCode(18)
            "select" -> sendKeyCode(1)
            "right" -> sendKeyCode(19)
            "down" -> sendKeyCode(17)
            "back_up" -> sendKeyCode(2)
            "services" -> sendKeyCode(10)
            "text" -> sendKeyCode(15)
            "interactive" -> sendKeyCode(8)
            "0" -> sendKeyCode(48)
            "1" -> sendKeyCode(49)
            "2" -> sendKeyCode(50)
            "3" -> sendKeyCode(51)
            "4" -> sendKeyCode(52)
            "5" -> sendKeyCode(53)
            "6" -> sendKeyCode(54)
            "7" -> sendKeyCode(55)
            "8" -> sendKeyCode(56)
            "9" -> sendKeyCode(57)
            "back" -> sendKeyCode(2)
            "exit" -> sendKeyCode(2)
            "guide" -> sendKeyCode(11)
            "rch" -> sendKeyCode(57361)
            "chan_up" -> sendKeyCode(6)
            "chan_down" -> sendKeyCode(7)
            "apps" -> sendKeyCode(8)
            "side_bar" -> sendKeyCode(8)
            "plan" -> sendKeyCode(66)
            "stop" -> sendKeyCode(66)
            "rew" -> sendKeyCode(71)
            "rewind" -> sendKeyCode(71)
            "pause" -> sendKeyCode(65)
            "ff" -> sendKeyCode(69)
            "search" -> sendKeyCode(10)
            "red" -> sendKeyCode(32)
            "green" -> sendKeyCode(33)
            "yellow" -> sendKeyCode(34)
            "blue" -> sendKeyCode(35)
            "play" -> sendKeyCode(64)
            "stand_by" -> sendKeyCode(57344)
            "organiser" -> sendKeyCode(10)
            "mosaic" -> sendKeyCode(57356)
            "cancel" -> sendKeyCode(57357)
            "low" -> sendKeyCode(57362)
            "active" -> sendKeyCode(8)
            "help" -> sendKeyCode(9)
            "tata_home" -> sendKeyCode(241)
            "home" -> sendKeyCode(11)
            "box_office" -> sendKeyCode(240)
            "showcase" -> sendKeyCode(240)
            "on_demand" -> sendKeyCode(240)
            "settings" -> sendKeyCode(10)
            "fav" -> sendKeyCode(15)
        }
    }

    /**
     * Tells the view the connection was lost without changing connected, deviceIp or the socket.
     */
    fun requestUpdate() {
        if (view != null) {
            view!!.onConnectionLost()
        }
    }

    override fun getDeviceName(): String {
        return "Failed.\nWant to try to connect to Sky with WiFi?"
    }

    /**
     * Closes the IP dialog first, whether the error or the Tata Sky instructions follow.
     */
    override fun onConnectionFailed(error: Int?, message: String?) {
        hideDialog()
        onConnectionFailed2(error, message)
    }


    /**
     * A listed device with an empty name or IP gets the help flow from showRetry; a complete one
     * connects through saveAndConnect.
     */
    override fun connectTo(contactableDevice: DeviceListItem, canForce: Boolean) {
        if (hasSavedDevice(contactableDevice.name, contactableDevice.ipAddress)) saveAndConnect(contactableDevice.name, contactableDevice.ipAddress) else showRetry()
    }
}

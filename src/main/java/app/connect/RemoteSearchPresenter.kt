/*
 * Runs device search and connection for a list of adapters and drives the search, Wi-Fi,
 * instructions and touch pad dialogs around it. A search starts in startSearching, each adapter
 * reports back through onSearchFinished, and once all of them have reported the dialog shows its
 * empty state. Picking an item goes through connectToItem, which arms a timeout that
 * onDeviceConnected or onCancel removes, while Wi-Fi changes arrive in onResult and can stop the
 * search and start a new one. The fields isSearching, searchCount, connected and currentDevice
 * carry this state between callbacks, and the lifecycle methods register, restore or tear it down.
 */
package app.connect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.DisplayMetrics
import android.view.ViewGroup
import app.instructions.ActionDialogListener
import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import app.lazy.ValuePair
import app.remote.keys.RemoteKeyHandler
import app.remote5.CacheManager
import app.remote5.LogUtils
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import com.safedk.android.utils.Logger
import ixvadex.IrHandler
import input.TouchPadView
import network.ResultCallback
import network.WifiStateMonitor
import app.remote8.RemoteDeviceListener
import app.remote8.RemoteDevice
import app.remote8.RemoteHost
import res.StringIds
import search.SearchStateHandler
import elvovia.connect.ConnectAlleVel
import elvovia.connect.SearchDialogListener
import touchpad.KeyboardMarginHelper
import touchpad.TopButtonList
import touchpad.TouchpadButton
import touchpad.TouchpadDialog
import dialogs.WifiDialog

class RemoteSearchPresenter(
    private val adaptersList: List<RemoteDevice>,
    private val callback: RemoteHost
) : RemoteDeviceListener, SearchDialogListener, ResultCallback, ButtonPressListener,
    ActionDialogListener, WifiDialog.ActionListener, SearchStateHandler.Listener,
    TouchPadView.SoftInputCallback, TouchpadDialog.ParentCallback, TouchPadView.KeyboardListener {

    private val searchStateHandler = SearchStateHandler(this, this.callback)
    private val keyHandler = RemoteKeyHandler(this.callback)
    private var isRegistered: Boolean = false
    private val handler = Handler()
    /**
     * Counts adapters that have called onSearchFinished in the current search; setSearching(false)
     * puts it back to 0, so with three adapters the third report ends the search.
     */
    private var searchCount = 0
    private var isSearching: Boolean = false
    private var currentDevice: RemoteDevice? = null
    /**
     * Set in onDestroy and cleared in onStop; onConnectionLost only starts a new search while it
     * is false.
     */
    private var inactive = false
    private var touchPadView: TouchPadView? = null
    private var wifiName = ""
    private var wifiStateText = ""
    /**
     * Posted by connectToItem with a delay of the adapter's connect timeout in seconds; if it
     * fires before onDeviceConnected cancels it, the attempt is treated as failed.
     */
    private val connectTimeout = Runnable { notifyConnectTimeout(this) }
    private var connectDialog: ConnectAlleVel? = null
    private var instructionsDialog: InstructionsDialog? = null
    private var wifiDialog: WifiDialog? = null
    private var touchpadDialog: TouchpadDialog? = null
    /**
     * True only from onDeviceConnected until resetConnection; it gates key presses in
     * onButtonPressed and is what notifyConnectionState passes to setLoading.
     */
    private var connected = false
    // Whether the last connected device id belongs to this model, forwarded to ConnectAlleVel.
    private var hasSmartDevice = false
    private var shouldAttachTouchPad = false

    /**
     * Listener registration and Wi-Fi monitoring happen at construction, so callback.getActivity()
     * must already return an activity here, since setRegistered dereferences it with !!.
     */
    init {
        initAdapters()
        setRegistered(true)
    }

    /**
     * Height excludes the navigation bar: a 1080 x 2340 display with a 126 px bar gives 1080 x
     * 2214.
     */
    private fun createDisplaySize(): ValuePair<Int, Int> {
        val navigationHeight = CacheManager.getNavigationBarHeight(this.callback.getActivity()!!)
        val displayMetrics = DisplayMetrics()
        this.callback.getActivity()!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return ValuePair(displayMetrics.widthPixels, displayMetrics.heightPixels - navigationHeight)
    }

    /**
     * When the dialog is already visible the search is restarted inside it; otherwise the dialog
     * is only shown.
     */
    private fun showSearchOrDialog() {
        if (this.connectDialog == null || !this.connectDialog!!.isShowing) {
            showSearchDialog()
        } else {
            startSearching()
        }
    }

    private fun showSearchDialog() {
        val context = this.callback.getHostContext()
        // The dialog is built once and reused, so a host context is needed on the first call, as
        // the next lines dereference it with !!.
        if (this.connectDialog == null && context != null) {
            this.connectDialog = ConnectAlleVel(context, this.hasSmartDevice, this)
        }
        this.connectDialog!!.setRemoteInfo(this.callback.getRemoteName(), this.callback.getDeviceName(), this.callback.getModel())
        LogUtils.logDebug("popping search dialog")
        this.connectDialog!!.show()
    }

    /**
     * Runs once every adapter has reported; the dialog is restarted only when there are no
     * adapters and a stored device matched this model, and the empty state is shown in every case.
     */
    private fun onAdapterSearchDone() {
        setSearching(false)
        if (this.adaptersList.size == 0 && this.hasSmartDevice) {
            this.connectDialog?.restart()
        }
        this.connectDialog?.showEmptyState()
    }

    private fun showWifiDialog() {
        val context = this.callback.getHostContext()
        if (this.wifiDialog == null && context != null) {
            this.wifiDialog = WifiDialog(context, this)
        }
        this.wifiDialog!!.show()
    }

    private fun startSearching() {
        LogUtils.logDebug("searching devices")
        this.connectDialog?.updateWifiStatus(this.wifiName, this.wifiStateText)
        this.connectDialog?.refreshList()
        // The searching flag is set before the adapters connect, so onSearchFinished counting from
        // zero works against a live search.
        setSearching(true)
        for (adapter in this.adaptersList) {
            adapter.connect(this.callback.getActivity()!!)
        }
    }

    /**
     * Needs at least one adapter, as first() throws on an empty list.
     */
    private fun shouldShowStartupPrompt(): Boolean {
        val firstAdapter = this.adaptersList.first()
        val hasConnection = firstAdapter.isConnected()
        val alreadyHideDialog = SharedPrefs.getInstance().getAlreadyHideSearchDialogOnStartup()
        return hasConnection && !alreadyHideDialog
    }

    /**
     * Does nothing while a smart device is current; with the dialog hidden it searches only if
     * preferences say a smart device was ever connected, and with it showing it always tries,
     * though searchAgain itself returns early during a search.
     */
    private fun showSearchIfHaveDevice() {
        if (this.currentDevice == null || !this.currentDevice!!.isSmart()) {
            if (this.connectDialog == null || !this.connectDialog!!.isShowing) {
                if (!SharedPrefs.getInstance().getIsHaveSmartDevice()) {
                    return
                }
                searchAgain()
            } else {
                searchAgain()
            }
        }
    }

    /**
     * The view and its keyboard listening are set up once; later calls only show it again, and
     * only while a host context exists.
     */
    private fun attachTouchPad(viewGroup: ViewGroup) {
        if (this.touchPadView == null) {
            this.touchPadView = TouchPadView(this)
            this.touchPadView!!.startKeyboardListening(this, this.callback.getActivity()!!)
        }
        val context = this.callback.getHostContext()
        if (context != null) {
            this.touchPadView!!.show(context, viewGroup)
        }
    }

    /**
     * The display size is captured when the dialog is first built; later calls reuse that dialog
     * and size.
     */
    private fun showTouchPadList(buttons: List<TouchpadButton>) {
        val context = getContext()
        if (this.touchpadDialog == null && context != null) {
            this.touchpadDialog = TouchpadDialog(context, this.keyHandler, buttons, createDisplaySize(), this.keyHandler, this)
        }
        this.touchpadDialog!!.show()
    }

    private fun setSearching(value: Boolean) {
        this.isSearching = value
        if (!value) {
            this.searchCount = 0
        }
    }

    /**
     * currentDevice is set before connecting because onDeviceConnected treats a null currentDevice
     * as a failed attempt.
     */
    private fun connectToItem(elvoViaItem: ElvoViaItem) {
        val adapter = elvoViaItem.elvoViaAdapter
        this.currentDevice = adapter
        // getAttemptTimeoutSeconds is multiplied by 1000 to get milliseconds; a value of 5 gives a 5000 ms
        // timeout.
        this.handler.postDelayed(this.connectTimeout, (adapter.getAttemptTimeoutSeconds() * 1000).toLong())
        elvoViaItem.connect()
    }

    private fun dismissSearchDialog() {
        if (this.connectDialog != null) {
            this.connectDialog!!.dismiss()
            this.connectDialog = null
        }
    }

    /**
     * Guarded by isRegistered, so repeated calls with the same value neither register nor
     * unregister twice.
     */
    fun setRegistered(registered: Boolean) {
        if (registered && !this.isRegistered) {
            WifiStateMonitor.getInstance().register(this.callback.getActivity()!!)
            WifiStateMonitor.getInstance().addListener(this)
            this.isRegistered = true
        } else if (!registered && this.isRegistered) {
            WifiStateMonitor.getInstance().unregister(this.callback.getActivity()!!)
            WifiStateMonitor.getInstance().removeListener(this)
            this.isRegistered = false
        }
    }

    fun onPause() {
        // Records whether the touch pad was visible before it is dropped, so onDelayedAttach can
        // restore it after resume.
        this.shouldAttachTouchPad = this.touchPadView?.isKeyboardVisible() ?: false
        onKeyboardHidden()
    }

    /**
     * inactive is set first, so a connection loss raised while the device is disconnected here
     * does not start a new search.
     */
    fun onDestroy() {
        this.inactive = true
        stopSearch()
        setRegistered(false)
        this.searchStateHandler.destroy()
        if (this.currentDevice != null) {
            this.currentDevice!!.disconnectDevice()
            this.currentDevice!!.stop()
        }
    }

    /**
     * The delay gives the view time to be laid out before onDelayedAttach puts back the touch pad
     * recorded in onPause.
     */
    fun onResume() {
        Handler().postDelayed({ onDelayedAttach(this) }, 500)
    }

    fun onStart() {
        this.keyHandler.createMenu()
    }

    fun onStop() {
        this.inactive = false
        setRegistered(true)
        this.connectDialog?.refreshList()
    }

    fun notifyConnectionState() {
        this.callback.setLoading(this.connected)
    }

    fun resetSearch() {
        stopSearch()
        setRegistered(false)
        onKeyboardHidden()
        this.keyHandler.removeMenu()
    }

    fun stopAdapters() {
        this.searchStateHandler.load()
    }

    fun startAdapters() {
        for (adapter in this.adaptersList) {
            adapter.registerListener(this)
        }
    }

    /**
     * The search handler is cleared only if a device was connected, and IR is switched back on
     * because onDeviceConnected turned it off.
     */
    fun resetConnection() {
        this.currentDevice = null
        if (this.connected) {
            stopSearchHandler()
        }
        this.connected = false
        notifyConnectionState()
        IrHandler.getInstance().setActive(true)
    }

    fun stopSearchHandler() {
        this.searchStateHandler.clear()
    }

    /**
     * hasSmartDevice compares the stored id's suffix with the model: a stored "Living Room_X100"
     * and model "X100" give true, and a null id gives false.
     */
    fun searchAgain() {
        if (!this.isSearching) {
            resetConnection()
            val storedId = SharedPrefs.getInstance().getLastConnectedSmartDeviceId()
            this.hasSmartDevice = storedId != null && storedId.endsWith(getDeviceName())
            showSearchOrDialog()
        }
    }

    fun onSearchResult(value: Int) {
        SearchStateHandler.setIndex(value)
        this.searchStateHandler.refresh()
        this.touchpadDialog?.showFullscreen()
        this.keyHandler.resume()
        KeyboardMarginHelper.applyKeyboardMargin(this.touchPadView)
    }

    override fun onConnectionLost() {
        val context = this.callback.getHostContext()
        context?.let { CacheManager.showToast(it, it.getString(StringIds.disconnectedMessage)) }
        if (!this.inactive) {
            searchAgain()
        }
    }

    /**
     * Cancelling the timeout before anything else keeps it from reporting a failure after success;
     * the saved id has the form name_model, for example "TV_X100", which is what
     * LastDevicePresenter splits and compares against.
     */
    override fun onDeviceConnected(friendlyName: String) {
        if (this.currentDevice == null) {
            onConnectionAttemptFailed()
            return
        }
        this.connected = true
        notifyConnectionState()
        onCancel()
        dismissSearchDialog()
        stopSearch()
        SharedPrefs.getInstance().setIsHaveSmartDevice(true)
        SharedPrefs.getInstance().setLastConnectedSmartDeviceId("${friendlyName}_${this.callback.getModel()}")
        this.searchStateHandler.setRemotes(this.currentDevice!!.getRemotes())
        IrHandler.getInstance().setActive(false)
        val context = this.callback.getHostContext()
        context?.let { CacheManager.showToast(it, it.getString(StringIds.connectedMessage)) }
    }

    /**
     * stopSearch disconnects adapters only while a search is running, then startSearching connects
     * them all again.
     */
    override fun onDisconnected() {
        stopSearch()
        startSearching()
    }

    fun initAdapters() {
        startAdapters()
        this.searchStateHandler.load()
    }

    fun getDeviceName(): String = this.callback.getModel()

    /**
     * With adapters present the hint is the first adapter's device name; otherwise it is a fixed
     * question.
     */
    fun getSearchHint(): String {
        if (this.adaptersList.isEmpty()) {
            return "Do you have a smart device?"
        }
        return this.adaptersList.first().getDeviceName()
    }

    /**
     * The stored device id is cleared first, then every adapter is asked to show its prompt, and
     * the current device, if any, is disconnected.
     */
    fun restartSearch() {
        RemoteUtils.clearLastConnectedDevice()
        stopAdapterSearch()
        if (this.currentDevice != null) {
            this.currentDevice!!.disconnectDevice()
        }
    }

    fun stopAdapterSearch() {
        for (adapter in this.adaptersList) {
            adapter.showPrompt()
        }
    }

    override fun onButtonPressed(name: String) {
        if (this.connected) {
            this.currentDevice?.pressKey(name)
        }
    }

    /**
     * Needs at least one adapter, as first() throws on an empty list.
     */
    override fun getOverlayText(): String = this.adaptersList.first().getStatus()

    override fun onDialogDismissed() {
        // No-op
    }

    override fun onDismissed() {
        this.callback.reset()
    }

    override fun onDeviceFound(elvoViaObj: ElvoViaItem) {
        this.connectDialog?.onRemoteItemUpdated(elvoViaObj)
    }

    /**
     * Opens the system Wi-Fi settings screen through its action string.
     */
    override fun onAction() {
        val context = this.callback.getActivity()!!
        val intent = Intent("android.settings.WIFI_SETTINGS")
        startActivitySafely(context, intent)
    }

    fun isDeviceConnected(): Boolean = this.connected

    override fun getContext(): Context? = this.callback.getHostContext()

    override fun onDialogShown() {
        // No-op
    }

    override fun onShown() {
        this.callback.refresh()
    }

    /**
     * wifiState pairs a state code with a string resource id; a disabled or disconnected state
     * stops the search and forgets the stored device before showSearchIfHaveDevice decides whether
     * to search again.
     */
    override fun onResult(params: WifiStateMonitor.Info) {
        this.wifiName = params.wifiName
        val context = this.callback.getHostContext()
        if (context != null) {
            this.wifiStateText = context.getString(params.wifiState.second)
        }
        this.connectDialog?.updateWifiStatus(this.wifiName, this.wifiStateText)

        val actionCode = params.wifiState.first
        if (actionCode == WifiStateMonitor.getStateDisabled() || actionCode == WifiStateMonitor.getStateDisconnected()) {
            stopSearch()
            RemoteUtils.clearLastConnectedDevice()
            this.hasSmartDevice = false
            showSearchIfHaveDevice()
        } else if (actionCode == WifiStateMonitor.getStateConnected()) {
            showSearchIfHaveDevice()
        }
    }

    /**
     * The pending timeout is always removed; adapters are disconnected only if a search was
     * running, and the search flag and count are reset with it.
     */
    fun stopSearch() {
        onCancel()
        if (this.isSearching) {
            setSearching(false)
            for (adapter in this.adaptersList) {
                adapter.disconnect()
            }
        }
    }

    override fun onRemoteConnect(elvoViaItem: ElvoViaItem) {
        stopSearch()
        this.connectDialog?.showEmptyState()
        connectToItem(elvoViaItem)
    }

    override fun onEvent(dialogActions: DialogActions) {
        val context = this.callback.getHostContext()
        if (context != null) {
            this.instructionsDialog = InstructionsDialog(context, dialogActions, this)
            this.instructionsDialog!!.show()
        }
    }

    /**
     * When the first adapter is connected and the startup prompt was not yet hidden, the flag is
     * saved and the disconnect path runs, so this branch is taken once until the preference is
     * cleared; otherwise a search starts.
     */
    override fun showIntro() {
        if (shouldShowStartupPrompt()) {
            SharedPrefs.getInstance().setAlreadyHideSearchDialogOnStartup(true)
            onDisconnectClicked()
        } else {
            startSearching()
        }
    }

    override fun onWifiClicked() {
        showWifiDialog()
    }

    override fun showTouchPad() {
        val container = this.callback.getContainer() ?: return
        attachTouchPad(container)
    }

    /**
     * Needs a current device; if several remotes are TopButtonList, the last one's buttons are
     * used, and having none throws.
     */
    override fun openTouchPad() {
        println("out with the touch pad!")
        var rawButtonList: List<TouchpadButton>? = null
        for (remoteKey in this.currentDevice!!.getRemotes()) {
            if (remoteKey is TopButtonList) {
                rawButtonList = remoteKey.buttons
            }
        }
        if (rawButtonList != null) {
            showTouchPadList(rawButtonList)
            return
        }
        throw RuntimeException("ERROR: touch pad bad implementation!")
    }

    override fun updateTouchPadMargin() {
        KeyboardMarginHelper.applyKeyboardMargin(this.touchPadView)
    }

    override fun onDisconnectClicked() {
        RemoteUtils.clearLastConnectedDevice()
        SharedPrefs.getInstance().setIsHaveSmartDevice(false)
        dismissSearchDialog()
        stopSearch()
    }

    /**
     * The view is hidden, detached and dropped, so the next attachTouchPad builds a fresh one.
     */
    override fun onKeyboardHidden() {
        if (this.touchPadView != null) {
            this.touchPadView!!.hide()
            this.touchPadView!!.removeInputView()
            this.searchStateHandler.onTouchPadRemoved()
        }
        this.touchPadView = null
    }

    /**
     * Marks the item as an old device, then connects through the same timed path as a user pick.
     */
    override fun onRemoteFound(elvoVia: ElvoViaItem) {
        elvoVia.isOldDevice = true
        connectToItem(elvoVia)
    }

    override fun onKeyPressed(keyPressed: String) {
        this.keyHandler.onKeyPressed(keyPressed)
    }

    override fun onRetryClicked() {
        searchAgain()
    }

    override fun onBackClicked() {
        stopSearch()
    }

    /**
     * Completion is declared only when the count equals the adapter count exactly.
     */
    override fun onSearchFinished() {
        this.searchCount++
        if (this.searchCount == this.adaptersList.size) {
            onAdapterSearchDone()
        }
    }

    /**
     * Any exception from removing the callback is ignored, so this can be called freely from
     * success, failure and stop paths.
     */
    override fun onCancel() {
        try {
            this.handler.removeCallbacks(this.connectTimeout)
        } catch (e: Exception) {
        }
    }

    /**
     * A text message is preferred over a string resource; with neither, no toast is shown, but the
     * dialog is still reset and the timeout removed.
     */
    override fun onConnectionAttemptFailed(resource: Int?, message: String?) {
        val context = this.callback.getHostContext()
        if (context != null) {
            if (message != null) {
                CacheManager.showToast(context, message)
            } else if (resource != null) {
                CacheManager.showToast(context, context.getString(resource))
            }
        }
        this.connectDialog?.resetUi()
        onCancel()
        this.connectDialog?.showEmptyState()
    }

    companion object {

        /**
         * Runs when the timeout fires: the adapter's attempt is cancelled, then it is handled like
         * any other failed attempt.
         */
        private fun notifyConnectTimeout(presenter: RemoteSearchPresenter) {
            presenter.currentDevice?.cancelConnectionAttempt()
            presenter.onConnectionAttemptFailed()
        }

        /**
         * The touch pad is reattached only if onPause saw it visible, and then the container must
         * exist, as it is dereferenced with !!.
         */
        private fun onDelayedAttach(presenter: RemoteSearchPresenter) {
            if (presenter.shouldAttachTouchPad) {
                val viewGroup = presenter.callback.getContainer()!!
                presenter.attachTouchPad(viewGroup)
            }
            presenter.keyHandler.stop()
        }

        @JvmStatic
        fun startActivitySafely(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent != null) {
                activity.startActivity(intent)
            }
        }
    }
}

/*
 * Shows a dialog for finding and connecting to a remote device, in one of two modes chosen by the
 * connecting flag. In connecting mode a LastDevicePresenter is bound, and each found item is
 * handed to it along with the stored remoteId. Otherwise the dialog wires its buttons, builds a
 * RemoteListAdapter and lists found items as they arrive. The host drives the dialog inward
 * through setRemoteInfo, updateWifiStatus, onRemoteItemUpdated and showEmptyState, and hears back
 * through SearchDialogListener callbacks. setRemoteInfo must run before show, because show reads
 * the lateinit company and remoteType.
 */
package elvovia.connect

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remote5.CacheManager
import app.remote5.DeviceTypes
import com.airbnb.lottie.LottieAnimationView
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.views.RippleView
import com.welvazo.generalremotelib.tools.views.VarelaTextView
import app.dialogs2.BaseDialog
import app.connect.LastDevicePresenter
import app.connect.RemoteScreen
import res.DialogThemes
import res.LayoutIds
import res.StringIds
import res.ViewIds

class ConnectAlleVel : BaseDialog, RemoteScreen, ConnectDialogView {

    private var adapter: RemoteListAdapter? = null
    /**
     * Decides how onRemoteItemUpdated treats a found item; only the constructor sets it true, and
     * clearConnecting turns it off.
     */
    private var connecting: Boolean
    private var presenter: LastDevicePresenter? = null
    private val listener: SearchDialogListener
    /**
     * Passed to the presenter with each found item while connecting.
     */
    private var remoteId: String = ""
    private lateinit var company: String
    private lateinit var remoteType: String
    private var loading: Boolean = false

    constructor(context: Context, connecting: Boolean, listener: SearchDialogListener) : super(
        context,
        DialogThemes.connect_dialog
    ) {
        this.listener = listener
        this.connecting = connecting
        // The layout must be set before the mode branch, because resetAnimation looks up its views
        // by id.
        setContentView(LayoutIds.dialog_connect_remote)
        configureDialog()
        // When connecting, resetAnimation does not run here, so no click listeners are set and
        // adapter stays null; every adapter?. call is then a no-op until a reset.
        if (connecting) startSearch() else resetAnimation()
    }

    private fun setupRecycler() {
        val recyclerView = this.findViewById<RecyclerView>(ViewIds.remotes_rv)!!
        // The layout manager is set before the adapter because
        // RemoteListAdapter.onAttachedToRecyclerView casts it to LinearLayoutManager when the
        // adapter is attached.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = RemoteListAdapter(this)
        recyclerView.adapter = adapter
        adapter?.clear()
    }

    private fun setupClickListeners() {
        this.findViewById<ViewGroup>(ViewIds.back_container)!!
            .setOnClickListener({ view: View? -> this.onBackClicked(view) })
        this.findViewById<ImageView>(ViewIds.refresh_iv)!!
            .setOnClickListener({ view: View? -> this.onRetryClicked(view) })
        this.findViewById<VarelaTextView>(ViewIds.wifi_status_tv)!!
            .setOnClickListener({ listener.onWifiClicked() })
        this.findViewById<RippleView>(ViewIds.disconnect_rv)!!
            .setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
                override fun onComplete(view: RippleView) {
                    this@ConnectAlleVel.onDisconnectClicked(view)
                }
            })
    }

    private fun onBackClicked(view: View?) {
        listener.onBackClicked()
    }

    private fun onDisconnectClicked(view: RippleView?) {
        listener.onDisconnectClicked()
    }

    private fun getStringRes(resId: Int): String {
        return this@ConnectAlleVel.context.getString(resId)
    }

    private fun updateTexts() {
        // The formatted company feeds both the title and subtitle format strings; this throws if
        // setRemoteInfo has not set company and remoteType yet.
        val displayCompany = CacheManager.formatCompany(company)
        findViewById<VarelaTextView>(ViewIds.title_tv)!!.text = context.getString(StringIds.search_title, displayCompany)
        findViewById<VarelaTextView>(ViewIds.subtitle_tv)!!.text = context.getString(StringIds.search_subtitle, displayCompany, remoteType)
        findViewById<VarelaTextView>(ViewIds.overlay_tv)!!.text = listener.getOverlayText()
    }

    private fun onRetryClicked(view: View?) {
        // Shows the progress bar and empties old results before the listener starts a new search.
        setIdle(false)
        adapter?.clear()
        // VISIBLE fades the overlay in; any other value, such as GONE elsewhere, fades it out.
        setOverlayVisible(View.VISIBLE)
        listener.onRetryClicked()
    }

    private fun setRefreshEnabled(enabled: Boolean) {
        this.findViewById<ImageView>(ViewIds.refresh_iv)!!.isClickable = enabled
    }

    private fun setOverlayVisible(visibility: Int) {
        if (visibility == View.VISIBLE) {
            this.findViewById<View>(ViewIds.overlay_view)!!.animate().alpha(1.0f)
        } else {
            this.findViewById<View>(ViewIds.overlay_view)!!.animate().alpha(0.0f)
        }
    }

    private fun setContainerClickable(enabled: Boolean) {
        this.findViewById<ViewGroup>(ViewIds.back_container)!!.isClickable = enabled
    }

    private fun startSearch() {
        if (presenter == null) {
            presenter = LastDevicePresenter(this)
        }
        // bind runs on every startSearch, reusing the presenter unless releasePresenter has
        // cleared it.
        presenter!!.bind()
    }

    private fun configureDialog() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    /**
     * Undoes onRemoteConnect: stops the selected row's spinner and makes refresh and back
     * clickable again.
     */
    fun resetUi() {
        adapter?.setSelectedLoading(false)
        setRefreshEnabled(true)
        setContainerClickable(true)
    }

    override fun clearConnecting() {
        connecting = false
    }

    override fun getRippleView(): RippleView {
        return findViewById<RippleView>(ViewIds.old_device_connect_rv)!!
    }

    override fun getAnimationView(): LottieAnimationView {
        return findViewById<LottieAnimationView>(ViewIds.loading_lav)!!
    }

    override fun dismiss() {
        super.dismissDialog(this)
        listener.onDismissed()
    }

    override fun getLabelView(): TextView {
        return findViewById<TextView>(ViewIds.loading_device_title_tv)!!
    }

    override fun releasePresenter() {
        presenter = null
    }

    fun updateWifiStatus(networkName: String?, newWifiStatus: String) {
        val connectedRes = StringIds.wifi_connected
        findViewById<VarelaTextView>(ViewIds.wifi_name_tv)!!.text =
            context.getString(StringIds.wifi_name, networkName)
        findViewById<VarelaTextView>(ViewIds.wifi_status_tv)!!.text =
            context.getString(StringIds.wifi_status, newWifiStatus)
        // Only an exact match with the localized connected string counts as connected. Any other
        // status clears the list and shows the refresh icon, but leaves it unclickable.
        if (newWifiStatus == this.getStringRes(connectedRes)) {
            setRefreshEnabled(true)
            setIdle(false)
        } else {
            adapter?.clear()
            setRefreshEnabled(false)
            setIdle(true)
        }
    }

    /**
     * Empty on purpose in effect: the back key does nothing, so leaving goes through
     * back_container and listener.onBackClicked.
     */
    override fun onBackPressed() { }

    fun onRemoteItemUpdated(elvoViaItem: ElvoViaItem) {
        // While connecting, found items go to the presenter instead of the list, so nothing is
        // displayed.
        if (connecting) {
            this.presenter?.reconnectIfLast(elvoViaItem, this.remoteId)
        } else {
            setOverlayVisible(View.GONE)
            adapter?.addItem(elvoViaItem)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun show() {
        updateTexts()
        super.show()
        listener.onShown()
    }

    override fun bindRemote(elvoViaItem: ElvoViaItem) {
        listener.onRemoteFound(elvoViaItem)
    }

    fun refreshList() {
        adapter?.clear()
    }

    fun setRemoteInfo(company: String, deviceType: String, remoteId: String) {
        this.company = company
        remoteType = DeviceTypes.displayName(deviceType)
        this.remoteId = remoteId
    }

    fun restart() {
        resetAnimation()
    }

    fun showEmptyState() {
        // Tells the presenter the search is over before the UI switches to idle.
        this.presenter?.finishSetup()
        setIdle(true)
        adapter?.let {
            // The overlay appears only when no item arrived; with a null adapter nothing is shown.
            if (it.itemCount == 0) {
                setOverlayVisible(View.VISIBLE)
            }
        }
    }

    /**
     * Idle and loading swap the progress bar and the refresh icon; whether refresh can be clicked
     * is set separately by setRefreshEnabled.
     */
    override fun setIdle(idle: Boolean) {
        if (idle) {
            loading = false
            findViewById<ProgressBar>(ViewIds.loading_pb)!!.visibility = View.GONE
            findViewById<ImageView>(ViewIds.refresh_iv)!!.visibility = View.VISIBLE
        } else {
            loading = true
            findViewById<ProgressBar>(ViewIds.loading_pb)!!.visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.refresh_iv)!!.visibility = View.GONE
        }
    }

    override fun showIntro() {
        listener.showIntro()
    }

    override fun onRemoteConnect(elvoViaItem: ElvoViaItem) {
        listener.onRemoteConnect(elvoViaItem)
        // Refresh and back stay blocked during a connection until resetUi re-enables them.
        setRefreshEnabled(false)
        setContainerClickable(false)
    }

    override fun resetAnimation() {
        // Returns the flipper to its first child.
        setDisplayMode(0)
        // Listeners are set again on every reset, replacing the earlier ones.
        setupClickListeners()
        // Each reset creates a new adapter, so previously listed items are dropped.
        setupRecycler()
        setOverlayVisible(View.GONE)
        setIdle(true)
    }

    override fun setDisplayMode(mode: Int) {
        this.findViewById<ViewFlipper>(ViewIds.view_flipper)!!.displayedChild = mode
    }
}

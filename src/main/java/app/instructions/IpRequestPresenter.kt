/*
 * Drives a dialog that plays an instructions video and asks the user for an IPv4 address. The
 * owning InstructionsDialog calls attachDialog, setupPlayer and bindViews in that order, so the
 * weak dialog reference is set before any view lookup. loadVideo starts playback when the dialog
 * is shown, and release frees the player on dismiss. A ViewFlipper starts on the entry page (0)
 * and moves to a confirmation page (1) once a valid address is submitted. At that point the dialog
 * stops being cancelable and the listener receives the address.
 */
package app.instructions

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import app.remote.source.RemoteAssetSource
import app.remote.source.VideoPlayer
import app.remote5.CacheManager
import app.remote5.ScreenSize
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import res.LayoutIds
import res.StringIds
import res.ViewIds

class IpRequestPresenter(
    private val context: Context?,
    private val callback: IpRequestListener,
    private val thumbnailResId: Int,
    private val instructionsVideoUrl: String,
    private val messageResId: Int?
) :
    DialogActions,
    RemoteAssetSource {
    /**
     * Weak, so the presenter does not keep the dialog alive; every !! on get() assumes the dialog
     * still exists.
     */
    private lateinit var dialog: WeakReference<InstructionsDialog>
    private var player: VideoPlayer? = null

    interface IpRequestListener {
        fun onIpSubmitted(ip: String)
        fun onBackRequested()
    }

    private fun resizePlayer(player: PlayerView) {
        ScreenSize.loadScreenSize()

        val margin = CacheManager.dpToPx(70f, context)
        // Example: a width of 1000 px gives a height of 564, since 1000 / 1.77 = 564.97 is
        // truncated.
        val width = (ScreenSize.getWidth() - margin).toInt()
        // 16:9 aspect ratio
        val height = (width / 1.77f).toInt()

        this@IpRequestPresenter.player!!.setDimensions(width, height, width, height)
    }

    private fun isValidIp(ip: String): Boolean {
        val ipRegex =
            "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$".toRegex()

        val pattern = Pattern.compile(ipRegex.pattern)
        return pattern.matcher(ip)
            .matches()
    }

    fun dismissDialog() {
        if (dialog.get() != null) dialog.get()!!.dismiss()
    }

    override val layoutResId = LayoutIds.requestIpDialog

    override fun bindViews() {
        dialog.get()!!.findViewById<View>(ViewIds.submitIpButton)!!
            .setOnClickListener {
                onSubmitClicked()
            }

        super<DialogActions>.bindViews()
    }

    override fun setupPlayer() {
        super<DialogActions>.setupPlayer()

        // Without a dialog or a context nothing is built, so player stays null and the player?.
        // calls in loadVideo and release are skipped.
        if (dialog.get() != null && context != null) {
            player = VideoPlayer(context, this)
            val playerView = dialog.get()!!.findViewById<PlayerView>(ViewIds.playerView)!!
            player!!.setupPlayer(playerView)
            resizePlayer(playerView)
            player!!.addOverlays(thumbnailResId)

            if (messageResId != null) {
                val messageText =
                    dialog.get()!!.findViewById<TextView>(ViewIds.messageText)!!
                messageText.visibility = View.VISIBLE
                messageText.text = context.getText(messageResId)
            }
        }
    }

    override fun loadVideo() {
        super<DialogActions>.loadVideo()
        player?.play(instructionsVideoUrl, playImmediately = true)
    }

    override fun release() {
        player?.release()
        getViewFlipper()

        super<DialogActions>.release()
    }

    override fun getAssetNames() {
    }

    override fun onBackPressed() {
        callback.onBackRequested()
        super<DialogActions>.onBackPressed()
    }

    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        this.dialog = dialog
        // State 0 lets the entry page be cancelled by back or by a touch outside the dialog.
        setDialogCancelable(0)
        setFlipperPage(0)
    }

    private fun setFlipperPage(page: Int) {
        getViewFlipper().displayedChild = page
    }

    private fun onSubmitClicked() {
        val ipAddress =
            dialog.get()!!.findViewById<EditText>(ViewIds.ipAddressInput)!!.text
                .toString()

        // Invalid input only shows a toast; the page, playback and cancelability stay as they
        // were.
        if (ipAddress.isEmpty() || !isValidIp(ipAddress)) {
            CacheManager.showToast(
                context!!,
                context.getString(StringIds.invalidIpAddress)
            )
        } else {
            callback.onIpSubmitted(ipAddress)
            // Stops the video and locks the dialog, so the confirmation page can't be cancelled by
            // back or by an outside touch.
            player?.stop()
            setDialogCancelable(1)
            setFlipperPage(1)
            dialog.get()!!.findViewById<TextView>(ViewIds.submittedIpText)!!
                .text = ipAddress
        }
    }

    private fun setDialogCancelable(state: Int) {
        if (state == 0) {
            dialog.get()!!.setCanceledOnTouchOutside(true)
            dialog.get()!!.setCancelable(true)
        } else {
            dialog.get()!!.setCanceledOnTouchOutside(false)
            dialog.get()!!.setCancelable(false)
        }
    }

    private fun getViewFlipper(): ViewFlipper = dialog.get()!!.findViewById<ViewFlipper>(ViewIds.requestIpDialogFlipper)!!
}

/*
 * Presents a dialog that plays a video. attachDialog stores the dialog weakly and makes it
 * cancelable. setupPlayer builds a VideoPlayer on the dialog's player view, sizes it and adds an
 * overlay, and loadVideo then starts playback. release frees the player and afterwards notifies
 * the callback through onFinished. setupPlayer must come before loadVideo, since loadVideo skips
 * playback when no player exists.
 */
package ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import app.remote.source.RemoteAssetSource
import app.remote.source.VideoPlayer
import app.remote5.CacheManager
import app.remote5.ScreenSize
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference
import resources.DrawableIds
import resources.LayoutIds
import resources.ViewIds

class PlayerDialogPresenter(
    private val context: Context?,
    private val callback: RemoteView
) : DialogActions, RemoteAssetSource {
    private var playerHelper: VideoPlayer? = null
    private lateinit var dialogRef: WeakReference<InstructionsDialog>

    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        dialogRef = dialog
        dialogRef.get()!!.setCanceledOnTouchOutside(true)
        dialogRef.get()!!.setCancelable(true)
    }

    override fun setupPlayer() {
        super.setupPlayer()
        if (dialogRef.get() != null) {
            // Without a context no player is created, so loadVideo and release later skip the
            // player.
            if (context != null) {
                playerHelper = VideoPlayer(context, this)
                val playerView =
                    dialogRef.get()!!.findViewById<PlayerView>(ViewIds.playerView)!!
                playerHelper!!.setupPlayer(playerView)
                layoutPlayer(playerView)
                playerHelper!!.addOverlays(DrawableIds.placeholder)
            }
        }
    }

    override fun loadVideo() {
        super.loadVideo()
        if (playerHelper != null) {
            playerHelper!!.play(
                "https://media.example/videos/keyboard_video.webm",
                playImmediately = true
            )
        }
    }

    override fun release() {
        if (playerHelper != null) {
            playerHelper!!.releasePlayer()
        }
        super.release()
        // The callback runs last, after releasePlayer and the base release.
        callback.onFinished()
    }

    override val layoutResId: Int
        get() = LayoutIds.playerLayout

    override fun getAssetNames() {
    }

    fun dismissDialog() {
    }

    fun closeDialog() {
        if (dialogRef.get() != null) {
            dialogRef.get()!!.dismiss()
        }
    }

    private fun onDismissClicked(view: View?) {
        closeDialog()
    }

    override fun bindViews() {
        super.bindViews()
        if (dialogRef.get() != null) {
            dialogRef.get()!!.findViewById<TextView>(ViewIds.closeButton)!!
                .setOnClickListener { view: View -> onDismissClicked(view) }
        }
    }

    private fun layoutPlayer(playerView: PlayerView) {
        ScreenSize.loadScreenSize()
        val margin = CacheManager.dpToPx(70.0f, context)
        val maxWidth = (ScreenSize.getWidth() - margin).toInt()
        // Height keeps a 1.77 width-to-height ratio. For example, a 1080 px screen with a margin
        // converting to 245 px gives a width of 835 and a height of 471.
        val height = (maxWidth / 1.77f).toInt()
        playerHelper!!.setDimensions(maxWidth, height, maxWidth, height)
    }
}

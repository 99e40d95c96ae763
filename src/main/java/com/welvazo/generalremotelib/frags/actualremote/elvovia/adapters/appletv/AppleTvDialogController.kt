/*
 * Runs the pairing instruction dialog. attachDialog must be called first; setupPlayer then fills
 * in the instruction text with the device name, builds a VideoPlayer that uses this object as its
 * asset source, sizes the player view to the screen width and adds an overlay. loadVideo plays the
 * instruction video and release frees the player. The dialog is held only through a WeakReference,
 * so each access checks that it still exists.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.content.Context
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
import resources.StringIds
import resources.ViewIds

class AppleTvDialogController(private val context: Context?) : DialogActions, RemoteAssetSource {

    /**
     * A weak reference, so the controller, which the adapter keeps across attempts, does not by
     * itself keep a closed dialog alive.
     */
    private lateinit var dialog: WeakReference<*>
    private var videoPlayer: VideoPlayer? = null



    override fun loadVideo() {
        super.loadVideo()
        // videoPlayer stays null until setupPlayer has run, so an earlier loadVideo plays nothing.
        videoPlayer?.play(
            "https://media.example/instructions/apple_instr.webm"
        )
    }

    override val layoutResId: Int
        get() = LayoutIds.instructionsDialog

    override fun release() {

        // The player is freed before the superclass release runs.
        videoPlayer?.release()

        super.release()
    }

    override fun setupPlayer() {
        super.setupPlayer()

        // Setup is skipped if the dialog has been collected or there is no context, and
        // videoPlayer then stays null.
        if (dialog.get() != null && context != null) {

            (dialog.get()!! as InstructionsDialog).findViewById<TextView>(ViewIds.instructionsText)!!.text =
                context.getString(StringIds.connectInstructions, DeviceNames.name())

            //create the source to tell the video-player where to get asset links from
            videoPlayer = VideoPlayer(context, this)


            //setup the player view in the dialog
            val playerView = (dialog.get()!! as InstructionsDialog).findViewById<PlayerView>(ViewIds.playerView)!!
            videoPlayer!!.setupPlayer(playerView)

            sizeVideo(playerView = playerView)

            //add the overlay
            videoPlayer!!.addOverlays(DrawableIds.videoOverlay)
        }
    }

    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        // attachDialog must be called before setupPlayer or dismissDialog, since the lateinit field is
        // read there.
        this.dialog = dialog
        // These calls let the user close the dialog with the back button or by tapping outside it.
        dialog.get()!!.setCanceledOnTouchOutside(true)
        dialog.get()!!.setCancelable(true)
    }

    fun dismissDialog() {
        // Does nothing if the dialog has already been collected.
        if (dialog.get() != null) {
            (dialog.get()!! as InstructionsDialog).dismiss()
        }
    }

    private fun sizeVideo(playerView: PlayerView) {

        ScreenSize.loadScreenSize()

        //available width is screen width - 70 dp
        val availableWidth =
            ScreenSize.getWidth() - CacheManager.dpToPx(70f, context)

        val videoWidth = availableWidth.toInt()
        // Dividing by 1.77 gives a 16:9 height, e.g. 870 / 1.77 = 491.5, truncated to 491.
        val videoHeight = (videoWidth / 1.77f).toInt()

        // The same width and height are passed for both dimension pairs.
        videoPlayer!!.setDimensions(
            videoWidth,
            videoHeight,
            videoWidth,
            videoHeight
        )
    }

    override fun getAssetNames() {
    }
}

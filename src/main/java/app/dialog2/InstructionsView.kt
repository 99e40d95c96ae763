/*
 * Runs an instructions dialog that plays a video with a thumbnail overlay. The dialog hands itself
 * over through attachDialog, which makes it cancelable and sets the title. After that, setupPlayer
 * creates and sizes the player and hides the close button, bindViews wires that button to dismiss,
 * loadVideo starts videoSrc, and getAssetNames shows the button again. release frees the player
 * and tells the callback the instructions were closed.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import app.remote.source.RemoteAssetSource
import app.remote.source.VideoPlayer
import app.remote5.CacheManager
import app.remote5.ScreenSize
import app.res.R
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference

class InstructionsView(private val context: Context?,private val callback: InstructionsCallback,private val
thumbnailResId: Int,
                       private val videoSrc: String,
                       private val titleRes: Int
) : DialogActions, RemoteAssetSource {

    /**
     * attachDialog must run before any other member reads this lateinit field, or the read throws.
     */
    private lateinit var dialog: WeakReference<InstructionsDialog>
    /**
     * Null until setupPlayer finds both a live dialog and a context.
     */
    private var player: VideoPlayer? = null


    /**
     * Cancelable, unlike SearchingView; the dialog must already be alive here, since bindTitle
     * dereferences it with !!.
     */
    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        this.dialog = dialog
        this.dialog.get()!!.setCanceledOnTouchOutside(true)
        this.dialog.get()!!.setCancelable(true)
        bindTitle()
    }

    private fun bindTitle(){
        dialog.get()!!.findViewById<TextView>(R.id.onTop)!!.setText(titleRes)
    }

    override val layoutResId: Int
        get() = R.layout.packed_video_view

    /**
     * The player is created here; loadVideo plays only if this already ran, and the close button
     * stays hidden until getAssetNames reveals it.
     */
    override fun setupPlayer() {
        super.setupPlayer()
        if(dialog.get()!=null && context != null){
            player = VideoPlayer(context,this)
            val playerView = dialog.get()!!.findViewById<PlayerView>(R.id.videoView)!!
            player!!.setupPlayer(playerView)
            layoutPlayer(playerView)
            player!!.addOverlays(thumbnailResId)
            setCloseVisibility(View.INVISIBLE)
        }
    }

    override fun bindViews() {
        super.bindViews()
        if(dialog.get()!=null){
            dialog.get()!!.findViewById<TextView>(R.id.btnClose)!!.setOnClickListener { dismissDialog() }
        }
    }

    override fun loadVideo() {
        super.loadVideo()
        player?.play(videoSrc,null,true)
    }

    /**
     * The callback is told even when no player was ever created.
     */
    override fun release() {
        player?.release()
        callback.onInstructionsClosed()
        super.release()
    }

    fun dismissDialog() {
        dialog.get()?.dismiss()
    }

    /**
     * Dereferences the dialog with !!, so callers check dialog.get() first.
     */
    private fun setCloseVisibility(wantedValue: Int){
        dialog.get()!!.findViewById<TextView>(R.id.btnClose)!!.visibility = wantedValue
    }

    /**
     * Width is the screen width minus 70 dp, and height follows a 1.77 width-to-height ratio. On a
     * 1080 px screen where 70 dp is 210 px, that gives 870 by 491 (870 / 1.77 = 491.5, truncated).
     */
    private fun layoutPlayer(videoView: PlayerView){
        ScreenSize.loadScreenSize()
        val adjustedWidth = (ScreenSize.getWidth() - CacheManager.dpToPx(70f,context)).toInt()
        val height = (adjustedWidth / 1.77f).toInt()
        player!!.setDimensions(adjustedWidth,height,adjustedWidth,height)
    }

    override fun getAssetNames() {
        if(dialog.get()!=null){
            setCloseVisibility(View.VISIBLE)
        }
    }

}

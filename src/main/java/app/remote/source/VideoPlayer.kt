/*
 * Plays one media source, or two merged ones, through ExoPlayer, reading them via a caching data
 * source factory and showing them in a PlayerView that is held only by a weak reference.
 * setupPlayer must run first, because it builds the player, registers the ready-state listener and
 * creates the cache factory. setDimensions should come before addOverlays, since the overlays are
 * sized and centred from the stored sizes. addOverlays puts a hidden thumbnail and progress bar
 * into the view's parent and play reveals them; when the player becomes ready, a delayed block
 * attaches the player to its view, removes those overlays and calls getAssetNames on the callback.
 */
package app.remote.source

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference
import kotlin.UninitializedPropertyAccessException
import cache.CacheDataSourceFactory

class VideoPlayer(private val context: Context, private val callback: RemoteAssetSource) {

    /**
     * Created in setupPlayer; any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var player: SimpleExoPlayer
    private var dataSourceFactory: DefaultDataSourceFactory? = null
    private lateinit var cacheDataSourceFactory: CacheDataSourceFactory

    /**
     * When either enabled flag is true, its matching id must be non-null, because the ready
     * listener unwraps that id with !!.
     */
    private var pauseOverlayEnabled: Boolean = false
    private var primaryOverlayId: Int? = null
    private var secondaryOverlayEnabled: Boolean = false
    private var secondaryOverlayId: Int? = null

    /**
     * True only from addOverlays until the first ready state that follows; it gates both revealing
     * the overlays in play and removing them in the listener.
     */
    private var overlaysAdded: Boolean = false

    /**
     * Filled from ViewCompat.generateViewId when the overlay is created; thumbnailId stays null if
     * addOverlays was given no image.
     */
    private var progressViewId: Int? = null
    private var thumbnailId: Int? = null

    /**
     * Weak, so this player does not stop the view from being collected; every use must allow get()
     * to return null.
     */
    lateinit var playerViewWR: WeakReference<PlayerView>
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0

    /**
     * Milliseconds the ready-state block waits before it reveals the view, passed to postDelayed.
     */
    private var hideDelay: Long = 300L

    /**
     * Bound to the main looper, so the delayed block runs on the UI thread, where the views may be
     * changed.
     */
    private val handler = Handler(Looper.getMainLooper())

    /* -----------------------------------------------------------------------------------------
     *                                   INITIALIZATION
     * ---------------------------------------------------------------------------------------*/

    fun initCache(maxCacheSize: Long = 100 * 1024 * 1024, maxFileSize: Long = 100 * 1024 * 1024,
                  cacheDirName: String = "media") {
        // With the defaults, both limits are 100 * 1024 * 1024 = 104,857,600 bytes, and the files
        // go under context.cacheDir in the folder named "media".
        cacheDataSourceFactory = CacheDataSourceFactory(
            context, maxCacheSize, maxFileSize, context.cacheDir.toString(), cacheDirName
        )
    }

    fun setupPlayer(playerView: PlayerView, repeatMode: Int = Player.REPEAT_MODE_ALL) {
        playerViewWR = WeakReference(playerView)

        // 1. Create a default TrackSelector
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        // 2. Create the player
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        // The default REPEAT_MODE_ALL loops the prepared source indefinitely.
        player.repeatMode = repeatMode

        player.addListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Each transition into STATE_READY posts a new delayed block, so this code can run
                // more than once per source; the overlaysAdded flag keeps the overlay removal to a
                // single run.
                if(playbackState == Player.STATE_READY) {
                    // Once ready, attach the player to its view and clear the loading overlays
                    handler.postDelayed({
                        // The weak reference may already be cleared if the view was destroyed
                        // during the delay; there is then nothing to attach or reveal.
                        val playerView = playerViewWR.get() ?: return@postDelayed
                        playerView.player = player

                        // playWhenReady is false when play was called with playImmediately =
                        // false, so the source is prepared but paused.
                        if (!player.playWhenReady) {
                            // Apply pause overlays
                            if (pauseOverlayEnabled) {
                                setOverlayVisibility(primaryOverlayId!!, View.VISIBLE)
                            }

                            if (secondaryOverlayEnabled) {
                                setOverlayVisibility(secondaryOverlayId!!, View.VISIBLE)
                            }
                        }

                        if (overlaysAdded) {
                            // progressViewId is non-null here because addOverlays always creates
                            // the progress bar before it sets overlaysAdded.
                            removeOverlayView(progressViewId!!)
                            if (thumbnailId != null) {
                                removeOverlayView(thumbnailId!!)
                            }
                            playerView.visibility = View.VISIBLE
                            overlaysAdded = false
                        }

                        playerView.visibility = View.VISIBLE
                        callback.getAssetNames()
                    }, hideDelay)
                }
            }
        })



        dataSourceFactory = DefaultDataSourceFactory(context,
            Util.getUserAgent(context, context.packageName), bandwidthMeter)

        // Always resets the cache factory to the defaults, so a custom initCache call has to come
        // after setupPlayer, or it is overwritten.
        initCache()
    }

    /* -----------------------------------------------------------------------------------------
     *                                   UTILITY FUNCTIONS
     * ---------------------------------------------------------------------------------------*/

    fun addOverlays(assetThumbId: Int? = null, assetThumbUrl: String? = null) {
        // Throws if the view has already been collected; the view's parent must be a ViewGroup.
        val playerView = playerViewWR.get()!!
        val parentLayout = playerView.parent as ViewGroup

        if(assetThumbId != null || assetThumbUrl != null) {
            // Added before the progress bar, so in the default drawing order the progress bar
            // appears on top of the thumbnail.
            parentLayout.addView(createThumbnail(assetThumbId, assetThumbUrl))
            setOverlayVisibility(thumbnailId!!, View.GONE)
        }

        parentLayout.addView(createProgressBar())
        setOverlayVisibility(progressViewId!!, View.GONE)

        overlaysAdded = true
    }

    /**
     * Start playback.
     *
     * If secondVideoSource is not null, they will both get played simultaneously.
     *
     * @param videoSrc First video source.
     * @param secondVideoSource Second video source.
     * @param playImmediately If true, playback starts immediately.
     */
    fun play(videoSrc: String, secondVideoSource: String? = null, playImmediately: Boolean = true) {
        // Shows the overlays that addOverlays added hidden, so they cover loading until the ready
        // listener removes them.
        if(overlaysAdded) {
            setOverlayVisibility(progressViewId!!, View.VISIBLE)
            thumbnailId?.let { setOverlayVisibility(it, View.VISIBLE) }
        }

        // Set before prepare, so playback starts, or waits paused, as soon as the source is ready.
        player.playWhenReady = playImmediately

        val videoSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(videoSrc))

        if(secondVideoSource != null) {
            val subtitleSource = ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(secondVideoSource))
            // MergingMediaSource plays both sources in step, as one timeline; each call to prepare
            // replaces whatever source was prepared before.
            player.prepare(MergingMediaSource(videoSource, subtitleSource))
        } else {
            player.prepare(videoSource)
        }
    }

    fun stop() {
        player.stop()
    }

    /**
     * Detaches the player from its view first, then stops and releases it; after this the player
     * cannot be reused until setupPlayer builds a new one.
     */
    fun release() {
        playerViewWR.get()?.player = null
        stop()
        releasePlayer()
    }

    fun releasePlayer() {
        player.release()
    }

    fun setDimensions(widthPx: Int, heightPx: Int, thumbWidthPx: Int, thumbHeightPx: Int) {
        // The four sizes are stored before the view is touched, so they keep their new values even
        // when the exception below is rethrown.
        try {
            this.viewWidth = widthPx
            this.viewHeight = heightPx
            this.thumbWidth = thumbWidthPx
            this.thumbHeight = thumbHeightPx
            playerViewWR.get()!!.layoutParams.width = widthPx
            playerViewWR.get()!!.layoutParams.height = heightPx
        } catch (e: UninitializedPropertyAccessException) {
            throw RuntimeException("Call setPlayer() first!: ${e.message}")
        }
    }

    /* -----------------------------------------------------------------------------------------
     *                                   PRIVATE FUNCTIONS
     * ---------------------------------------------------------------------------------------*/

    /**
     * Creates a progress bar centered in the player view area.
     *
     * @return View containing the progress bar.
     */
    private fun createProgressBar(): View {
        val progressBar = ProgressBar(context)

        // Example: viewWidth 1080 and viewHeight 600 give size 180, x = 540 - 90 = 450 and y = 300
        // - 90 = 210, which puts the square in the centre.
        val size = viewWidth / 6

        progressBar.layoutParams = ViewGroup.LayoutParams(size, size)

        progressBar.x = ((viewWidth / 2) - (size / 2)).toFloat()
        progressBar.y = ((viewHeight / 2) - (size / 2)).toFloat()

        progressViewId = ViewCompat.generateViewId()
        progressBar.id = progressViewId!!

        return progressBar
    }

    /**
     * Creates an ImageView showing the asset thumbnail, centered in the player view area.
     * It should be used when the player is starting to retrieve the media.
     *
     * @param assetThumbId ID of the asset background image.
     * @param assetThumbUrl URL of the asset background image.
     * @return View containing the thumbnail.
     */
    private fun createThumbnail(assetThumbId: Int?, assetThumbUrl: String?): View {
        val assetImage = ImageView(context)
        // Partly transparent at 75%; a resource id takes precedence over a URL when both are
        // given.
        assetImage.alpha = 0.75F
        if(assetThumbId != null) { Picasso.with(context).load(assetThumbId).into(assetImage) }
        else if(assetThumbUrl != null) { Picasso.with(context).load(assetThumbUrl).into(assetImage) }

        assetImage.layoutParams = ViewGroup.LayoutParams(thumbWidth, thumbHeight)
        // Centred the same way as the progress bar: thumbnail 400 by 300 in a 1080 by 600 view
        // gives x = 340 and y = 150.
        assetImage.x = ((viewWidth / 2) - (thumbWidth / 2)).toFloat()
        assetImage.y = ((viewHeight / 2) - (thumbHeight / 2)).toFloat()

        thumbnailId = ViewCompat.generateViewId()
        assetImage.id = thumbnailId!!

        return assetImage
    }

    /**
     * Looks up the overlay among the player view's siblings, because the overlays are children of
     * the parent layout.
     */
    private fun removeOverlayView(id: Int) {
        playerViewWR.get()?.apply {
            val parentLayout = parent as ViewGroup
            parentLayout.removeView(parentLayout.findViewById<View>(id))
        }
    }

    private fun setOverlayVisibility(id: Int, visibility: Int) {
        playerViewWR.get()?.apply {
            val parentLayout = parent as ViewGroup
            // Does nothing if no view with this id exists in the parent.
            parentLayout.findViewById<View>(id)?.visibility = visibility
        }
    }
}

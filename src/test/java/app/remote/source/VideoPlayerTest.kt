/*
 * Runs VideoPlayer with a PlayerView inside a FrameLayout. addOverlays adds a second child beside
 * the view. Within 400 ms of play, the delayed attach leaves one child, puts player.player into
 * the view and runs the RemoteAssetSource callback once. A second player whose view reference is
 * cleared before that attach must not run its callback.
 */
package app.remote.source

import android.os.Looper
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The instruction video: a loading overlay while the (stand-in) player prepares, then the player in its view. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @Test
    fun showsTheLoadingOverlayThenAttachesThePlayerWhenReady() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val view = PlayerView(context)
        // Gives the view a parent, which the overlay is then added to.
        parent.addView(view, FrameLayout.LayoutParams(1, 1))
        var readyCalls = 0
        val player = VideoPlayer(context, RemoteAssetSource { readyCalls++ })

        player.setupPlayer(view)
        player.setDimensions(600, 340, 100, 100)
        player.addOverlays()
        player.play("https://media.example/instructions.mp4")
        // Two children: the view plus the loading overlay in the same parent.
        assertEquals(2, parent.childCount)
        // 400 ms covers the delayed attach that follows play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        assertSame(player.player, view.player)
        assertEquals(1, parent.childCount)
        assertEquals(1, readyCalls)
        player.release()

        // a view gone before the delayed attach leaves nothing to attach and nothing to reveal
        val gone = VideoPlayer(context, RemoteAssetSource { readyCalls++ })
        gone.setupPlayer(PlayerView(context))
        gone.play("https://media.example/instructions.mp4")
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing playerViewWR drops the view before the delayed attach runs.
        gone.playerViewWR.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // readyCalls is still the 1 from the first player, so the second player's callback never
        // ran.
        assertEquals(1, readyCalls)
        gone.release()
    }
}

/*
 * Subclasses AutoOffTimer with hooks that record start, stopped and released, starts it twice and
 * moves the main looper clock forward. At 29 s only one start entry exists, so the second start
 * added none. One more second makes the timer call onStopped and then onSearchFinished.
 */
package app.remote8

import android.content.Context
import android.os.Looper
import app.remote.devices.DeviceListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A scan started through AutoOffTimer ends by itself after its 30 s. */
@RunWith(RobolectricTestRunner::class)
class AutoOffTimerTest {
    @Test
    fun endsTheSearchAfterItsTimeout() {
        val calls = mutableListOf<String>()
        val scan = object : AutoOffTimer() {
            override fun onStart(context: Context) { calls.add("start") }
            override fun onDeviceFound(remoteDevice: DeviceListItem) {}
            override fun onStopped() { calls.add("stopped") }
            override fun onSearchFinished() { calls.add("released") }
        }
        scan.start(RuntimeEnvironment.getApplication())
        // A second start while the scan runs adds no second start entry.
        scan.start(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(listOf("start"), calls)
        // The extra second reaches 30 s, where the timeout fires; stopped comes before released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("start", "stopped", "released"), calls)
    }
}

/*
 * Runs ElvoVia against an AndroidBoxHelperStandIn on port 54417. Connecting with no reply within
 * the wait leads to a single DialogPresenter. After the box announces itself as Shield on 54416,
 * the device is found and connected and four keys are sent. The box's received list shows what
 * went out: vole+ and ok arrive as key24 and key66, while h and netflix arrive unchanged.
 */
package app.remote3

import android.os.Looper
import app.remote8.RecordingConnectionListener
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tvstandin.AndroidBoxHelperStandIn
import ui.dialog.DialogPresenter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ElvoViaTest {

    @Test
    fun findsTheBoxByUdpAndSendsKeysAndTextAfterTheHelperDialog() {
        val box = AndroidBoxHelperStandIn(54417).apply { start() }
        val context = RuntimeEnvironment.getApplication()
        val adapter = ElvoVia()
        val listener = RecordingConnectionListener(context)
        adapter.registerListener(listener)

        adapter.connect(context)
        // Nothing answered within the wait, so the "install the helper app" dialog comes up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        // single fails unless exactly one dialog was asked for.
        assertTrue(listener.dialogs.single() is DialogPresenter)

        Thread.sleep(300)
        box.announce("Shield", 54416)
        waitUntil { listener.found.isNotEmpty() }
        // Connects to the first device found, as a user picking it from the list would.
        listener.found[0].connect()
        waitUntil { listener.connectedName != null }
        for (key in listOf("vole+", "ok", "h", "netflix")) adapter.pressKey(key)
        // One message per press, four in all, kept in press order.
        waitUntil { box.received.size == 4 }

        assertEquals("Shield", listener.connectedName)
        // The found device carries the loopback address the box announced from.
        assertEquals("127.0.0.1", listener.found[0].contactableDevice.ipAddress)
        assertEquals(listOf("key24", "key66", "h", "netflix"), box.received)
        adapter.disconnect()
        // After disconnect the test waits for the first onSearchFinished before cancelling and
        // stopping the box.
        waitUntil { listener.searchesDone == 1 }
        adapter.cancelConnectionAttempt()
        box.stop()
    }
}

/*
 * Tests AndroidTvManager's pairing against AndroidTvRemoteStandIn, the local Android TV remote
 * server. A wrong PIN is expected to be refused, and a second connect asks for the PIN again. The
 * correct PIN then connects, and one key and one app launch reach the server. Listener callbacks
 * are appended to events, and a polling waitUntil idles the main looper so callbacks posted there
 * are run.
 */
package app.keymap

import android.os.Looper
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tvstandin.AndroidTvRemoteStandIn

@RunWith(RobolectricTestRunner::class)
class AndroidTvManagerTest {
    private val events = ArrayList<String>()
    private val listener = object : RemoteCommands {
        override fun onDeviceFound(name: String?, ipAddress: String?) { events.add("found") }
        override fun onStopRemote() {}
        override fun onKeypadRequest() { events.add("pin") }
        override fun onConnectedReport() { events.add("connected") }
        override fun onConnectionFailed() { events.add("failed") }
        override fun resetConnection() {}
        override fun onInputError(value: String?) { events.add("badpin") }
        override fun onCancelScan() {}
        override fun onTextChanged(input: String?) {}
        override fun onInit() {}
        override fun onIdle() {}
        override fun onIdleState() {}
        override fun onSuspend() {}
        override fun onPaused() {}
        override fun onHide() {}
    }

    /**
     * Polls with a 20 s real-time deadline, idling the main looper and sleeping 20 ms between
     * checks; on timeout the message lists the events seen so far.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $events" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pairsWithThePinThenSendsKeysAndAppLinks() {
        val tv = AndroidTvRemoteStandIn()
        val manager = AndroidTvManager(RuntimeEnvironment.getApplication(), listener)
        manager.connectTo("127.0.0.1")
        waitUntil { "pin" in events }
        // The server's PIN with its first two characters replaced by "00" is sent; the test
        // expects it to be refused.
        manager.enterPin("00" + tv.pin.substring(2))
        waitUntil { "badpin" in events }
        manager.connectTo("127.0.0.1")
        // Reconnecting after the refused PIN should ask for a PIN a second time.
        waitUntil { events.count { it == "pin" } == 2 }
        manager.enterPin(tv.pin)
        waitUntil { "connected" in events }
        manager.sendKeyCode(KeyEvent.KEYCODE_HOME)
        manager.launchApp("YouTube")
        waitUntil { tv.received.size == 2 }
        assertEquals(listOf("key:3", "link:vnd.youtube://"), tv.received)
        manager.disconnect()
        tv.close()
    }
}

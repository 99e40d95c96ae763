/*
 * Runs RokuRemoteAdapter against a RokuEcpStandIn, found through findAndConnect with the
 * RokuService filter. Five key names are pressed, and the RokuEcpStandIn must record the matching
 * HTTP requests. A second test calls onConnectionFailed directly and expects exactly one failure
 * on the registered listener.
 */
package elvovia.roku

import app.remote8.RecordingConnectionListener
import app.remote8.RecordingConnectionListener.Companion.findAndConnect
import app.remote8.RecordingConnectionListener.Companion.freePort
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.RokuService
import com.connectsdk.service.command.ServiceCommandError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tvstandin.RokuEcpStandIn

@RunWith(RobolectricTestRunner::class)
class RokuRemoteAdapterTest {

    @Test
    fun findsTheRokuAndSendsKeysTextVolumePowerAndChannels() {
        // freePort supplies one port, used both for the RokuEcpStandIn and for the location URL
        // handed to findAndConnect.
        val port = freePort()
        val roku = RokuEcpStandIn(port, "Living Room Roku").apply { start() }
        val context = RuntimeEnvironment.getApplication()
        val adapter = RokuRemoteAdapter()

        // findAndConnect returns the recording listener and the discovery handle, which must be
        // closed at the end.
        val (listener, ssdp) = findAndConnect(adapter, context, RokuService.FILTER, "http://127.0.0.1:$port/")
        waitUntil { listener.connectedName != null }
        // Each press sends one request: "a" goes out as Lit_a, "vole+" as VolumeUp, and "youtube"
        // as a launch request rather than a keypress.
        for (key in listOf("home", "a", "vole+", "power", "youtube")) adapter.pressKey(key)
        waitUntil { roku.received.size == 5 }

        assertEquals("Living Room Roku", listener.connectedName)
        // Both lists are sorted because the requests may arrive in any order; only which requests
        // came is checked.
        assertEquals(
            listOf("POST /keypress/Home", "POST /keypress/Lit_a", "POST /keypress/VolumeUp", "POST /keypress/Power", "POST /launch/837").sorted(),
            roku.received.sorted()
        )
        adapter.disconnect()
        ssdp.close()
        roku.stop()
    }

    @Test
    fun aFailedConnectionIsReportedToTheSearchScreen() {
        val adapter = RokuRemoteAdapter()
        val listener = RecordingConnectionListener(RuntimeEnvironment.getApplication())
        adapter.registerListener(listener)
        // No network is involved: the failure is fed straight into the adapter, which must pass it
        // on to its listener.
        adapter.onConnectionFailed(ConnectableDevice("roku-1", "127.0.0.1", "Roku"), ServiceCommandError(500, "refused"))
        assertEquals(1, listener.failures)
    }
}

/*
 * Connects SamsungRemote to a SamsungTvStandIn, using a RokuEcpStandIn only to serve the
 * description that holds the TV's name. The connection first shows a ConnectDialogHelper. The test
 * then approves on the TV side, presses three keys and checks the key codes in order.
 */
package remote.samsung

import app.remote8.RecordingConnectionListener.Companion.findAndConnect
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import com.connectsdk.service.DLNAService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tvstandin.RokuEcpStandIn
import tvstandin.SamsungTvStandIn

@RunWith(RobolectricTestRunner::class)
class SamsungRemoteTest {

    @Test
    fun showsTheAllowOnTvDialogThenSendsKeys() {
        val tv = SamsungTvStandIn(SamsungRemote.getPort()).apply { start() }
        // Any UPnP description server will do for the TV's name.
        val description = RokuEcpStandIn(0, "Samsung TV").apply { start() }
        val context = RuntimeEnvironment.getApplication()
        val adapter = SamsungRemote()

        // Started on port 0, the description server reports the port it actually took through
        // listeningPort.
        val (listener, ssdp) = findAndConnect(adapter, context, DLNAService.FILTER, "http://127.0.0.1:${description.listeningPort}/dmr.xml")
        waitUntil { listener.dialogs.isNotEmpty() }
        assertTrue(listener.dialogs[0] is ConnectDialogHelper)
        // Approval on the TV side lets the connection complete; until then connectedName stays
        // null.
        tv.allow()
        waitUntil { listener.connectedName != null }
        for (key in listOf("vole+", "select", "back")) adapter.pressKey(key)
        waitUntil { tv.keys.size == 3 }

        assertEquals("Samsung TV", listener.connectedName)
        // Not sorted, so keys must arrive in press order: vole+ as KEY_VOLUP, select as KEY_ENTER,
        // back as KEY_EXIT.
        assertEquals(listOf("KEY_VOLUP", "KEY_ENTER", "KEY_EXIT"), tv.keys)
        adapter.disconnect()
        ssdp.close()
        description.stop()
        tv.stop()
    }
}

/*
 * Drives ElvoViaConnector end to end against a local VizioSmartCastStandIn, while a
 * RecordingConnectionListener records the dialogs, failures and connected name the connector
 * reports. The first case connects through ElvoViaItem and answers the PIN dialog with
 * typeIntoDialog. It then checks the token and port kept in SharedPrefs, presses keys and reads
 * back the requests the TV received. The second case makes the pairing start reply empty and
 * expects exactly one failure and no PIN dialog.
 */
package app.remote

import app.remote.devices.ConnectableDeviceItem
import app.remote8.RecordingConnectionListener
import app.remote8.RecordingConnectionListener.Companion.typeIntoDialog
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import com.connectsdk.device.ConnectableDevice
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tvstandin.VizioSmartCastStandIn

@RunWith(RobolectricTestRunner::class)
class ElvoViaConnectorTest {

    @Test
    fun scansPortsPairsWithThePinThenSendsKeysAndSwitchesInput() {
        // The TV answers on the second of the default ports; nothing answers on the first.
        val tv = VizioSmartCastStandIn(1234, "5678").apply { start() }
        val adapter = ElvoViaConnector()
        // Registered before connect so the dialog and connection events raised while connecting
        // are recorded.
        val listener = RecordingConnectionListener(RuntimeEnvironment.getApplication())
        adapter.registerListener(listener)

        ElvoViaItem(adapter, ConnectableDeviceItem(ConnectableDevice("vizio-1", "127.0.0.1", "Vizio TV"))).connect()
        // Connecting does not finish on the test thread, so waitUntil keeps running the main
        // looper, for up to 10 s, until the connector has asked for the PIN dialog.
        waitUntil { listener.dialogs.isNotEmpty() }
        // The PIN typed matches the 5678 the TV was started with, so pairing completes and the TV
        // hands out its TOKEN.
        typeIntoDialog(listener.dialogs[0], "5678")
        waitUntil { listener.connectedName != null }
        // After pairing, the token and the port that answered, 1234, are kept in SharedPrefs.
        assertEquals(VizioSmartCastStandIn.TOKEN, SharedPrefs.getInstance().vizioToken)
        assertEquals(1234, SharedPrefs.getInstance().vizioLastUsedPort)

        adapter.pressKey("vole+")
        adapter.pressKey("info")
        adapter.pressKey("vizio_btn")
        // Three presses give one input switch to CAST and two key commands; because the wait is
        // for exactly 2, a third key command at this point would make it time out.
        waitUntil { tv.currentInput == "CAST" }
        waitUntil { tv.received.count { it.startsWith("PUT /key_command/") } == 2 }
        // Each key goes out as a PUT to /key_command/ with a one-entry KEYLIST of CODESET, CODE
        // and ACTION KEYPRESS; contains leaves the order of the two commands open.
        assertTrue(tv.received.contains("PUT /key_command/ {\"KEYLIST\":[{\"CODESET\":5,\"CODE\":1,\"ACTION\":\"KEYPRESS\"}]}"))
        assertTrue(tv.received.contains("PUT /key_command/ {\"KEYLIST\":[{\"CODESET\":4,\"CODE\":6,\"ACTION\":\"KEYPRESS\"}]}"))
        adapter.pressKey("exit")
        // exit adds a third key command, so the count moves from 2 to exactly 3.
        waitUntil { tv.received.count { it.startsWith("PUT /key_command/") } == 3 }
        assertTrue(tv.received.contains("PUT /key_command/ {\"KEYLIST\":[{\"CODESET\":9,\"CODE\":0,\"ACTION\":\"KEYPRESS\"}]}"))
        assertEquals("Vizio TV", listener.connectedName)
        tv.stop()
    }

    @Test
    fun anEmptyPairingStartReplyFailsTheConnection() {
        SharedPrefs.getInstance().vizioToken = null // a first connection: no token kept from before
        // An empty body on the pairing start reply has to end the attempt before any PIN dialog is
        // asked for, which the empty dialogs list then confirms.
        val tv = VizioSmartCastStandIn(1234, "5678").apply { pairingStartBody = ""; start() }
        val adapter = ElvoViaConnector()
        val listener = RecordingConnectionListener(RuntimeEnvironment.getApplication())
        adapter.registerListener(listener)

        ElvoViaItem(adapter, ConnectableDeviceItem(ConnectableDevice("vizio-1", "127.0.0.1", "Vizio TV"))).connect()
        // Waits for exactly one failure report; a second report would make this wait time out.
        waitUntil { listener.failures == 1 }
        assertTrue(listener.dialogs.isEmpty())
        tv.stop()
    }
}

/*
 * Checks that TalraRaRemoteAdapter pairs with an LgWebOsTvStandIn on a free local port and then
 * turns key presses into webOS requests. The port reaches the service through
 * WebOSTVService.PORT_PROPERTY, which is set before discovery starts. The PIN typed into the first
 * dialog matches the one the TV was started with. The test compares the TV's whole received list,
 * so a wrong order or any extra request fails it.
 */
package talrara

import app.remote8.RecordingConnectionListener.Companion.findAndConnect
import app.remote8.RecordingConnectionListener.Companion.freePort
import app.remote8.RecordingConnectionListener.Companion.typeIntoDialog
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import com.connectsdk.service.WebOSTVService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tvstandin.LgWebOsTvStandIn

@RunWith(RobolectricTestRunner::class)
class TalraRaRemoteAdapterTest {

    @Test
    fun pairsWithThePinThenSendsKeysTextPowerVolumeAndMedia() {
        val port = freePort()
        val tv = LgWebOsTvStandIn(port, "4321").apply { start() }
        System.setProperty(WebOSTVService.PORT_PROPERTY, port.toString())
        val context = RuntimeEnvironment.getApplication()
        val adapter = TalraRaRemoteAdapter()

        val (listener, ssdp) = findAndConnect(adapter, context, WebOSTVService.FILTER, "http://127.0.0.1:$port/")
        waitUntil { listener.dialogs.isNotEmpty() }
        typeIntoDialog(listener.dialogs[0], "4321")
        waitUntil { listener.connectedName != null }
        // Each key adds its own entries to the expected list. "a" registers the remote keyboard
        // and inserts the text, "power" turns the TV off, "vole+" raises the volume, "mutee" sets
        // mute to true and "play" plays. "up" opens the pointer input socket and then sends
        // "button UP".
        for (key in listOf("a", "power", "vole+", "mutee", "play", "up")) adapter.pressKey(key)
        waitUntil { tv.received.contains("button UP") }

        assertEquals(
            listOf(
                "ssap://pairing/setPin {\"pin\":\"4321\"}",
                "ssap://com.webos.service.ime/registerRemoteKeyboard",
                "ssap://com.webos.service.ime/insertText {\"text\":\"a\",\"replace\":0}",
                "ssap://system/turnOff",
                "ssap://audio/volumeUp",
                "ssap://audio/setMute {\"mute\":true}",
                "ssap://media.controls/play",
                "ssap://com.webos.service.networkinput/getPointerInputSocket",
                "button UP"
            ),
            tv.received
        )
        adapter.disconnect()
        ssdp.close()
        tv.stop()
    }
}

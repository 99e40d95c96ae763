/*
 * Runs CalneVanRemote against a local ADB server on port 5555, reached through a DIAL discovery
 * helper. The first test saves a generated key pair, then expects a signature sign-in and the home
 * key as one shell keyevent. The second has the server close the socket at once, and expects one
 * reported failure with the instructions view shown last.
 */
package app.calnevan

import app.dialog2.InstructionsView
import app.remote8.RecordingConnectionListener.Companion.findAndConnect
import app.remote8.RecordingConnectionListener.Companion.freePort
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import com.connectsdk.service.DIALService
import com.obbenia.philips_remote.FreshStart
import com.tananaev.adblib.AdbCrypto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.FireTvAdbStandIn
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CalneVanRemoteTest {

    @Test
    fun signsInWithTheStoredKeyPairThenSendsTheKeyAsAShellKeyevent() {
        val context = FreshStart.app()
        val dir = File(context.filesDir, "weedleAdb").apply { mkdirs() }
        AdbCrypto.generateAdbKeyPair { Base64.getEncoder().encodeToString(it) }
            .saveAdbKeyPair(File(dir, "private"), File(dir, "public"))
        // The public file holds an X.509 encoded RSA key, rebuilt here so the server knows which
        // key to expect.
        val storedKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(File(dir, "public").readBytes()))
        val tv = FireTvAdbStandIn(5555, storedKey).start()
        val adapter = CalneVanRemote()

        // freePort gives an unused port for the discovery URL; ssdp is closed at the end.
        val (listener, ssdp) = findAndConnect(adapter, context, DIALService.FILTER, "http://127.0.0.1:${freePort()}/")
        waitUntil { listener.connectedName != null }
        adapter.pressKey("home")
        waitUntil { tv.commands.isNotEmpty() }

        assertEquals("signature", tv.auth)
        // home maps to Android keycode 3, KEYCODE_HOME, sent as a single command.
        assertEquals(listOf("input keyevent 3"), tv.commands)
        adapter.disconnect()
        ssdp.close()
        tv.stop()
    }

    @Test
    fun aHandshakeTheTvDropsShowsTheInstructionsAgainAndReportsTheFailure() {
        val context = FreshStart.app()
        val tv = ServerSocket(5555, 1, InetAddress.getByName("127.0.0.1"))
        thread { tv.accept().close() } // the TV closes the connection instead of letting the phone in
        val adapter = CalneVanRemote()

        val (listener, ssdp) = findAndConnect(adapter, context, DIALService.FILTER, "http://127.0.0.1:${freePort()}/")
        waitUntil { listener.failures == 1 }

        // After the failure, the last dialog shown is the instructions view again.
        assertTrue(listener.dialogs.last() is InstructionsView)
        adapter.disconnect()
        ssdp.close()
        tv.close()
    }
}

/*
 * Sends one key through the same ConnectionManager in two rounds. The first round goes to a
 * SamsungTvStandIn on SamsungRemote.getPort with a plain WebSocket server. The second goes to
 * getSecurePort with a TLS server built from a fresh RSA key pair and a self-signed certificate.
 * sendThrough runs each round: wait for the server to listen, start the runner, wait for the
 * dialog, call allow, send the key, then stop the socket and wait for onDisconnected. The second
 * round also checks that the token is on the request path and that no failure was reported.
 */
package app.remoteview

import android.content.Context
import app.instructions.DialogActions
import app.keymap.AndroidTvManager
import app.remote.devices.DeviceListItem
import app.remote8.ConnectionListener
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import com.obbenia.philips_remote.FreshStart
import org.java_websocket.server.DefaultSSLWebSocketServerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remote.samsung.SamsungRemote
import tvstandin.SamsungTvStandIn
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** A key reaches the TV over the direct runner (ws 8001) and, when that fails, over the relay runner (wss 8002 with the token). */
@RunWith(RobolectricTestRunner::class)
class ConnectionManagerTest {
    /**
     * Names of callbacks in arrival order, cleared at the start of each round.
     */
    private val events = ArrayList<String>()
    private val samsungSide = object : ConnectionListener {
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        // The remote id is the loopback address the local server listens on.
        override fun getRemoteId() = "127.0.0.1"
        override fun setDialogActions(dialogActions: DialogActions) { events.add("dialog") }
        override fun onDeviceFound(remoteDeviceId: DeviceListItem) {}
        override fun onDisconnected() { events.add("closed") }
        override fun onConnected() { events.add("connected") }
        override fun onSearchFinished() {}
        override fun onConnectionFailed(errorCode: Int?, errorMessage: String?) { events.add("failed") }
    }

    /**
     * Starts with no permits; each server's onStart releases one, so tryAcquire waits until that
     * server is listening.
     */
    private val listening = Semaphore(0)
    private fun tv(port: Int) = object : SamsungTvStandIn(port) { override fun onStart() { listening.release() } }

    private fun sendThrough(manager: ConnectionManager, tv: SamsungTvStandIn, key: String) {
        events.clear()
        tv.start()
        // Up to 10 s for the server to listen before the runner is started against it.
        assertTrue(listening.tryAcquire(10, TimeUnit.SECONDS))
        manager.startRunner()
        waitUntil { "dialog" in events }
        // allow is called only once the manager has asked for its dialog; the test then waits for
        // onConnected.
        tv.allow()
        waitUntil { "connected" in events }
        manager.sendCommand(key)
        waitUntil { tv.keys.isNotEmpty() }
        // Exactly one key arrives, the one sent.
        assertEquals(listOf(key), tv.keys)
        manager.stopSocket()
        // Stopping the socket must lead to onDisconnected before the server is stopped.
        waitUntil { "closed" in events }
        tv.stop()
    }

    @Test
    fun sendsAKeyDirectThenOverTheRelay() {
        FreshStart.app()
        val manager = ConnectionManager(samsungSide)
        sendThrough(manager, tv(SamsungRemote.getPort()), "KEY_VOLUP")

        // Only the secure port answers now, so the direct runner fails and the relay takes over.
        val pair = KeyPairGenerator.getInstance("RSA").genKeyPair()
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        store.setKeyEntry("tv", pair.private, "x".toCharArray(), arrayOf(AndroidTvManager.selfSigned(pair.public.encoded, pair.private)))
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, "x".toCharArray()) }
        val secureTv = tv(SamsungRemote.getSecurePort())
        // Passing null trust managers and a null random source makes TLS use the defaults.
        secureTv.setWebSocketFactory(DefaultSSLWebSocketServerFactory(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }))
        sendThrough(manager, secureTv, "KEY_MUTE")
        // The first request path must end with &token= and the TV's TOKEN; the path itself is the
        // failure message.
        assertTrue(secureTv.paths[0], secureTv.paths[0].endsWith("&token=" + SamsungTvStandIn.TOKEN))
        // events was cleared at the start of this round, so this covers the secure round only.
        assertTrue("failed" !in events)
    }
}

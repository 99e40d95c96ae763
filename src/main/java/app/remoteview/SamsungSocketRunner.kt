/*
 * Abstract SocketRunner that keeps one WebSocket connection to a TV's remote channel; subclasses
 * supply the URL, the token flag for key commands and optional client setup. connect() builds a
 * fresh client each time. When the socket opens, a connect dialog is shown; a connect event saves
 * any token and reports success, while an unauthorized or timeout event closes the socket. Socket
 * callbacks arrive on the client's own thread, so every change of state and every host call is
 * posted to the main thread. The close is reported as onClosed after a connection or a requested
 * disconnect, and as onRunnerFailed otherwise.
 */
package app.remoteview

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import remote.samsung.ConnectCallback
import remote.samsung.ConnectDialogHelper
import remote.samsung.SamsungRemote
import java.net.URI

/**
 * One WebSocket connection to a Samsung TV's remote-control channel. While the TV asks its user to
 * allow the app, the connect dialog is shown; "ms.channel.connect" (with a token to keep) means
 * connected (host.onRunnerConnected), a refusal or a close before that means failed
 * (host.onRunnerFailed).
 */
abstract class SamsungSocketRunner(protected val host: SocketRunnerHost) : SocketRunner, ConnectCallback {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var socket: WebSocketClient? = null
    /**
     * Set on the connect event; together with closing it decides which host call onClose makes.
     */
    private var connected = false
    private var closing = false
    private var connectDialog: ConnectDialogHelper? = null

    /**
     * Passed to buildKeyCommand for every key sent.
     */
    protected abstract val useToken: Boolean

    protected abstract fun buildUrl(ip: String, name: String): String

    protected open fun configure(client: WebSocketClient) {}

    override fun connect() {
        // With no IP address, failure is reported at once and no socket is created.
        val ip = host.getIpAddress() ?: return host.onRunnerFailed(this)
        val name = Base64.encodeToString("Philips Remote".toByteArray(), Base64.NO_WRAP)
        // Reset so that flags left from an earlier connection do not change how this connection's
        // close is reported.
        connected = false
        closing = false
        val client = object : WebSocketClient(URI(buildUrl(ip, name))) {
            override fun onOpen(handshake: ServerHandshake?) {
                mainHandler.post {
                    // Kept in connectDialog so the connect event or a close can dismiss it later.
                    if (!connected) ConnectDialogHelper(this@SamsungSocketRunner).also { connectDialog = it; host.showDialog(it) }
                }
            }

            override fun onMessage(message: String) {
                // Messages that are not JSON are ignored.
                val json = try { JSONObject(message) } catch (e: Exception) { return }
                when (json.optString("event")) {
                    "ms.channel.connect" -> {
                        // The stored token is replaced only when a non-empty one arrives.
                        json.optJSONObject("data")?.optString("token")?.takeIf { it.isNotEmpty() }
                            ?.let { SharedPrefs.getInstance().setSamsungToken(it) }
                        mainHandler.post {
                            connected = true
                            dismissDialog()
                            host.onRunnerConnected(this@SamsungSocketRunner)
                        }
                    }
                    "ms.channel.unauthorized", "ms.channel.timeOut" -> close()
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                mainHandler.post {
                    dismissDialog()
                    // A refusal leaves both flags false, so the runner fails; after disconnect(),
                    // closing is true, so the host gets onClosed.
                    val ended = connected || closing
                    connected = false
                    closing = false
                    if (ended) host.onClosed() else host.onRunnerFailed(this@SamsungSocketRunner)
                }
            }

            override fun onError(ex: Exception?) {
                ex?.printStackTrace()
            }
        }
        // Runs before connect() so that subclass settings apply to the handshake.
        configure(client)
        socket = client
        client.connect()
    }

    override fun disconnect() {
        val client = socket
        // Cleared first, so sendKey stops at once and a repeated disconnect reports onClosed
        // straight away.
        socket = null
        if (client == null) return host.onClosed()
        // Marks the close as requested so that onClose reports onClosed and not a failure.
        closing = true
        client.close()
    }

    override fun sendKey(key: String) {
        val client = socket
        // Keys sent before the connect event, or after a close, are dropped without notice.
        if (client != null && connected) client.send(SamsungRemote.buildKeyCommand(useToken, key))
    }

    private fun dismissDialog() {
        try {
            connectDialog?.dismissDialog()
        } catch (e: UninitializedPropertyAccessException) {
            // the dialog was never shown
        }
        // Cleared so that later dismissals do nothing.
        connectDialog = null
    }
}

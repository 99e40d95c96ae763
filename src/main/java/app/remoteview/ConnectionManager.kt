package app.remoteview

import android.content.Context
import app.instructions.DialogActions
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import direct.DirectSocketRunner
import relay.RelaySocketRunner
import app.remote8.ConnectionListener

/**
 * Connection manager controls the flow of what kind of connection is used, falling back from one runner to the next
 */
class ConnectionManager(private val callback: ConnectionListener) : SocketRunnerHost {
    private var socketRunner: SocketRunner? = null

    private  val directRunner = DirectSocketRunner(this) // first try
    private val relayRunner = RelaySocketRunner(this) // second try
    
    override fun showDialog(dialogActions: DialogActions) {
        callback.setDialogActions(dialogActions)
    }

    override fun onRunnerConnected(socketRunner: SocketRunner) {
        this.socketRunner = socketRunner
        CrashReporter.reportFabric("setting the new socket runner!")
        callback.onConnected()
    }

    override fun getIpAddress(): String? = callback.getRemoteId()

    /**
     * Drops the current socket runner and notifies the callback.
     */
    override fun onClosed() {
        socketRunner = null
        callback.onDisconnected()
    }

    fun stopSocket() {
        // With no runner attached, falls back to onClosed() so the callback still hears of the
        // disconnect.
        socketRunner?.disconnect() ?: onClosed()
    }

    fun sendCommand(key: String) {
        // Commands sent with no runner attached are dropped and only logged.
        socketRunner?.sendKey(key) ?: CrashReporter.reportFabric("people ask me to send command but I don't have any socket open. Ignoring...")
    }

    override fun reload() {
        callback.onReady()
    }

    override fun getContext(): Context? = callback.getContext()

    /**
     * Starts the given socket runner, the direct runner by default.
     */
    fun startRunner(socketRunner: SocketRunner = directRunner) {
        // Defaults to the direct runner; onRunnerFailed chains to the relay runner when the direct one
        // fails.
        socketRunner.connect()
    }

    override fun onRunnerFailed(failedRunner: SocketRunner?) {
        CrashReporter.reportFabric("seems like the connection failed. Trying the next idea")
        when (failedRunner) {
            is DirectSocketRunner -> startRunner(relayRunner)
            is RelaySocketRunner -> callback.onConnectionFailed()
            else -> callback.onConnectionFailed()
        }
    }
}

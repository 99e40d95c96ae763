/*
 * Connects to the listener's remote address by trying a port saved after the last success and then
 * each fixed port in turn. It reports the result to a ConnectionListener on the main thread.
 * connectNext picks the port and calls SocketConnection, which answers through the NetworkCallback
 * methods. A completed or failed attempt goes to onError and on to the next port, while a start
 * error or a cancel ends the attempt as a disconnect.
 */
package app.callback

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import app.remote8.ConnectionListener
import java.io.IOException

class SkyConnector(
    private val callback: ConnectionListener
) : NetworkCallback {
    companion object {
        private val ports =
            intArrayOf(49160, 5900)
    }

    /**
     * Holds -1 while the saved port is being tried and otherwise indexes ports. It is reset to 0
     * whenever a failure or a disconnect is posted.
     */
    private var retryCount = 0
    private var port = 0
    private val client = SocketConnection(this)
    private val handler = Handler(Looper.getMainLooper())

    private fun resetRetries() {
        retryCount = 0
    }

    private fun postError(message: String?) {
        resetRetries()
        handler.post {
            callback.onConnectionFailed(
                null,
                message
            )
        }
    }

    private fun postDisconnected() {
        resetRetries()
        handler.post { callback.onDisconnected() }
    }

    override fun onStart() {
        handler.post {
            System.out.println(port)
            callback.onConnected()
        }
    }

    override fun onComplete() {
        onError(null)
    }

    override fun onStartError(e: IOException) {
        postDisconnected()
    }

    override fun onCompleteError(e: IOException?) {
        onError(null)
    }

    override fun onCancel() {
        postDisconnected()
    }

    override fun getPort(): Int {
        return port
    }

    override fun getUrl(): String? {
        return callback.getRemoteId()
    }

    /**
     * Clearing the saved port is what moves connectNext on to the fixed list. With a saved port
     * the order is saved, 49160, 5900, and failure is posted after three attempts; without one it
     * is 49160, 5900, then failure.
     */
    override fun onError(e: Exception?) {
        clearPort()
        retryCount++
        if (retryCount < ports.size) connectNext() else postError(e.toString())
    }

    fun sendKeyCode(command: Int) {
        client.sendCommand(command)
    }

    /**
     * Storing the current port here makes it the first port that connectNext tries next time.
     */
    fun saveDevice(name: String, ip: String) {
        SharedPrefs.getInstance().setSkyLastUsedPort(port)
        SharedPrefs.getInstance().setSkyLastUsedDeviceName(name)
        SharedPrefs.getInstance().setSkyLastUsedDeviceIp(ip)
    }

    fun clearPort() {
        SharedPrefs.getInstance().setSkyLastUsedPort(-1)
    }

    fun connectNext() {
        val lastUsedPort = SharedPrefs.getInstance().getSkyLastUsedPort()
        if (callback.getRemoteId() != null) {
            // a saved port is tried first (retryCount -1), then the known ports in turn
            if (lastUsedPort != -1) {
                port = lastUsedPort
                retryCount = -1
            } else {
                if (retryCount == -1) {
                    retryCount = 0
                }
                port = ports[retryCount]
            }
            client.connect(callback.getRemoteId()!!, port)
        } else postError(null)
    }

    fun stopConnecting() {
        client.disconnect()
    }

    fun getLastIp(): String? {
        return client.ipAddress
    }

    fun cancelConnect() {
        client.close()
    }
}

/*
 * Drives the connection to one console. A caller either passes a cached Session to connectDevice,
 * which checks the device through the action queue before authenticating, or calls authenticate
 * directly, which asks the discovery connector for a session using the listener's remote id. A
 * successful handshake stores the session and starts the heartbeat on a new thread. The session
 * counts as open only once onSessionOpened runs, while ready is set as soon as the heartbeat
 * thread is created. Teardown joins the heartbeat thread before closing the socket, so the caller
 * blocks until that thread ends.
 */
package app.xbox.remote

import app.xbox.state.ActionQueue
import app.xbox.state.ConnectionState
import app.xbox.state.StateOwner
import app.xbox.ConnectionHost
import app.xbox.ConnectionSink
import app.xbox.DiscoveryConnector
import app.xbox.HeartbeatHandler
import app.xbox.SessionHost
import app.xbox.XboxMessageCodec
import app.xbox.channel.ChannelCodec
import android.content.Context
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import net.altevel.UdpClient
import net.altevel.UdpListener
import app.xbox.session.Session
import app.remote8.ConnectionListener

/**
 * Owns all Xbox connection lifecycle state and delegates to smaller helpers.
 * Acts as the main orchestrator for socket communication and state coordination.
 */
internal class XboxConnectionManager(private val callback: ConnectionListener) :
    ConnectionHost,
    SessionHost,
    StateOwner,
    UdpListener,
    ConnectionSink {


    private val state = ConnectionState()
    private val stateListener = XboxMessageCodec(this)
    /**
     * This class is the UDP client's listener, so received bytes arrive in onData.
     */
    private val socket = UdpClient(this)
    private val discoveryConnector = DiscoveryConnector(this)

    private val channelCodec = ChannelCodec()
    private val heartbeatHandler = HeartbeatHandler(this)
    private val actionQueue = ActionQueue(this)

    /**
     * Thread running the heartbeat; it is created in onConnected, stays null until the first
     * successful handshake, and is joined on teardown.
     */
    private var connectThread: Thread? = null
    private var currentXboxObj: Session? = null
    /**
     * Set in onSessionOpened and cleared in onDisconnected.
     */
    private var connected = false

    /**
     * Set to true by reconnect; setBusy is called with false before each new attempt.
     */
    private var busy = false
    /**
     * Set in onConnected and cleared in disconnect; XboxRemote uses it to decide whether power
     * disconnects or reconnects.
     */
    private var ready = false

    override fun getSession(): Session? = currentXboxObj
    override fun getCodec(): XboxMessageCodec = stateListener
    override fun getChannelCodec(): ChannelCodec = channelCodec

    override fun getStateInfo(): ConnectionState = state
    override fun getContext(): Context? = callback.getContext()
    override fun getUdpClient(): UdpClient = socket

    override fun setBusy(value: Boolean) {
        this.busy = value
    }

    override fun isBusy(): Boolean = busy

    fun isReady(): Boolean = ready

    /**
     * Only marks the manager busy and tears down the current thread and socket; it starts no new
     * attempt.
     */
    fun reconnect() {
        busy = true
        waitForConnection()
    }

    override fun showMessage(msg: String) {
        callback.showMessage(msg)
    }

    /**
     * A missing entry defaults to 0 and so counts as expired. If saveDevice ran at time T, the
     * stored value is T + 2160000, so this returns true once 2160000 ms (36 minutes) have passed.
     */
    fun isCacheExpired(): Boolean {
        val certExp = SharedPrefs.getInstance().getLong(XboxPrefsKeys.certExpKey(), 0)
        return certExp < System.currentTimeMillis()
    }

    /**
     * Success needs both a session and the next request bytes; anything else is reported as a
     * failure carrying the exception, which may be null.
     */
    fun authenticate(xboxObj: Session? = null) {
        requestAuth(xboxObj, 2000) { resultObj, nextRequest, e ->
            if (resultObj != null && nextRequest != null) {
                onConnected(resultObj, nextRequest)
            } else {
                onConnectionFailed(e)
            }
        }
    }

    fun onConnectionFailed(exception: Exception? = null) {
        // Falls back to the fixed text when there is no exception or it has no localized message;
        // the reason reported to the listener is always null.
        val message = exception?.localizedMessage ?: "Connection failed"
        socket.close()
        callback.onConnectionFailed(null, message)
    }

    // The leading count is not used by the connection flow.
    fun connectDevice(attempts: Int = 30, xboxObj: Session) {
        // Stored before the check so that getSession already returns this session while the action
        // queue runs.
        currentXboxObj = xboxObj
        actionQueue.checkDevice(xboxObj) { checked ->
            if (checked) authenticate(xboxObj) else onConnectionFailed()
        }
    }

    override fun requestAuth(
        xboxObj: Session?,
        status: Int,
        completion: (Session?, ByteArray?, Exception?) -> Unit
    ) {
        // Without a remote id the attempt fails at once and the completion is never called.
        val id = callback.getRemoteId()
        if (id == null) {
            onConnectionFailed()
            return
        }
        discoveryConnector.connect(xboxObj, id, status, completion)
    }

    override fun requestDiscovery(status: Int, completion: (Boolean) -> Unit) {
        discoveryConnector.requestDiscoveryResponse(status, completion)
    }

    fun onConnected(xboxObj: Session, nextRequest: ByteArray) {
        print("connected!")
        currentXboxObj = xboxObj
        // The heartbeat starts from the request bytes returned by the handshake; ready is set
        // before the thread starts.
        connectThread = Thread { heartbeatHandler.startHeartbeat(nextRequest) }
        ready = true
        connectThread?.start()
    }

    /**
     * Does not close the socket or clear ready; it only updates the flag and notifies the
     * listener.
     */
    override fun onDisconnected(e: Exception?) {
        print("disconnected!")
        e?.let { println(it.localizedMessage) }
        connected = false
        callback.onDisconnected()
    }

    fun waitForConnection() {
        // Blocks the calling thread until the heartbeat ends; if no thread was ever started, only
        // the socket is closed.
        connectThread?.join()
        socket.close()
    }

    fun disconnect() {
        // Nothing is torn down unless the action queue reports ready; only then does it join,
        // close and clear ready.
        actionQueue.checkReady { isReady ->
            if (isReady) {
                connectThread?.join()
                socket.close()

                ready = false
            }
        }
    }

    fun sendCommand(cmd: Int) {
        // Completion is a no-op, so the result of the command is not observed.
        actionQueue.sendCmd(cmd) {}
    }

    override fun onData(byteArray: ByteArray) = UdpListener.ListenerDefaults.checkBytes(this, byteArray)

    override fun onSessionOpened() {
        connected = true
        callback.onConnected()
    }

    fun pressButton(keyCode: Int) {
        // Used for codes from the key map's command table, while sendCommand carries alternate
        // codes.
        actionQueue.pressKey(keyCode) {}
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    override fun saveDevice(xboxObj: Session) {
        // Each non-null assertion throws if the session or listener lacks that value, and entries
        // written before the throw stay saved. The keys match the ones loadSavedDevice reads back.
        SharedPrefs.getInstance().setString(XboxPrefsKeys.liveIdKey(), xboxObj.liveId!!)
        SharedPrefs.getInstance().setObj(XboxPrefsKeys.secretKey(), xboxObj.credentials.secret!!)
        SharedPrefs.getInstance().setObj(XboxPrefsKeys.publicKeyKey(), xboxObj.credentials.publicKey!!)
        SharedPrefs.getInstance().setString(XboxPrefsKeys.lastDeviceNameKey(), callback.getName())
        SharedPrefs.getInstance().setString(XboxPrefsKeys.lastDeviceIpKey(), callback.getRemoteId()!!)
        // The cache lifetime is 2160000 ms, which isCacheExpired compares against the current
        // time.
        val certExp = System.currentTimeMillis() + 2160000
        SharedPrefs.getInstance().setLong(XboxPrefsKeys.certExpKey(), certExp)
    }
}

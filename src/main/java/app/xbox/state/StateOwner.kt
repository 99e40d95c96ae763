package app.xbox.state

import app.xbox.session.Session
import net.altevel.UdpClient

/** What ActionQueue needs from the connection manager. */
interface StateOwner {
    fun getSession(): Session?
    fun getStateInfo(): ConnectionState
    fun getUdpClient(): UdpClient?
    fun setBusy(value: Boolean)
    fun isBusy(): Boolean
    fun showMessage(msg: String)
    /**
     * Each request answers through its completion instead of a return value, so callers continue
     * inside the callback.
     */
    fun requestAuth(xboxObj: Session?, status: Int, completion: (Session?, ByteArray?, Exception?) -> Unit)
    fun requestDiscovery(status: Int, completion: (Boolean) -> Unit)
}

/** State shared by the connection helpers. */
class ConnectionState

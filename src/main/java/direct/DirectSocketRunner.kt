package direct

import app.remoteview.SocketRunnerHost
import app.remoteview.SamsungSocketRunner
import remote.samsung.SamsungRemote

/** First try: plain WebSocket on the TV's port 8001. */
class DirectSocketRunner(host: SocketRunnerHost) : SamsungSocketRunner(host) {
    /**
     * No token is sent on this plain attempt, unlike runners that set useToken.
     */
    override val useToken = false

    override fun buildUrl(ip: String, name: String) =
        SamsungRemote.buildUrl(false, ip, SamsungRemote.getPort(), name)
}

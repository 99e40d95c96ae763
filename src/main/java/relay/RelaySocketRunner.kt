package relay

import app.remoteview.SocketRunnerHost
import app.remoteview.SamsungSocketRunner
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import org.java_websocket.client.WebSocketClient
import remote.samsung.SamsungRemote
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/** Second try: secure WebSocket on port 8002 with the token the TV gave before (newer TVs). */
class RelaySocketRunner(host: SocketRunnerHost) : SamsungSocketRunner(host) {
    /**
     * Marks this attempt as token-based for the base runner.
     */
    override val useToken = true

    /**
     * The URL is built on each call, so a token saved since the last attempt is used.
     */
    override fun buildUrl(ip: String, name: String) =
        SamsungRemote.buildUrl(true, ip, SamsungRemote.getSecurePort(), name, SharedPrefs.getInstance().getSamsungToken())

    /** The TV's certificate is self-signed, so it is accepted as is. */
    override fun configure(client: WebSocketClient) {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(null, arrayOf<TrustManager>(trustAll), null)
        client.setSocketFactory(ssl.socketFactory)
    }
}

/*
 * Builds an OkHttpClient whose TLS setup comes from one trust-manager array. That array both
 * initialises the SSLContext and is handed to the builder with its socket factory. Any exception
 * thrown during setup is rethrown as an unchecked RuntimeException.
 */
package network2

import okhttp3.OkHttpClient
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

object HttpClientFactory {
    // Accepts every certificate chain and every host name.
    fun createUnsafeClient(): OkHttpClient {
        try {
            val trustAllCerts: Array<TrustManager> = arrayOf(object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
                // An empty array means no issuer is advertised as accepted.
                override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
            })

            val sslContext = SSLContext.getInstance("SSL").apply {
                init(null, trustAllCerts, SecureRandom())
            }

            return OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustAllCerts[0] as X509TrustManager)
                .hostnameVerifier { _, _ -> true }
                .build()
        } catch (e: Exception) {
            // Checked setup failures, such as an unknown protocol name or a failed context init,
            // surface as unchecked exceptions.
            throw RuntimeException(e)
        }
    }
}

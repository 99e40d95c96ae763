package app.xbox.params

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.settings.DeviceHosts
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks the app backend (its URL is the "xbox_backend_url" setting) to turn the console's discovery
 * reply into session keys: the client public key, the IV, the 64-byte shared secret and the live id.
 */
class DeviceInfoFetcher {
    class DeviceInfo(val publicKey: ByteArray, val iv: ByteArray, val secret: ByteArray, val liveId: String)

    fun fetchDeviceInfo(context: Context, reply: String, completion: (DeviceInfo?, Exception?) -> Unit) {
        /**
         * This is read each call, so a changed setting applies to the next fetch.
         */
        val url = DeviceHosts.get(context, DeviceHosts.XBOX_BACKEND_URL, "")
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "text/plain")
                // Kotlin's toByteArray() uses UTF-8.
                conn.outputStream.use { it.write(reply.toByteArray()) }
                // An HTTP error status (400 and up) makes inputStream throw, and the exception
                // reaches completion.
                val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                val info = DeviceInfo(hex(json.getString("public_key")), hex(json.getString("iv")),
                    hex(json.getString("secret")), json.getString("live_id"))
                // Both outcomes are posted, so completion always runs on the main thread.
                main.post { completion(info, null) }
            } catch (e: Exception) {
                main.post { completion(null, e) }
            }
        }.start()
    }

    /**
     * Two hex digits make one byte. For example, "0aff" gives 0x0a, 0xff, and an odd last digit is
     * dropped. A bad digit throws NumberFormatException, which reaches completion.
     */
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}

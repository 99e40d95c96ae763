/*
 * Delivers key presses to a TV as SOAP POST requests through OkHttp and reports each outcome to a
 * ConnectionListener. A value containing "product_id" becomes an X_LaunchApp envelope, and any
 * other value becomes an X_SendKey envelope. The request goes to the address the listener returns
 * from getRemoteId, on port 55000. Replies arrive on an OkHttp worker thread and are posted to the
 * main looper, so every listener callback from a reply runs on the main thread.
 */
package panasonic.remote

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import app.remote8.ConnectionListener
import java.io.IOException
import java.net.HttpURLConnection

class SoapKeySender(private val callback: ConnectionListener) {
    companion object {
    }


    /**
     * One client serves every request, so connections and threads are shared across key presses.
     */
    private val client = OkHttpClient()
    /**
     * Used to move OkHttp results onto the main thread before the listener is called.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Places a body element inside a SOAP envelope that declares the SOAP encoding style.
     */
    private fun wrapEnvelope(content: String) = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
            "<soapenv:Body>" +
            "$content" +
            "</soapenv:Body></soapenv:Envelope>"

    /**
     * The action must match the body element's name. It is sent in the soapaction header as the
     * service URN followed by "#" and the action.
     */
    private fun buildRequest(xml: String, ipAddress: String, port: Int, action: String): Request {
        return Request.Builder()
                .url("http://$ipAddress:$port/nrc/control_0")
                .post(RequestBody.create(MediaType.parse("application/xml"), xml))
                .addHeader("Content-Length", xml.length.toString())
                .addHeader("Content-Type", "application/xml")
                .addHeader("soapaction", "\"urn:panasonic-com:service:p00NetworkControl:1#$action\"")
                .build()

    }

    // the key already carries the "product_id=" prefix
    private fun buildLaunchAppBody(key: String) = "<u:X_LaunchApp xmlns:u=\"urn:panasonic-com:service:p00NetworkControl:1\">" +
            "<X_AppType>vc_app</X_AppType><X_LaunchKeyword>$key</X_LaunchKeyword>" +
            "</u:X_LaunchApp>"

    private fun buildSendKeyBody(key: String) = "<u:X_SendKey xmlns:u=\"urn:panasonic-com:service:p00NetworkControl:1\">" +
            "<X_KeyEvent>$key</X_KeyEvent>" +
            "</u:X_SendKey>"

    /**
     * For example, "NRC_MUTE-ONOFF" gives an X_SendKey body, and a "product_id=..." value gives an
     * X_LaunchApp body. sendKeyRequest applies the same test to pick the header action.
     */
    private fun buildBody(key: String) = if (key.contains("product_id")) wrapEnvelope(buildLaunchAppBody(key)) else wrapEnvelope(buildSendKeyBody(key))

    fun sendCancelKey() {
        // Passing true makes the reply decide between onConnected and onConnectionFailed instead of
        // onDisconnected.
        sendKeyRequest("NRC_CANCEL-ONOFF", true)
    }

    /**
     * With checkSuccess false, a 200 reply does nothing and any other code calls onDisconnected. A
     * network failure calls onConnectionFailed whatever the flag is. Without an address,
     * onDisconnected is called at once on the caller's thread.
     */
    fun sendKeyRequest(keyValue: String, checkSuccess: Boolean = false) {
        if (callback.getRemoteId() != null) {
            client.newCall(
                    buildRequest(buildBody(keyValue), callback.getRemoteId()!!, 55000,
                            if (keyValue.contains("product_id")) "X_LaunchApp" else "X_SendKey")
            ).enqueue(object : Callback {
                // Posted to the main thread like replies, so a failed probe and a failed ordinary
                // key both reach onConnectionFailed there.
                override fun onFailure(call: Call, e: IOException) {
                    handler.post {
                        callback.onConnectionFailed()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    handler.post {
                        val code = response.code()
                        // Only the probe reports success. For ordinary keys, a 200 reply is
                        // silent, so the connected state changes only on errors.
                        if (checkSuccess) {
                            if (code == HttpURLConnection.HTTP_OK) {
                                callback.onConnected()
                            } else {
                                callback.onConnectionFailed()
                            }
                        } else if (code != HttpURLConnection.HTTP_OK) {
                            callback.onDisconnected()
                        }
                    }
                }
            })
        } else {
            callback.onDisconnected()
        }
    }

}

/*
 * Keeps one WebSocket connection to the host stored under DeviceHosts.HOT_BOX_URL and turns
 * request codes into JSON messages tagged with a per-install id kept in SharedPreferences.
 * Messages sent while the socket is closed are queued, and the queue is sent from onConnected, the
 * listener hook that WebSocketConnection calls back into. Replies whose token matches the id are
 * parsed into a device list. Each event reaches the SocketCallback through a post to the main
 * thread. connect must run before sendMessage, because sendMessage dereferences both uniqueId and
 * webSocket with !!.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.hot.socket

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONException
import org.json.JSONObject
import app.protocol.HotBoxRequest
import app.settings.DeviceHosts
import app.protocol.DeviceListParser
import app.protocol.ProtocolKeys
import app.protocol.RequestFactory
import app.protocol.RequestJsonBuilder
import app.protocol.SocketCallback
import app.device3.SmartDevice
import java.net.URI
import java.util.UUID

class SocketManager(private val callback: SocketCallback) : WebSocketConnection.Listener {
    private var webSocket: WebSocketConnection? = null
    /**
     * Null until connect fills it from getOrCreateUniqueId; outgoing requests carry it, and
     * incoming replies are matched against it.
     */
    private var uniqueId: String? = null
    private val messageBuilder: RequestFactory = RequestFactory()
    private val messageEncoder: RequestJsonBuilder = RequestJsonBuilder()
    private val responseParser: DeviceListParser = DeviceListParser()
    private val mainHandler = Handler(Looper.getMainLooper())
    // messages sent while the socket was closed, flushed once it connects
    private val pendingMessages = ArrayList<String>()
    /**
     * Used both as the SharedPreferences file name and as the key inside that file.
     */
    private val uniqueIdPrefKey: String = "PREF_UNIQUE_ID"

    /**
     * Any exception from the connection is printed and swallowed; webSocket keeps its reference,
     * so isConnected then depends only on isOpen.
     */
    fun disconnect(){
        try {
            webSocket?.disconnect()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Each call builds a new WebSocketConnection and replaces the field with it.
     */
    fun connect(ctx: Context) {
        uniqueId = getOrCreateUniqueId(ctx)
        webSocket = WebSocketConnection(URI.create(DeviceHosts.get(ctx, DeviceHosts.HOT_BOX_URL, "wss://192.168.1.3")), this, ctx)
        webSocket!!.connect()
    }

    fun sendMessage(msgCode: String, value: String?) {
        val requestObject: HotBoxRequest = messageBuilder.createRequest(msgCode, value, uniqueId!!, callback.getConnectedDeviceId())
        val jsonString = messageEncoder.toJson(requestObject)
        // When the socket is closed, the message is queued and connect is called again on the same
        // instance. For example, two sends while closed queue both messages in order, and
        // onConnected sends both.
        if (webSocket!!.isOpen()) {
            webSocket!!.send(jsonString)
        } else {
            pendingMessages.add(jsonString)
            webSocket!!.connect()
        }
    }

    override fun onConnected() {
        // Sends the queued messages in the order they were added, and clears the queue before the
        // connected event is posted.
        for (queuedMsg in pendingMessages) {
            webSocket!!.send(queuedMsg)
        }
        pendingMessages.clear()
        mainHandler.post { this.notifyConnected() }
    }

    fun isConnected(): Boolean {
        // Returns false before connect has been called.
        return webSocket != null && webSocket!!.isOpen()
    }

    override fun onTextMessage(message: String) {
        val response: JSONObject

        try {
            response = JSONObject(message)
            // only responses carrying this client's id are handled
            val responseToken: String =
                response.getJSONObject(ProtocolKeys.getOuterKey()).getString(ProtocolKeys.getTokenKey())
            // A missing outer object or token key throws JSONException, which the catch below
            // handles by dropping the message.
            if (responseToken != uniqueId) return

            // The device list is parsed only when reading the value string throws. When a value is
            // present, the reply gets no further handling.
            var singleDeviceName: String? = null
            try {
                singleDeviceName =
                    response.getJSONObject(ProtocolKeys.getOuterKey()).getString(ProtocolKeys.getValueKey())
            } catch (ignore: Exception) {
            }

            if (singleDeviceName != null) {
            } else {
                val listOfAvailableDevices = responseParser.parseDevices(response)
                mainHandler.post { this.notifyDevicesFound(listOfAvailableDevices) }
            }
        } catch (e: JSONException) {
            println(e.message)
            return
        }
    }

    /**
     * Binary frames are ignored.
     */
    override fun onBinaryMessage(data: ByteArray) {
    }

    /**
     * The close code and reason are not passed on to the callback.
     */
    override fun onClosed(code: Int, reason: String) {
        mainHandler.post { this.notifyDisconnected() }
    }

    override fun onError(exception: Exception) {
        mainHandler.post { this.notifyError(exception) }
    }

    private fun notifyConnected() {
        callback.onConnected()
    }

    private fun notifyError(exception: Exception) {
        callback.onError(exception)
    }

    private fun notifyDevicesFound(listOfAvailableDevices: ArrayList<SmartDevice>) {
        callback.onDevicesFound(listOfAvailableDevices)
    }

    private fun notifyDisconnected() {
        callback.onDisconnected()
    }

    /**
     * Synchronized on this instance. The first run stores a new random UUID with apply, and later
     * runs return that same stored string.
     */
    @Synchronized
    private fun getOrCreateUniqueId(context: Context): String {
        val prefs = context.getSharedPreferences(uniqueIdPrefKey, Context.MODE_PRIVATE)
        var id = prefs.getString(uniqueIdPrefKey, null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            prefs.edit().putString(uniqueIdPrefKey, id).apply()
        }
        return id
    }

}

/*
 * Handles the network side for ElvoVia: a DeviceScanner on a background thread finds devices, and
 * a single websocket client talks to the chosen one. Scanner and socket callbacks are posted to
 * the main looper before they touch the device list or call the ConnectionListener. The target ip
 * is not passed in but read back through getRemoteId, so connectTo must have stored it first. A
 * refused keyboard permission from the device opens one dialog, guarded by pending until
 * onFinished.
 */
package app.remote3

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.remote8.ConnectionListener
import app.remote.devices.DeviceListItem
import app.websocket.MessageListener
import app.websocket.SocketClient
import ui.dialog.PlayerDialogPresenter
import ui.dialog.RemoteView
import java.net.URI
import java.util.ArrayList

class SocketConnection(private val callback: ConnectionListener): MessageListener, DeviceScanner.ScanListener, RemoteView {
    private var socket: SocketClient? = null
    private var workerThread: Thread? = null
    private var pending: Boolean = false
    private var scanner:DeviceScanner = DeviceScanner()
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the ips already reported in the current search. Devices are deduplicated by ip, so the
     * same ip under another name is ignored.
     */
    private var devices = ArrayList<String>()

    /**
     * A missing or closed socket triggers onDisconnected on every call, and the key is dropped
     * rather than queued.
     */
    fun sendKey(key: String, raw: Boolean = false) {
        if (socket == null || !socket!!.isOpen) {
            notifyDisconnected()
            return
        }
        if (raw) {
            socket!!.send(key)
        } else {
            socket!!.send("key$key")
        }
    }

    override fun onOpened() {
        mainHandler.post {
            callback.onConnected()
        }
    }

    override fun onPacket(name: String, ip: String) {
        mainHandler.post {
            addDevice(name, ip)
        }
    }

    override fun onClosed() {
        mainHandler.post {
            clearSocket()
            notifyDisconnected()
        }
    }

    override fun onFailure(ex: Exception) {
        mainHandler.post {
            clearSocket()
            callback.onConnectionFailed(null, ex.message)
        }
    }

    /**
     * socket is assigned inside the new thread, so it stays null until that thread runs. A sendKey
     * in that gap reports a disconnect.
     */
    private fun startWorker(ip: String) {
        Thread {
            val uri = URI.create("ws://$ip:54417")
            socket = SocketClient(this, uri)
            socket!!.connect()
        }.start()
    }

    private fun addDevice(name: String, ip:String) {
        if (!devices.contains(ip)) {
            devices.add(ip)
            callback.onDeviceFound(DeviceListItem(name, ip))
        }
    }

    /**
     * With socket null, sendKey treats the connection as gone.
     */
    private fun clearSocket() {
        socket = null
    }

    private fun showKeyboard() {
        print("keyboard dialog popped")
        val presenter = PlayerDialogPresenter(callback.getContext(), this)
        callback.setDialogActions(presenter)
    }

    override fun onText(message: String) {
        print("got response: $message")
        // pending stops repeated refusals from stacking dialogs until onFinished is called.
        if (message == "keyboard_permission_refused" && !pending) {
            pending = true
            showKeyboard()
        }
    }

    /**
     * Clearing devices lets ips seen in an earlier search be reported again.
     */
    fun connect(context: Context) {
        devices.clear()
        workerThread = Thread {
            scanner.startListening(context, this)
            // Listening ends when the scanner is stopped or fails; this adapter's search is then over.
            mainHandler.post { callback.onSearchFinished() }
        }
        workerThread!!.start()
    }

    fun connectToDevice() {
        val remoteId = callback.getRemoteId()
        if (remoteId != null) startWorker(remoteId)
    }

    /**
     * Ends only discovery; the websocket is left open.
     */
    fun disconnect() {
        workerThread?.interrupt()
        scanner.stop()
    }

    /**
     * close is followed by clearing the field, so sendKey stops using the socket at once, even if
     * onClosed arrives later.
     */
    fun closeSocket() {
        socket?.close()
        clearSocket()
    }

    private fun notifyDisconnected() {
        callback.onDisconnected()
    }

    override fun onFinished() {
        pending = false
    }
}

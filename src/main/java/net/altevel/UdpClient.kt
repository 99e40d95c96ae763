package net.altevel

import util.ByteUtils
import android.os.Handler
import android.os.Looper
import java.net.BindException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * UDP helper
 */
const val UDP_PACKET_SIZE = 1200

class UdpClient(private var listener: UdpListener) {
    private var socket: DatagramSocket? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private var port: Int = -1
    private var host: String = ""

    private var timedOut = false
    private var pendingCallback: ((ByteArray?) -> Unit)? = null
    private var worker: Thread? = null



    /**
     * Closing makes a blocked receive throw, which the loop only prints, so neither callback nor
     * listener runs.
     */
    fun close(){
        socket?.close()
        socket = null
    }

    private fun receiveLoop(cb: ((ByteArray?) -> Unit)?, timeoutMs: Int) {
        pendingCallback = cb
        timedOut = false
        val timeout = Runnable { runTimeout() }


        // With -1 no timeout is posted and receive blocks until a packet arrives or the socket is
        // closed; otherwise receive gives up when the timeout expires.
        if (timeoutMs != -1) {
            mainHandler.postDelayed(timeout, timeoutMs.toLong())
        }

        val packet = DatagramPacket(ByteArray(UDP_PACKET_SIZE), UDP_PACKET_SIZE)
        try {
            socket?.soTimeout = maxOf(timeoutMs, 0)
            socket?.receive(packet)
            // A reply that arrives after the timeout fired is dropped, so the callback never sees
            // both null and data.
            if (!timedOut) {
                // Clears this request's timeout, so a reply that arrives first suppresses the null
                // callback.
                mainHandler.removeCallbacks(timeout)
                if (cb != null) {
                    mainHandler.post { deliverReply(cb, packet) }
                } else {
                    mainHandler.post { notifyListener(packet) }
                }
            }
        } catch (e: Exception) {
            println(e.localizedMessage)
        }
    }

    private fun deliverReply( cb : (ByteArray?) -> Unit, packet: DatagramPacket){
        // Only the first packet.length bytes are copied; a datagram longer than 1200 bytes arrives
        // truncated to 1200.
        cb(ByteUtils.copyRange(packet.data, 0, packet.length))
        pendingCallback = null
    }
    private fun fireTimeout(){
        timedOut = true
        pendingCallback?.invoke(null)
    }





    private fun sendAndReceiveLoop(cb: ((ByteArray?) -> Unit)?, timeoutMs: Int, message: ByteArray) {
        pendingCallback = cb
        timedOut = false
        val timeout = Runnable { runSendTimeout() }


        if (timeoutMs != -1) {
            mainHandler.postDelayed(timeout, timeoutMs.toLong())
        }

        // send starts its own thread, so the request may leave before or after receive starts
        // waiting.
        send(message)
        val packet = DatagramPacket(ByteArray(UDP_PACKET_SIZE), UDP_PACKET_SIZE)
        try {
            socket?.soTimeout = maxOf(timeoutMs, 0)
            socket?.receive(packet)
            if (!timedOut) {
                mainHandler.removeCallbacks(timeout)
                if (cb != null) {
                    mainHandler.post { deliverReplyFromSend(cb, packet) }
                } else {
                    mainHandler.post { notifyListenerFromSend(packet) }
                }
            }
        } catch (e: Exception) {
            println(e)
        }
    }


    private fun runTimeout(){
        fireTimeout()
    }
    private fun deliverReplyFromSend(cb: (ByteArray?) -> Unit, packet: DatagramPacket) {
        cb(ByteUtils.copyRange(packet.data, 0, packet.length))
        pendingCallback = null
    }
    private fun runSendTimeout() {
        fireTimeout()
    }

    private fun notifyListenerFromSend(received : DatagramPacket) {
        notifyListener(received)
    }

    private fun notifyListener(received : DatagramPacket) {
        listener.onData(ByteUtils.copyRange(received.data, 0, received.length))
    }

    private fun sendBytes(message: ByteArray) {
        // The host name is resolved on every send, on the worker thread.
        try {
            socket?.send(DatagramPacket(message, 0, message.size, InetAddress.getByName(host), port))
        } catch (e: Exception) {
            println(e)
        }
    }

    /***
     * Waits on a worker thread for one packet; with no callback the listener gets it.
     * A timeout of -1 means no timeout, otherwise the callback gets null when it expires.
     */
    fun receive(timeoutMs : Int = -1, cb: ((ByteArray?) -> Unit)?) {
        // Each call starts a new thread and overwrites worker, so earlier threads are no longer
        // referenced here.
        worker = Thread { receiveLoop(cb, timeoutMs) }
            .apply { start() }
    }

    /***
     * Binds a local socket on the given port and stores the target host and port
     */
    fun connect(host: String, port: Int) {
        try{
            // The local socket binds to the same port number as the remote target; on bind failure
            // socket stays null and later sends and receives do nothing.
            socket = DatagramSocket(port)
        } catch (e:BindException) {
            println(e.localizedMessage)
        }

        this.port = port
        this.host = host
    }
    /***
     * Sends the byte array via UDP
     */
    fun send(message: ByteArray){
        worker = Thread { sendBytes(message) }
            .apply { start() }

    }
    /***
     * Sends the message and waits on a worker thread for one reply packet
     */

    fun sendAndReceive(message:ByteArray, timeoutMs : Int = -1, cb: ((ByteArray?) -> Unit)?) {
        worker = Thread { sendAndReceiveLoop(cb, timeoutMs, message) }
                .apply { start() }
    }

}

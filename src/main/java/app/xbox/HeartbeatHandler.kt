package app.xbox

import android.os.Handler
import android.os.Looper
import app.xbox.channel.ChannelCodec
import app.xbox.session.Session
import net.altevel.UdpClient

class HeartbeatHandler(private var callback: HeartbeatListener) {

    // State for the heartbeat
    private var heartbeatCount = 0
    private var timedOut = false
    private var inputChannelOpening = false
    private var mediaChannelOpening = false

    fun getCodec(): XboxMessageCodec?   = callback.getCodec()?.let { it }
    fun getChannelCodec(): ChannelCodec? = callback.getChannelCodec()?.let { it }
    fun getTransport(): UdpClient?            = callback.getUdpClient()?.let { it }
    fun getXboxObj(): Session?           = callback.getSession()?.let { it }


    // More than 5 exchanges went through: the session is open
    private fun markTimedOut() { timedOut = true; callback.onSessionOpened() }


    // Notify the callback once more than 5 heartbeats have been counted
    private fun scheduleTimeout() {
        // This check runs on each heartbeat, and timedOut is set only later on the main thread, so
        // several posts can be queued before the first one runs.
        if (heartbeatCount > 5 && !timedOut) {
            Handler(Looper.getMainLooper()).post { markTimedOut() }
        }
    }

    // Reset the heartbeat counter
    private fun resetCount() { heartbeatCount = 0 }


    // Parse heartbeat and send ack
    private fun handleResponse(bs: ByteArray?) {
        // A null reply or a missing session counts as a dropped link and ends the loop, since no
        // further receive is queued.
        if (getXboxObj() == null || bs == null) { callback.onDisconnected(); return; }
        val ackMsg = getCodec()?.parseMessage(bs, getXboxObj()!!) ?: run { callback.onDisconnected(null); return }
        sendHeartbeat(ackMsg)
    }


    // Reset the state and start the heartbeat loop
    fun startHeartbeat(ackMsg: ByteArray) {
        // All flags are cleared so that a restarted loop reopens both channels and can time out
        // again.
        timedOut = false
        inputChannelOpening = false
        mediaChannelOpening = false
        resetCount()
        sendHeartbeat(ackMsg)
    }


    // Send the heartbeat to the xbox
    fun sendHeartbeat(ackMsg: ByteArray) {
        // Handle the counting
        heartbeatCount += 1
        scheduleTimeout()

        // At most one channel request goes out per heartbeat: input first, then media on a later
        // beat once input exists or is pending.
        openChannels()   // Open the input and media channels once

        // An empty ack means nothing to send; just wait for the next message
        if (ackMsg.isEmpty()) {
            println("xbox got heartbeat: $heartbeatCount")
            // The loop keeps going as each reply arrives and triggers the next send or receive.
            getTransport()?.receive { handleResponse(it) }
        } else {
            println("xbox got heartbeat: $heartbeatCount")
            getTransport()?.sendAndReceive(ackMsg) { handleResponse(it) }
        }
    }

    /** Outbound Channel */

    // Send input/media channel requests to the console
    fun openChannels() {
        // The opening flag stops repeat requests while the console's answer is pending. It is
        // never cleared on failure, so a rejected request is not retried until startHeartbeat.
        if (getXboxObj()?.getInputChannel() == null && !inputChannelOpening) {
            inputChannelOpening = true
            println("opening input channel")
            getXboxObj()?.let { xboxObj -> getChannelCodec()?.inputChannelRequest(xboxObj)?.let {
                getTransport()?.send(it)
            } }
        } else if (getXboxObj()?.getMediaChannel() == null && !mediaChannelOpening) {
            mediaChannelOpening = true
            println("opening media channel")
            getXboxObj()?.let { xboxObj -> getChannelCodec()?.mediaChannelRequest(xboxObj)?.let {
                getTransport()?.send(it)
            } }
        }
    }
}

package app.xbox

import android.content.Context
import app.xbox.channel.ChannelCodec
import app.xbox.session.Session
import net.altevel.UdpClient

/** What DiscoveryConnector needs from the connection manager. */
interface ConnectionHost {
    /**
     * Each getter may return null, and callers have to handle that.
     */
    fun getCodec(): XboxMessageCodec?
    fun getUdpClient(): UdpClient?
    fun getContext(): Context?
    fun saveDevice(xboxObj: Session)
}

/** What HeartbeatHandler needs from the connection manager. */
interface SessionHost {
    fun getCodec(): XboxMessageCodec?
    fun getChannelCodec(): ChannelCodec?
    fun getUdpClient(): UdpClient?
    fun getSession(): Session?
    fun onSessionOpened()
    /**
     * The null default lets callers report a disconnect with no cause.
     */
    fun onDisconnected(e: Exception? = null)
}

/** Handed to XboxMessageCodec, which keeps it. */
interface ConnectionSink

/**
 * These aliases are the same interfaces, so code using either name works with both.
 */
typealias DiscoveryCallback = ConnectionHost
typealias HeartbeatListener = SessionHost
typealias XboxCallback = ConnectionSink

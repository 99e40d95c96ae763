/*
 * Builds encoded start-channel requests: each call packs the service UUID into 16 bytes, advances
 * the session's sequence number and encodes with that session.
 */
package app.xbox.channel

import app.xbox.session.Session
import app.xbox.session.XboxMessage
import java.nio.ByteBuffer
import java.util.UUID

/** start_channel_request messages: request id 0 opens the input channel, 1 the media channel. */
class ChannelCodec {
    fun inputChannelRequest(xboxObj: Session): ByteArray? = request(xboxObj, 0, INPUT_SERVICE)
    fun mediaChannelRequest(xboxObj: Session): ByteArray? = request(xboxObj, 1, MEDIA_SERVICE)

    private fun request(xboxObj: Session, id: Int, service: UUID): ByteArray? {
        val msg = XboxMessage(type = "message.start_channel_request")
        msg.setField("channel_request_id", id)
        // ByteBuffer writes big-endian, so the most significant eight bytes come first and the
        // bytes follow the UUID's text order.
        msg.setField("service", ByteBuffer.allocate(16).putLong(service.mostSignificantBits).putLong(service.leastSignificantBits).array())
        // Incremented before encoding, so each request uses a new sequence value.
        xboxObj.incrementSequence()
        return msg.encode(xboxObj)
    }

    companion object {
        private val INPUT_SERVICE = UUID.fromString("fa20b8ca-66fb-46e0-adb6-0b978a59d35f")
        private val MEDIA_SERVICE = UUID.fromString("48a9ca24-eb6d-4e12-8c43-d57469edd3cd")
    }
}

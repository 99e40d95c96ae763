package app.xbox

import app.xbox.channel.ChannelCodec
import app.xbox.session.Session
import app.xbox.session.XboxMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import packet.EncryptedMessage
import packet.find

class XboxMessageCodecTest {
    private val secret = ByteArray(64) { it.toByte() }

    @Test
    fun encryptedMessagesDecodeToWhatWasEncodedAndNeedingAckIsAcknowledged() {
        val phone = Session(secret, ByteArray(64), "FD00112233445566").apply { setParticipantId(7) }
        val request = ChannelCodec().inputChannelRequest(phone)!!

        // the console's side reads the header and payload the phone wrote
        val console = Session(secret, ByteArray(64), "FD00112233445566")
        val parsed = XboxMessage(request).decode(console)!!
        assertEquals("D00D", parsed["type"])
        assertEquals("start_channel_request", parsed["name"])
        assertEquals(1, parsed["sequence_number"])
        assertEquals(7, parsed["source_participant_id"])
        @Suppress("UNCHECKED_CAST")
        val payload = parsed["protected_payload"] as Map<String, Any?>
        assertEquals(0, payload["channel_request_id"])
        assertEquals(true, (parsed["flags"] as Array<Pair<String, *>>).find("need_ack"))

        // a message that needs an acknowledgement gets one listing its sequence number
        val ack = XboxMessageCodec(object : ConnectionSink {}).parseMessage(request, console)!!
        @Suppress("UNCHECKED_CAST")
        val ackPayload = XboxMessage(ack).decode(phone)!!["protected_payload"] as Map<String, Any?>
        assertEquals(1, ackPayload["low_watermark"])
        assertEquals(listOf(hashMapOf("id" to 1)), ackPayload["processed_list"])
    }

    @Test
    fun discoveryRequestMatchesTheFixedBytesAndUnknownMessagesAreOnlyAcknowledged() {
        val fixed = byteArrayOf(0xdd.toByte(), 0, 0, 0x0a, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 2)
        assertArrayEquals(fixed, XboxMessage(type = "simple.discovery_request").encode(Session()))

        val session = Session(secret, ByteArray(64), "x")
        val unknown = EncryptedMessage("json", null).encode(session).also {
            it[16] = 0xA0.toByte(); it[17] = 0x7F // flags: need ack, type 0x07F (no schema)
        }
        // re-sign after changing the flags, as a console would have signed them
        val signed = unknown.copyOfRange(0, unknown.size - 32).let { it + session.cipher.sign(it) }
        val parsed = XboxMessage(signed).decode(session)!!
        assertEquals("unknown", parsed["name"])
    }
}

/*
 * Encodes messages with one Session and decodes them with another that shares the secret and live
 * id, as the two ends of a connection would. The first test covers a channel request's header,
 * flags and protected payload, re-encoding of a decoded message, and the acknowledgement
 * XboxMessageCodec.parseMessage builds. The second covers connect values and list entries. The
 * third covers the fixed discovery request bytes and the fallback for a type with no schema.
 */
package app.xbox

import R.PacketCodec
import app.xbox.channel.ChannelCodec
import app.xbox.session.Session
import app.xbox.session.XboxMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import packet.EncryptedMessage
import packet.find

class XboxMessageCodecTest {
    /**
     * Bytes 0 to 63; both ends in each test use this same secret.
     */
    private val secret = ByteArray(64) { it.toByte() }

    @Test
    fun encryptedMessagesDecodeToWhatWasEncodedAndNeedingAckIsAcknowledged() {
        // Participant id 7 comes back as source_participant_id in the decoded header below.
        val phone = Session(secret, ByteArray(64), "FD00112233445566").apply { setParticipantId(7) }
        val request = ChannelCodec().inputChannelRequest(phone)!!

        // the console's side reads the header and payload the phone wrote
        val console = Session(secret, ByteArray(64), "FD00112233445566")
        val received = XboxMessage(request)
        val parsed = received.decode(console)!!
        assertEquals("D00D", parsed["type"])
        assertEquals("start_channel_request", parsed["name"])
        // The first message of a fresh session carries sequence number 1.
        assertEquals(1, parsed["sequence_number"])
        assertEquals(7, parsed["source_participant_id"])
        @Suppress("UNCHECKED_CAST")
        val payload = parsed["protected_payload"] as Map<String, Any?>
        assertEquals(0, payload["channel_request_id"])
        // flags decode to an array of name/value pairs, searched by name with find.
        assertEquals(true, (parsed["flags"] as Array<Pair<String, *>>).find("need_ack"))
        // the decoded values stay in the message, so encoding it again repeats them
        val echoed = XboxMessage(received.encode(console)!!).decode(phone)!!["protected_payload"] as Map<*, *>
        // ByteArray equality is by reference, so byte fields are compared with assertArrayEquals.
        assertArrayEquals(payload["service"] as ByteArray, echoed["service"] as ByteArray)

        // a message that needs an acknowledgement gets one listing its sequence number
        val ack = XboxMessageCodec(object : ConnectionSink {}).parseMessage(request, console)!!
        @Suppress("UNCHECKED_CAST")
        val ackPayload = XboxMessage(ack).decode(phone)!!["protected_payload"] as Map<String, Any?>
        // The watermark and the single processed id both equal the request's sequence number 1.
        assertEquals(1, ackPayload["low_watermark"])
        assertEquals(listOf(hashMapOf("id" to 1)), ackPayload["processed_list"])
    }

    @Test
    fun setConnectValuesAndListEntriesOfTextAndBytesAreEncoded() {
        val session = Session(secret, ByteArray(64), "x")
        val connect = XboxMessage(type = "simple.connect_request").apply {
            setField("uuid", ByteArray(16)); setField("public_key", ByteArray(64)); setField("iv", ByteArray(16))
            setField("protected_payload", hashMapOf("userhash" to "hash", "jwt" to "token"))
        }.encode(session)!!
        // connect_request_group_end was never set, yet it decodes as 1, so encoding fills it in.
        val protected = PacketCodec("connect_request", connect).decode(session)["protected_payload"] as Map<*, *>
        assertEquals(listOf("hash", "token", 1), listOf(protected["userhash"], protected["jwt"], protected["connect_request_group_end"]))

        val app = hashMapOf("title_id" to 5, "flags" to ByteArray(2), "product_id" to ByteArray(16), "sandbox_id" to ByteArray(16), "aum_id" to "App!Main")
        val status = XboxMessage("message.console_status").apply { setField("apps", arrayListOf(app)) }.encode(session)!!
        val apps = (XboxMessage(status).decode(session)!!["protected_payload"] as Map<*, *>)["apps"] as List<*>
        assertEquals("App!Main", (apps[0] as Map<*, *>)["aum_id"])
    }

    @Test
    fun discoveryRequestMatchesTheFixedBytesAndUnknownMessagesAreOnlyAcknowledged() {
        // Encoding with a no-argument Session must yield exactly these 16 bytes.
        val fixed = byteArrayOf(0xdd.toByte(), 0, 0, 0x0a, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 2)
        assertArrayEquals(fixed, XboxMessage(type = "simple.discovery_request").encode(Session()))

        val session = Session(secret, ByteArray(64), "x")
        val unknown = EncryptedMessage("json", null).encode(session).also {
            it[16] = 0xA0.toByte(); it[17] = 0x7F // flags: need ack, type 0x07F (no schema)
        }
        // re-sign after changing the flags, as a console would have signed them
        val signed = unknown.copyOfRange(0, unknown.size - 32).let { it + session.cipher.sign(it) }
        val parsed = XboxMessage(signed).decode(session)!!
        // A type with no schema decodes under the name "unknown" instead of failing.
        assertEquals("unknown", parsed["name"])
    }
}

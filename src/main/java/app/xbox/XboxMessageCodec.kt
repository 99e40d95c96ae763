/*
 * Builds and reads console protocol messages through XboxMessage, encoding and decoding each one
 * against a Session. buildConnectRequest starts the handshake with a fresh UUID and the session
 * keys. parseConnectResponse stores the participant id and returns a local-join message.
 * parseMessage then handles each incoming packet and returns an acknowledgement, an empty array
 * when none is needed, or null, which HeartbeatHandler treats as a disconnect. It also advances
 * the session sequence and records channel ids from start-channel responses.
 */
package app.xbox

import app.xbox.session.Session
import app.xbox.session.XboxMessage
import packet.EncryptedMessage
import packet.FieldCodec
import packet.find
import java.nio.ByteBuffer
import java.util.UUID

// Extracts flags, and assembles packets
class XboxMessageCodec(private var callback: XboxCallback) {


    // Find a flag by name
    private fun findFlag(flags: Array<Pair<String, *>>, name: String): Pair<String, *>? = flags.find { it.first == name }


    // Pack a UUID into a 16-byte array
    private fun uuidToBytes(uuid: UUID): ByteArray {
        // ByteBuffer is big-endian by default, so the 16 bytes are the most significant half
        // followed by the least significant half.
        val buf = ByteBuffer.wrap(ByteArray(16))
        buf.putLong(uuid.mostSignificantBits)
        buf.putLong(uuid.leastSignificantBits)
        return buf.array()
    }

    // Build the handshake packet per session
    fun buildConnectRequest(xboxObj: Session): ByteArray? {
        val xboxMessage = XboxMessage(type = "simple.connect_request")
        val uid = UUID.randomUUID()
        xboxMessage.setField("uuid", uuidToBytes(uid))
        // The session keys must already be set; `!!` throws NullPointerException otherwise.
        xboxMessage.setField("public_key", xboxObj.keys.publicKey!!)
        xboxMessage.setField("iv", xboxObj.keys.iv!!)
        return xboxMessage.encode(xboxObj)
    }


    // Parse the connection message response
    fun parseConnectResponse(res: ByteArray, xboxObj: Session): ByteArray? {
        val connectMessage = XboxMessage(res)
        // A failed decode, a payload that is not a map, or a non-Int participant_id each return
        // null.
        val parsed = connectMessage.decode(xboxObj) ?: return null
        @Suppress("UNCHECKED_CAST")
        val payload = parsed["protected_payload"] as? HashMap<String, Any> ?: return null
        xboxObj.setParticipantId((payload["participant_id"] as? Int) ?: return null)
        // toString().toInt() accepts a number stored as any type, but a missing value becomes
        // "null" and throws NumberFormatException.
        if (payload["connect_result"].toString().toInt() == 0) {
            val localJoin = XboxMessage(type = "message.local_join")
            val joinReq = localJoin.encode(xboxObj) ?: null.also { println("null!") }
            return joinReq
        } else {
            println("null!")
            return null
        }
    }


    // To parse heartbeat messages and send acknowledgements
    fun parseMessage(res: ByteArray, xboxObj: Session): ByteArray? {
        val parsed = XboxMessage(res).decode(xboxObj) ?: run {
            println("reporting disconnected")
            return null
        }

        // Only type "D00D" is accepted; the cast throws if type is not a String.
        if (parsed["type"] as String != "D00D") {
            println("reporting disconnected")
            return null
        }


        // For example, the name "Start_Channel_Response" gives "_on_start_channel_response", the
        // value checked below.
        val method = ("_on_" + parsed["name"].toString().lowercase())
        @Suppress("UNCHECKED_CAST")
        val isNeedAck = (parsed["flags"] as Array<Pair<String, *>>).find("need_ack") as Boolean
        // Returning here also skips the channel handling below.
        if (!isNeedAck) {
            println("returning empty array");
            return byteArrayOf()
        }

        val msg = XboxMessage(type = "message.acknowledge")
        // Both low_watermark and the processed_list entry carry the received sequence number;
        // sequence 7 gives low_watermark 7 and processed_list [{id: 7}].
        msg.setField("low_watermark", parsed["sequence_number"]!!)
        val plaintext = (msg.messageCodec as EncryptedMessage).schema
        val processedList = findFlag(plaintext!!, "processed_list")!!
        @Suppress("UNCHECKED_CAST")
        val list = (processedList.second as FieldCodec).value as ArrayList<HashMap<String, Any>>
        list.add(hashMapOf("id" to parsed["sequence_number"]!!))
        (processedList.second as FieldCodec).value = list

        // The counter is advanced before encoding, so encode sees the new value.
        xboxObj.incrementSequence()
        val encodedMessage = msg.encode(xboxObj)

        if (method == "_on_start_channel_response") {
            @Suppress("UNCHECKED_CAST")
            val pp = parsed["protected_payload"] as HashMap<String, Any>
            // Request id 0 stores the input channel and id 1 the media channel, each only when
            // result is 0; other ids are ignored.
            val crid = pp["channel_request_id"].toString().toInt()
            if (crid == 0) {
                if (pp["result"].toString().toInt() == 0) xboxObj.setInputChannel(pp["target_channel_id"] as ByteArray)
            } else if(crid == 1) {
                if (pp["result"] as Int == 0) xboxObj.setMediaChannel(pp["target_channel_id"] as ByteArray)
            }
        }

        return encodedMessage
    }
}

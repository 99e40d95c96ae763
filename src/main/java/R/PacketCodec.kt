/*
 * Converts packets between byte arrays and field maps, using a layout chosen by format name. The
 * constructor fetches that layout once into fields. decode reads a header and then each field in
 * order, copying every value back into fields through setField; when a protected payload is
 * present, it checks the signature, decrypts with the session cipher and parses the result with
 * the matching _protected layout. encode writes fields in order, replaces the protected payload
 * with the padded, encrypted protected layout, then frames the bytes through assemblePacket. The
 * field objects are mutable state shared by decode, setField and encode on one instance.
 */
package R

import J.slice
import J.stringToBytes
import J.toHex
import buffer.PacketStructure
import app.xbox.session.Session
import codec.Codec
import java.security.MessageDigest

class PacketCodec(
    packet_format: String ,
    data: ByteArray?
) : Codec {
    private var mode = "simple"
    /**
     * Read by both decode and encode to pick the protected layout and framing; decode may change
     * it to poweron.
     */
    private var packetFormat : String;
    private var data: ByteArray? = null
    private var fields : Array<Pair<String, PacketField>>
    init {
        this.packetFormat = packet_format
        fields = PacketSchemas.fieldsFor(packet_format);
        this.data = data
    }
    override fun decode(session: Session?): HashMap<String, Any> {
        // this.data must be non-null; the first two bytes become the hex type string.
        var p = PacketStructure(this.data!!)
        var packet = hashMapOf<String, Any>(
            "type" to p.readBytes(2).toHex(),
            "payload_length" to p.readInt(),
            "version" to p.readInt()
        )
        if (packet["version"] != 0 && packet["version"] != 2) {
            // the value read as version is the protected payload length; the version follows it
            packet["protected_payload_length"] = packet["version"]!!
            packet["version"] = p.readInt()
        }
        // Each value goes into the result and into the codec's own field with its current size, so
        // a later encode on this instance writes the decoded values.
        for (field in fields) {
            packet.set(field.first,field.second.read(p))
            setField(field.first,Pair(packet[field.first]!!,field.second.size))
        }
        if (packet["type"] as? String == "dd02") packetFormat = "poweron" // dd02 packets are parsed with the poweron layout
        // Reached only when reading protected_payload yielded a ByteArray; session must then be
        // non-null.
        if (packet["protected_payload"] is ByteArray) {
            packet["signature"] = (packet["protected_payload"] as ByteArray).slice(-32)
            packet["protected_payload"] = (packet["protected_payload"] as ByteArray).slice(0,-32)
            // The expected signature is computed by the session cipher over the raw packet, sliced
            // the same way as the payload. On a mismatch it throws before anything is decrypted.
            val expectedSignature = session!!.cipher.sign(this.data!!.slice(0,-32))
            if (!MessageDigest.isEqual(expectedSignature, packet["signature"] as ByteArray)) {
                throw SecurityException("Packet signature does not match")
            }
            // Decrypts with the decoded iv, then trims the plaintext to the
            // protected_payload_length set by the header branch above.
            val decrypted = session.cipher.decrypt(packet["protected_payload"] as ByteArray,packet["iv"] as ByteArray)
                .slice(0,packet["protected_payload_length"].toString().toInt())
            val p2 = PacketStructure(decrypted)
            // fieldsFor returns fresh field objects, so reading them here does not touch the outer
            // fields.
            val fields2 = PacketSchemas.fieldsFor("${packetFormat}_protected")
            packet["protected_payload"] = HashMap<String, Any>()
            @Suppress("UNCHECKED_CAST")
            val protectedPayload = packet["protected_payload"] as? HashMap<String, Any>
            for (field2 in fields2) {
                protectedPayload!!.set(field2.first,field2.second.read(p2))
                // Every pass points the outer protected_payload field at the same map being
                // filled, so afterwards it holds all decoded protected values.
                setField("protected_payload", packet["protected_payload"]!!)
            }
            packet["protected_payload"] = protectedPayload!!
        }
        return packet
    }

    override fun setField(key: String , value: Any ) : Unit {

        // The key must be in fields; otherwise findField returns null and the !! throws.
        var field = findField(fields, key)!!
        // The Pair form carries (value, size) as decode passes it; a null size leaves the old size
        // in place.
        if (value is Pair<*, *>) {
            field.second.value = value.first
            if (value.second != null) field.second.size = value.second as Int
        } else field.second.value = value
    }

    /**
     * Linear search returning the first field with that name.
     */
    private fun findField(fields: Array<Pair<String, PacketField>>, key: String): Pair<String, PacketField>? {
        for (field in fields) {
            if (field.first == key) return field
        }
        return null
    }

    override fun encode(session: Session?): ByteArray? {
        var p = PacketStructure(ByteArray(0));
        var overhead = 0
        var payload = 0
        for (field in fields) {
            if (field.first != "protected_payload") {
                field.second.write(p)
            } else {
                var p2 = PacketStructure(ByteArray(0))
                var fields2 = PacketSchemas.fieldsFor("${packetFormat}_protected")
                for (field2 in fields2) {
                    // Protected values come from a map held by the outer protected_payload field,
                    // such as one set by setField; missing keys keep the layout default.
                    val protectedField = findField(fields, "protected_payload")
                    if (protectedField != null && protectedField.second.value != null) {
                        field2.second.value = (protectedField.second.value as Map<*, *>)[field2.first] ?: field2.second.value
                    }
                    field2.second.write(p2)
                }
                payload = p2.toBytes().size
                // Pads to a multiple of 16 with bytes equal to the pad count. For example, 20
                // bytes gets 12 bytes of value 12, giving 32, while 32 bytes gets none.
                if (payload%16 > 0) {
                    var paddingSize = 16 - payload%16;
                    (0 until paddingSize).forEach {
                        p2.writeByte(paddingSize)
                    }
                }
                // payload holds the unpadded protected length and overhead the padded one;
                // connect_request framing uses both.
                overhead = p2.toBytes().size
                // Without a session, nothing is written for the protected part.
                if (session != null) {
                    val iv = findField(fields, "iv")?.second?.value as? ByteArray
                    var ciphertext = session.cipher.encrypt(p2.toBytes(),modifiedIV=iv)
                    p.writeBytes(ciphertext)
                }
            }
        }
        var packet = p.toBytes();
        // Only these four formats get a header; any other format returns the raw field bytes.
        if (packetFormat=="poweron"){
            packet = assemblePacket(byteArrayOf(0xdd.toByte(),0x02), p.toBytes())
        } else if(packetFormat=="discovery_request"){
            packet = assemblePacket(byteArrayOf(0xdd.toByte(),0x00), p.toBytes(), byteArrayOf(0,0x00))
        } else if(packetFormat=="discovery_response"){
            packet = assemblePacket(byteArrayOf(0xdd.toByte(),0x01), p.toBytes(), maybeLength = "2")
        } else if(packetFormat=="connect_request"){
            // session must be non-null here, since the signature is appended next.
            packet  = assemblePacket(byteArrayOf(0xcc.toByte(),0x00), p.toBytes(), byteArrayOf(0,0x02), payloadLength = payload, overhead = overhead)
            // Append the signature of the assembled packet
            packet = packet + session!!.cipher.sign(packet)
        }
        return packet
    }

    /**
     * Without payloadLength, the result is type, payload size, then 00 00 (or 00 plus
     * stringToBytes(maybeLength)), then payload. With it, the result is type, payload size minus
     * overhead, payloadLength, versionByte, payload.
     */
    public fun assemblePacket(type: ByteArray, payload: ByteArray , versionByte: ByteArray = byteArrayOf(), maybeLength: String? = null , payloadLength:  Int? = null,overhead: Int? = 0 ): ByteArray {
        var p = PacketStructure(byteArrayOf())
        val encoded_length: ByteArray
        if (payloadLength === null) {
            p.writeInt(payload.size)
            encoded_length = p.toBytes()
            return type + encoded_length + (if (maybeLength === null) byteArrayOf(0, 0) else byteArrayOf(0) + stringToBytes(maybeLength)) + payload
        }
        
        // overhead must be non-null in this branch.
        p.writeInt(payload.size - overhead!!)
        encoded_length = p.toBytes()
        var p2 = PacketStructure(ByteArray(0))
        p2.writeInt(payloadLength)
        var encrypted_length = p2.toBytes()
        return type + encoded_length + encrypted_length + versionByte + payload
    }
}

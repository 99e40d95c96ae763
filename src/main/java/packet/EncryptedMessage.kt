/*
 * Converts a secured message between raw bytes and named fields. decode parses the header,
 * compares the trailing signature with one computed by the session cipher, decrypts the payload
 * and reads it with the schema named in the header flags. encode writes the schema codecs' values,
 * builds a header, encrypts and signs. Field values live in the schema's FieldCodec objects, so
 * setField works only once schema is set and must come before encode.
 */
package packet

import buffer.PacketStructure
import app.xbox.session.Session
import codec.Codec
import util.ByteUtils
import java.security.MessageDigest

class EncryptedMessage : Codec {
   private var name = ""
   var schema: Array<Pair<String, *>>? = null
      private set
   private var data: ByteArray? = null
   private var label = "message"
   /**
    * Eight zero bytes until setChannel replaces them; encode copies them into the header
    * unchanged.
    */
   private var channel = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
   private var headerCodec: PacketHeaderCodec = PacketHeaderCodec()

   /**
    * Linear scan returning the first pair with that name, or null.
    */
   private fun findField(fields: Array<Pair<String, *>>, name: String): Pair<String, *>? {
      for (field in fields) {
         if (field.first == name) return field
      }
      return null
   }

   /**
    * Header layout read in order: 2 type bytes, 16-bit length, three 32-bit ids, 2 flag bytes,
    * 8 channel bytes, then the rest.
    */
   override fun decode(session: Session?): HashMap<String, Any?>? {
      val packet = PacketStructure(data!!)
      val fields = hashMapOf<String, Any?>(
          "type" to ByteUtils.asString(packet.readBytes(2)),
          "payload_length" to packet.readInt(),
          "sequence_number" to packet.readShort(),
          "target_participant_id" to packet.readShort(),
          "source_participant_id" to packet.readShort(),
          "flags" to headerCodec.parseFlags(packet.readBytes(2)),
          "channel_id" to packet.readBytes(8),
          "protected_payload" to packet.readRemaining()
      )
      setChannel(fields["channel_id"] as ByteArray)
      // The "type" entry of the parsed flags names the message and selects the payload schema
      // below.
      name = (fields["flags"] as Array<Pair<String, *>>).find("type") as String
      fields["name"] = name
      fields["signature"] = ByteUtils.tail(fields["protected_payload"] as ByteArray, -32)
      fields["protected_payload"] = ByteUtils.slice(fields["protected_payload"] as ByteArray, 0, -32)
      if (fields["protected_payload"] != null) {
         val cipher = session!!.cipher
         val expectedSignature = cipher.sign(ByteUtils.slice(data!!, 0, -32))
         val receivedSignature = ByteUtils.tail(data!!, -32)
         // MessageDigest.isEqual takes the same time wherever the bytes differ; a mismatch returns
         // null before any decryption.
         if (!MessageDigest.isEqual(expectedSignature, receivedSignature)) return null
         // Per-message IV: the first 16 header bytes encrypted under the session IV, derived the
         // same way in encode.
         val iv = cipher.encryptBlock(ByteUtils.slice(data!!, 0, 16), session.cipher.iv)
         val decrypted = session.cipher.decryptBlock(fields["protected_payload"] as ByteArray, iv)
         val decryptedPacket = PacketStructure(decrypted)
         fields["decrypted_payload"] = decrypted
         val payloadFields = HashMap<String, Any?>()
         // Stored so that later setField and encode calls act on the codecs filled here.
         this.schema = SchemaRegistry.schemaFor(fields["name"] as String)
         for (field in schema!!) {
            if (decryptedPacket.remaining() < 0) return null
            // Codecs read in schema order from one shared buffer, each starting where the previous
            // one stopped.
            payloadFields[field.first] = decryptedPacket.let { (field.second as FieldCodec).read(it) }
         }
         fields["protected_payload"] = payloadFields
      }
      return fields
   }

   override fun setField(key: String, value: Any) {
      val field = findField(schema!!, key)
      (field!!.second as FieldCodec).value = value
   }

   override fun encode(session: Session?): ByteArray {
      val packet = PacketStructure(byteArrayOf())
      schema!!.map { values ->
         (values.second as FieldCodec).write(packet)
      }
      val payload = packet.toByteArray()
      val header = PacketStructure(byteArrayOf())
      header.writeBytes(byteArrayOf(0xd0.toByte(), 0x0d))
      // The length written is the payload size before padding.
      header.writeInt(payload.size)
      header.writeShort(session!!.sequence)
      header.writeShort(0x00)
      header.writeShort(session.targetId)
      // The flags code for this message name follows the participant ids in the header.
      header.writeBytes(headerCodec.findCode(name) as ByteArray)
      header.writeBytes(channel)
      // pad the payload up to a multiple of 16 bytes
      val remainder = payload.size % 16
      if (remainder > 0) {
         // A 20-byte payload gives remainder 4 and paddingSize 12; a payload that is already a
         // multiple of 16 skips this block.
         val paddingSize = 16 - remainder
         for (i in remainder + 1..16) {
            packet.writePadding(paddingSize)
         }
      }
      val iv = session.cipher.encryptBlock(ByteUtils.slice(header.toByteArray(), 0, 16), session.cipher.iv)
      val protectedPayload = session.cipher.encrypt(packet.toByteArray(), session.cipher.key, iv)
      // header and encrypted payload, followed by a signature over both
      val finalPacket = header.toByteArray().plus(protectedPayload)
      val signature = session.cipher.sign(finalPacket)
      return finalPacket.plus(signature)
   }

   constructor(name: String, data: ByteArray?) {
      this.name = name
      this.data = data
      // An empty name leaves schema null until decode assigns it, and setField and encode
      // dereference it with !!.
      if (name != "") {
         this.schema = SchemaRegistry.schemaFor(name)
      }
   }

   fun setChannel(channel: ByteArray) {
      this.channel = channel
   }
}

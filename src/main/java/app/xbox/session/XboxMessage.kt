/*
 * Chooses a codec once in the constructor and forwards setField, encode and decode to it.
 */
package app.xbox.session

import J.toHex
import R.PacketCodec
import codec.Codec
import packet.EncryptedMessage

/** "simple.<format>" packets go through R.PacketCodec, "message.<name>" through EncryptedMessage. */
class XboxMessage {
    val messageCodec: Codec

    constructor(type: String) {
        // The name is the part after the first dot: "simple.poweron" gives "poweron"; with no dot
        // the whole type is kept.
        val name = type.substringAfter('.')
        messageCodec = if (type.startsWith("simple.")) PacketCodec(name, null) else EncryptedMessage(name, null)
    }

    /** Received bytes, told apart by their first two bytes. */
    constructor(data: ByteArray) {
        // Fewer than two bytes throws here; unknown prefixes fall to an encrypted message with an
        // empty name.
        messageCodec = when (data.copyOfRange(0, 2).toHex()) {
            "dd01" -> PacketCodec("discovery_response", data)
            "cc01" -> PacketCodec("connect_response", data)
            else -> EncryptedMessage("", data)
        }
    }

    fun setField(key: String, value: Any) = messageCodec.setField(key, value)
    fun encode(session: Session): ByteArray? = messageCodec.encode(session)
    fun decode(session: Session): Map<String, Any?>? = messageCodec.decode(session)
}

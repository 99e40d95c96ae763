package packet

import buffer.PacketStructure

class StringCodec(value: String = "") : FieldCodec(value) {
    override fun write(packet: PacketStructure): Any? {
        // The cast throws unless value is a String. The constructor default is an empty string.
        val value_ = value as String
        packet.writeString(value_)
        return packet
    }

    override fun read(packet: PacketStructure): String {
        value = packet.readString()
        return value as String
    }
}

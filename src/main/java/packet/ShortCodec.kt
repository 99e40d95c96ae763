package packet

import buffer.PacketStructure

class ShortCodec(i: Int) : FieldCodec(i) {
    override fun write(packet: PacketStructure): Any? {
        val value_ = value
        // As in IntCodec, a null value reaches writeShort unparsed.
        packet.writeShort(if (value_ != null) Integer.parseInt(value_.toString()) else null)
        return packet
    }

    override fun read(packet: PacketStructure): Int {
        value = packet.readShort()
        return value as Int
    }
}

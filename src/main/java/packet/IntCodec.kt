/*
 * Encodes one int field: write parses the text of value into an Int and returns the packet so
 * calls can chain, and read stores and returns the int.
 */
package packet

import buffer.PacketStructure

class IntCodec(i: Int) : FieldCodec(i) {
    override fun write(packet: PacketStructure): Any? {
        val value_ = value
        packet.writeInt(if (value_ != null) Integer.parseInt(value_.toString()) else null)
        return packet
    }

    override fun read(packet: PacketStructure): Any {
        value = packet.readInt()
        return Integer.parseInt(value.toString())
    }
}

/*
 * Short field; write turns the held value into an Int via its string form before writeShort.
 */
package R

import buffer.PacketStructure

class ShortField(value: Int) : PacketField(value){

    override fun write(packet_structure : PacketStructure): Any {
        packet_structure.writeShort(value?.toString()?.toInt())
        return Unit
    }

    override fun read(packet_structure: PacketStructure) : Any = packet_structure.readShort()
}

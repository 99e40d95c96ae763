/*
 * Integer field; write passes the held value through toString and toInt, so numeric strings also
 * encode.
 */
package R

import buffer.PacketStructure

class IntField(value: Int) : PacketField(value){
    override fun write(packet_structure : PacketStructure): Any {
        packet_structure.writeInt(value?.toString()?.toInt())
        return Unit
    }

    override fun read(packet_structure: PacketStructure): Any = packet_structure.readInt()
}

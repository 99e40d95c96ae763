/*
 * String field defaulting to empty; write casts the value to String, throwing for null or other
 * types.
 */
package R

import buffer.PacketStructure

class StringField(value: String = "") : PacketField(value) {
    override fun write(packet_structure: PacketStructure): Any {
        packet_structure.writeString(value as String)
        return Unit
    }
    override fun read(packet_structure: PacketStructure): Any = packet_structure.readString()
}

/*
 * Raw byte-array field: write emits the whole held value, and read takes exactly size bytes.
 */
package R

import buffer.PacketStructure

class ByteArrayField(_size: Int = 0, _value: ByteArray? = null) : PacketField(_value, _size) {
    override fun write(packet_structure: PacketStructure): Any {
        // Throws if value is null or not a ByteArray.
        packet_structure.writeBytes(value as ByteArray)
        return Unit
    }
    override fun read(packet_structure: PacketStructure): Any = packet_structure.readBytes(size)
}

/*
 * Base for codec fields: a mutable value and size, read and written through PacketStructure.
 */
package R

import buffer.PacketStructure

abstract class PacketField(var value: Any? = null, var size: Int? = null) {
    abstract fun write(packet_structure: PacketStructure): Any
    abstract fun read(packet_structure: PacketStructure): Any
}

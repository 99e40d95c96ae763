/*
 * Base codec: value holds one field's data, which is written to or read from a PacketStructure.
 */
package packet

import buffer.PacketStructure

abstract class FieldCodec(var value: Any? = null, val count: Int? = null) {
    abstract fun write(packet: PacketStructure) : Any?
    abstract fun read(packet: PacketStructure) : Any
}

/*
 * Encodes a list of schema-defined records with an Int count prefix instead of a short, otherwise
 * following the same field-by-field layout from SchemaRegistry.getFields. Reading rebuilds each
 * record as a HashMap from field name to the decoded value and stores the list in value.
 */
package packet

import buffer.PacketStructure

class StructListCodec(structure: String, list: ArrayList<*>? = null) : FieldCodec(list) {
    private val structStr = structure
    override fun write(packet: PacketStructure): Any {
        // A null list is replaced with an empty one, so it is written as count 0 with no records.
        if (value == null) {
            value = ArrayList<Any>()
        }
        val valueList = value
        if (valueList is List<*>) {
            packet.writeInt(valueList.size)
            val fields = SchemaRegistry.getFields(this.structStr)
            var result = packet
            for (entry in valueList) {
                for (field in fields) {
                    // Only HashMap entries have their fields written. Each field codec takes the
                    // entry's value for its name, or null if the key is absent.
                    if (entry is HashMap<*, *>) {
                        field.second.value = entry[field.first]
                        result = field.second.write(packet) as PacketStructure
                    }
                }
            }
            return result
        }
        java.lang.Exception("floki! should not reach here!!")
        return "floki"
    }

    override fun read(packet: PacketStructure): ArrayList<*> {
        // The count is read as an Int, which matches the writeInt in write, so both sides must
        // agree on this width.
        val length: Int = packet.readInt()
        val valuesParsed = java.util.ArrayList<Any>()
        for (i in 0..<length) {
            val fields = SchemaRegistry.getFields(this.structStr)
            val parsed = HashMap<Any, Any>()
            for (field in fields) {
                parsed[field.first] = field.second.read(packet)
            }
            valuesParsed.add(parsed)
        }
        value = valuesParsed
        return value as ArrayList<*>
    }
}

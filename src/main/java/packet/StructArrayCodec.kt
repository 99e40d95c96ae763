/*
 * Encodes a list of records whose layout comes from SchemaRegistry.getFields under the structure
 * name. On the wire it is a short count followed by each record's fields in schema order. Each
 * field codec from the schema is loaded with the record's value and then writes or reads it, so
 * those codec objects are mutated.
 */
package packet

import buffer.PacketStructure

class StructArrayCodec(structure: String, list: ArrayList<*>?) : FieldCodec(list) {
    private val structStr = structure
    override fun write(packet: PacketStructure): Any {
        val valueList = value as ArrayList<*>
        var result: PacketStructure = packet
        result.writeShort(valueList.size)
        val fields = SchemaRegistry.getFields(this.structStr)
        var idx = 0
        for (e in valueList) {
            for (field in fields) {
                // Each list element must be a HashMap keyed by field name, otherwise the cast
                // throws. A missing key sets the field's value to null.
                field.second.value = (valueList[idx] as HashMap<*, *>)[field.first]
                result = field.second.write(result) as PacketStructure
            }
            idx++
        }
        return result
    }

    override fun read(packet: PacketStructure): ArrayList<*> {
        // A count of 0 yields an empty list. Each element comes back as a HashMap from field name
        // to the value its codec read.
        val length: Int = packet.readShort()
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

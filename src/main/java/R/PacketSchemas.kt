/*
 * Maps a packet format name to its ordered named fields, each holding a default value and, for
 * fixed byte arrays, a size. PacketCodec reads and writes fields in this order. It finds the
 * encrypted part of a format by appending _protected to the name, so connect_request and
 * connect_response each have a protected counterpart here. An unknown name makes fieldsFor throw
 * at the final !! on the map lookup.
 */
package R

public abstract class PacketSchemas {
    /**
     * Every call builds the map and all field objects anew, so each caller gets its own mutable
     * fields. Values one codec fills in never reach another codec or a later call.
     */
    companion object {
        // Field layout of every known packet format, in wire order.
        public fun fieldsFor(format: String): Array<Pair<String, PacketField>> = hashMapOf(
            "poweron" to arrayOf<Pair<String, PacketField>>(
                "liveid" to StringField()
            ),
            "discovery_request" to arrayOf<Pair<String, PacketField>>(
                "flags" to ShortField(0),
                "client_type" to IntField(3),
                "min_version" to IntField(0),
                "max_version" to IntField(2)
            ),
            "discovery_response" to arrayOf<Pair<String, PacketField>>(
                "flags" to ShortField(0),
                "client_type" to IntField(0),
                "name" to StringField(),
                "uuid" to StringField(),
                "last_error" to ShortField(0),
                "certificate_length" to IntField(0),
                "certificate" to ByteArrayField()
            ),
            "connect_request" to arrayOf<Pair<String, PacketField>>(
                "uuid" to ByteArrayField(16),
                "public_key_type" to IntField(0),
                "public_key" to ByteArrayField(64),
                "iv" to ByteArrayField(16),
                "protected_payload" to ByteArrayField()
            ),
            "connect_request_protected" to arrayOf<Pair<String, PacketField>>(
                "userhash" to StringField(""),
                "jwt" to StringField(""),
                "connect_request_num" to ShortField(0),
                "connect_request_group_start" to ShortField(0),
                "connect_request_group_end" to ShortField(1)
            ),
            "connect_response" to arrayOf<Pair<String, PacketField>>(
                "iv" to ByteArrayField(16),
                "protected_payload" to ByteArrayField()
            ),
            "connect_response_protected" to arrayOf<Pair<String, PacketField>>(
                "connect_result" to IntField(1),
                "pairing_state" to IntField(2),
                "participant_id" to ShortField(0)
            )
        )[format]!!
    }
}

/*
 * Maps message-type numbers and names in packet headers and decodes the two flag bytes of a
 * header. parseFlags turns the bytes into a bit string through ByteUtils.toBinary and toBits,
 * slices the version, ack, fragment and type fields out of it, and resolves the type number with
 * getName. findCode is a separate lookup that returns a two-byte array for the string keys and a
 * name for the integer keys. The class holds no state, and each lookup table is rebuilt on every
 * call.
 */
package packet

import util.ByteUtils

class PacketHeaderCodec {
    /**
     * Keys are mixed Any values compared with equals, so a Long 2L or the string "2" does not
     * match the Int key 2. An absent key makes the !! throw a NullPointerException. The result is
     * either a ByteArray or a String, so callers must cast it.
     */
    fun findCode(type: Any): Any {
        return hashMapOf<Any, Any>(
            "acknowledge" to byteArrayOf(0x80.toByte(), 0x01),
            2 to "Group",
            "local_join" to byteArrayOf(0xA0.toByte(), 0x03),
            5 to "StopActivity",
            25 to "AuxilaryStream",
            26 to "ActiveSurfaceChange",
            27 to "Navigate",
            "json" to byteArrayOf(0xA0.toByte(), 0x1C),
            29 to "Tunnel",
            "console_status" to byteArrayOf(0xA0.toByte(), 0x1E),
            31 to "TitleTextConfiguration",
            32 to "TitleTextInput",
            33 to "TitleTextSelection",
            34 to "MirroringRequest",
            35 to "TitleLaunch",
            "start_channel_request" to byteArrayOf(0xA0.toByte(), 0x26),
            "start_channel_response" to byteArrayOf(0xA0.toByte(), 0x27),
            40 to "StopChannel",
            41 to "System",
            "disconnect" to byteArrayOf(0x80.toByte(), 0x2A),
            46 to "TitleTouch",
            47 to "Accelerometer",
            48 to "Gyrometer",
            49 to "Inclinometer",
            50 to "Compass",
            51 to "Orientation",
            54 to "PairedIdentityStateChanged",
            55 to "Unsnap",
            56 to "GameDvrRecord",
            "power_off" to byteArrayOf(0xA0.toByte(), 0x39),

            0xF00 to "MediaControllerRemoved",
            "media_command" to byteArrayOf(0xAF.toByte(), 0x01),
            "media_command_result" to byteArrayOf(0xAF.toByte(), 0x02),
            "media_state" to byteArrayOf(0xAF.toByte(), 0x03),

            "gamepad" to byteArrayOf(0x8F.toByte(), 0xA),
            0xF2B to "SystemTextConfiguration",
            0xF2C to "SystemTextInput",
            0xF2E to "SystemTouch",
            0xF34 to "SystemTextAck",
            0xF35 to "SystemTextDone"
        )[type]!!
    }
    /**
     * Any number not in the table gives the string "unknown" instead of throwing, so parseFlags
     * always gets a name back.
     */
    fun getName(i: Int): String {
        return mapOf(
                1 to "acknowledge",
                2 to "Group",
                3 to "local_join",
                5 to "StopActivity",
                25 to "AuxilaryStream",
                26 to "ActiveSurfaceChange",
                27 to "Navigate",
                28 to "json",
                29 to "Tunnel",
                30 to "console_status",
                31 to "TitleTextConfiguration",
                32 to "TitleTextInput",
                33 to "TitleTextSelection",
                34 to "MirroringRequest",
                35 to "TitleLaunch",
                38 to "start_channel_request",
                39 to "start_channel_response",
                40 to "StopChannel",
                41 to "System",
                42 to "disconnect",
                46 to "TitleTouch",
                47 to "Accelerometer",
                48 to "Gyrometer",
                49 to "Inclinometer",
                50 to "Compass",
                51 to "Orientation",
                54 to "PairedIdentityStateChanged",
                55 to "Unsnap",
                56 to "GameDvrRecord",
                57 to "power_off",

                0xF00 to "MediaControllerRemoved",
                0xF01 to "media_command",
                0xF02 to "media_command_result",
                0xF03 to "media_state",

                0xF0A to "gamepad",
                0xF2B to "SystemTextConfiguration",
                0xF2C to "SystemTextInput",
                0xF2E to "SystemTouch",
                0xF34 to "SystemTextAck",
                0xF35 to "SystemTextDone"
            ).getOrElse(i) { "unknown" }
    }
    /**
     * Input is read as hex text, one character at a time. For example, "a1" becomes "1010"
     * followed by "0001", which gives "10100001". A character outside the table has a null lookup,
     * and string concatenation appends the text "null" for it.
     */
    fun toBits(bytesStr: String): String {
        // each hex digit becomes its four bits
        val binaryBytes = hashMapOf(
            '0' to "0000",
            '1' to "0001",
            '2' to "0010",
            '3' to "0011",
            '4' to "0100",
            '5' to "0101",
            '6' to "0110",
            '7' to "0111",
            '8' to "1000",
            '9' to "1001",
            'a' to "1010",
            'b' to "1011",
            'c' to "1100",
            'd' to "1101",
            'e' to "1110",
            'f' to "1111",

            'A' to "1010",
            'B' to "1011",
            'C' to "1100",
            'D' to "1101",
            'E' to "1110",
            'F' to "1111"
        )
        // Built by repeated concatenation, so each step copies the string so far.
        var content = ""
        for (i in bytesStr.indices) {
            content += binaryBytes[bytesStr[i]]
        }
        return content
    }
    /**
     * Needs at least 16 bits (two hex digits per byte from toBinary), otherwise substring throws.
     * Example: bits 0110000000011100 give version "01" = 1, need_ack from bit 2 = true,
     * is_fragment from bit 3 = false, and type from bits 4-15 "000000011100" = 28, which getName
     * returns as "json".
     */
    fun parseFlags(flagsBytes: ByteArray): Array<Pair<String, Any>> {
        // bits 0-1: version, 2: need ack, 3: fragment, 4-15: message type
        val binaryString: String = toBits(ByteUtils.toBinary(flagsBytes))
        val vers: Int = (binaryString.substring(0..1)).toInt(2)
        val needAck = binaryString[2] == '1'
        val isFragment = binaryString[3] == '1'
        // Twelve bits, so the type number falls in 0 to 4095, which covers the 0xF00-range entries
        // in getName.
        val msgOpTypeNum: Int = (binaryString.substring(4..15)).toInt(2)
        val type = getName(msgOpTypeNum)
        // The version is returned as a String, while the flags are Booleans and the type is a
        // name.
        return arrayOf(
            "version" to vers.toString(),
            "need_ack" to needAck,
            "is_fragment" to isFragment,
            "type" to type
        )
    }
}

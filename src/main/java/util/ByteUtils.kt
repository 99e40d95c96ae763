package util

/**
 * Out-of-range indexes throw, as copyOfRange does. For example, slice of 10 bytes with start 2 and
 * end -3 copies indexes 2 to 6, and tail(bytes, -4) gives the last 4.
 */
object ByteUtils {
    /**
     * Copies bytes from index [from] (inclusive) to [to] (exclusive).
     */
    @JvmStatic
    fun copyRange(bytes: ByteArray, from: Int, to: Int): ByteArray = bytes.copyOfRange(from, to)

    /** Upper-case hex of [bytes]. */
    @JvmStatic
    fun asString(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

    /** Bytes from [start] to [end]; a negative [end] counts from the tail. */
    @JvmStatic
    fun slice(bytes: ByteArray, start: Int, end: Int): ByteArray =
        bytes.copyOfRange(start, if (end < 0) bytes.size + end else end)

    /** The last -[n] bytes ([n] is negative). */
    @JvmStatic
    fun tail(bytes: ByteArray, n: Int): ByteArray = bytes.copyOfRange(bytes.size + n, bytes.size)

    /** Hex digits of [bytes], which PacketHeaderCodec.toBits expands to bits. */
    @JvmStatic
    fun toBinary(bytes: ByteArray): String = asString(bytes)
}

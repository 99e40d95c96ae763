package J

/** Bytes from [start] to [end]; negative indices count from the tail. */
fun ByteArray.slice(start: Int, end: Int = size): ByteArray =
    copyOfRange(if (start < 0) size + start else start, if (end < 0) size + end else end)

/** Lower-case hex. */
fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/** One byte holding the number written in [s], e.g. "2" gives 0x02. */
fun stringToBytes(s: String): ByteArray = byteArrayOf(s.toInt().toByte())

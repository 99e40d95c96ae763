package crypto

/**
 * toByte keeps only the low 8 bits: 255 gives -1, 256 gives 0.
 */
object Bytes {
    /** Each int becomes one byte. */
    fun fromInts(ints: Array<Int>): ByteArray = ByteArray(ints.size) { ints[it].toByte() }
}

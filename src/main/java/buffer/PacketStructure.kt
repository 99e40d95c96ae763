package buffer

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Big-endian packet reader/writer. In this protocol code "short" is 32 bits and "int" is 16 bits
 * (the discovery request bytes in DiscoveryConnector follow this); strings are a 16-bit length,
 * UTF-8 bytes, then a NUL.
 */
class PacketStructure(data: ByteArray) {
    private val input = ByteBuffer.wrap(data)
    /**
     * The writer starts holding a copy of data, so writes append after it and toBytes returns
     * both.
     */
    private val out = ByteArrayOutputStream().apply { write(data) }

    /** [n] bytes; 0 or null reads the rest. */
    fun readBytes(n: Int?): ByteArray {
        val count = if (n == null || n == 0) input.remaining() else n
        // Fewer than n bytes left throws BufferUnderflowException; nothing is read then.
        return ByteArray(count).also { input.get(it) }
    }
    /**
     * Unsigned, so 0xFFFF reads as 65535 rather than -1.
     */
    fun readInt(): Int = input.short.toInt() and 0xFFFF
    fun readShort(): Int = input.int
    fun readString(): String {
        val b = ByteArray(readInt()).also { input.get(it) }
        // Skips the NUL that ends the string.
        input.get()
        return String(b, Charsets.UTF_8)
    }
    fun readRemaining(): ByteArray = readBytes(null)
    fun remaining(): Int = input.remaining()

    fun writeBytes(b: ByteArray) = out.write(b)
    fun writeByte(b: Int) = out.write(b)
    /**
     * Only the low 16 bits are kept; null writes 0.
     */
    fun writeInt(v: Int?) = out.write(ByteBuffer.allocate(2).putShort((v ?: 0).toShort()).array())
    fun writeShort(v: Int?) = out.write(ByteBuffer.allocate(4).putInt(v ?: 0).array())
    fun writeString(s: String) {
        val b = s.toByteArray(Charsets.UTF_8)
        writeInt(b.size); writeBytes(b); writeByte(0)
    }
    /** One padding byte of value [n] (PKCS#7). */
    fun writePadding(n: Int) = writeByte(n)

    fun toBytes(): ByteArray = out.toByteArray()
    fun toByteArray(): ByteArray = toBytes()
}

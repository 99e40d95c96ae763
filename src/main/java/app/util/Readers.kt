package app.util

import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * @param out the writer to write to.
 * @param bufferSize the size of the temporary buffer used for copying.
 * @return the number of characters copied.
 *
 * @throws IOException if an I/O error occurs while reading or writing.
 */
@Throws(IOException::class)
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    // Counted as Long so that very long inputs cannot overflow an Int.
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 only at end of input. A 0-char read loops again.
    while(chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * Reads this reader completely as a String.
 *
 * @return the entire content of the reader as a String.
 *
 * @throws IOException if an I/O error occurs while reading the reader.
 */
@Throws(IOException::class)
fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}

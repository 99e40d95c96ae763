package app.util

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Gets the entire content of this file as a String using UTF-8 or the specified [charset].
 *
 * @param charset character set to use.
 * @return entire text content of this file as a String.
 *
 * @throws IOException if an I/O error occurs while reading this file.
 */
@Throws(IOException::class)
fun File.readText(charset: Charset = Charsets.UTF_8): String = InputStreamReader(FileInputStream(this), charset).use { it.readText() }

package util

/**
 * An empty part always matches, as Kotlin's String.contains does.
 */
object StringUtils {
    /** Whether [text] contains [part], optionally ignoring case. */
    @JvmStatic
    fun contains(text: String, part: String, ignoreCase: Boolean): Boolean = text.contains(part, ignoreCase)
}

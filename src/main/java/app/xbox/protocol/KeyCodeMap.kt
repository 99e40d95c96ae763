/*
 * Two lookup tables from key names to bit values; both lookups lowercase the name first, so "OK"
 * matches "ok", and unknown names give null.
 */
package app.xbox.protocol

/** Remote keys as gamepad button bits (commandFor) or media commands (alternateFor). */
object KeyCodeMap {
    /**
     * "a", "ok" and "enter" share one value, so all three send the same button.
     */
    private val buttons = mapOf(
        "nexus" to 0x2, "menu" to 0x4, "view" to 0x8, "a" to 0x10, "ok" to 0x10, "enter" to 0x10,
        "b" to 0x20, "x" to 0x40, "y" to 0x80, "up" to 0x100, "down" to 0x200, "left" to 0x400,
        "right" to 0x800, "lb" to 0x1000, "rb" to 0x2000
    )
    private val media = mapOf(
        "play" to 0x2, "pause" to 0x4, "playpause" to 0x8, "stop" to 0x10, "record" to 0x20,
        "next" to 0x40, "prev" to 0x80, "forward" to 0x100, "rewind" to 0x200,
        "channelup" to 0x400, "channeldown" to 0x800, "back" to 0x1000
    )

    fun commandFor(key: String): Int? = buttons[key.lowercase()]
    fun alternateFor(key: String): Int? = media[key.lowercase()]
}

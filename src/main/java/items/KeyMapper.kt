package items

/** The code sent along with every typed key; the same whatever the key. */
class KeyMapper {
    /**
     * Always 0, so the receiver cannot tell keys apart by this code.
     */
    fun getKeyCode(): Int = 0
}

package random.source

import java.util.Random

/**
 * A number source backed by a java.util.Random (the Kotlin standard library's AbstractPlatformRandom).
 */
abstract class RandomProvider : NumberSource() {
    abstract fun getRandom(): Random

    /**
     * Draws from whatever getRandom returns. Callers sharing that instance share its sequence.
     */
    override fun nextInt(): Int = getRandom().nextInt()
}

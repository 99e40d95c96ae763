package random.source

import java.util.Random

/**
 * A number source that asks for its java.util.Random on each draw.
 */
abstract class RandomSource : NumberSource() {
    abstract fun createRandom(): Random

    /**
     * createRandom runs once for every nextInt, so its cost is paid on each draw.
     */
    override fun nextInt(): Int = createRandom().nextInt()
}

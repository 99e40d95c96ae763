package random.source

import java.util.Random

/**
 * One java.util.Random per thread.
 */
class RandomStorage : ThreadLocal<Random>() {
    /**
     * Each thread gets its own Random on its first get, so no instance is shared between threads.
     */
    override fun initialValue(): Random = Random()
}

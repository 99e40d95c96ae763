/*
 * Supplies a Random by delegating each getRandom call to its own RandomStorage.
 */
package random.source

import java.util.Random

class ThreadRandomProvider : RandomProvider() {
    private val storage: RandomStorage

    init {
        storage = RandomStorage()
    }

    override fun getRandom(): Random {
        return storage.get()
    }
}

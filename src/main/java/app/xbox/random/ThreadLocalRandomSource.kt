/*
 * Supplies the calling thread's own ThreadLocalRandom instance as this RandomSource's generator.
 */
package app.xbox.random

import random.source.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : RandomSource() {
  override fun createRandom(): Random = ThreadLocalRandom.current()
}

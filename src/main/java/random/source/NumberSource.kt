/*
 * Declares an integer source, and makes its companion a default instance that forwards each
 * nextInt call to a source created by CompatDefaults.
 */
package random.source

import app.compat.CompatDefaults
import java.io.Serializable

abstract class NumberSource {
    abstract fun nextInt(): Int

    companion object DefaultNumberSource : NumberSource(), Serializable {
        private val defaultSource = CompatDefaults.instance.createNumberSource()

        override fun nextInt(): Int {
            return defaultSource.nextInt()
        }
    }
}

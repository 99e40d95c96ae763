package app.compat

import java.lang.reflect.Method
import random.source.NumberSource
import random.source.ThreadRandomProvider

internal open class ThrowableSuppressor {
    // Throwable's suppression methods, looked up by reflection; null when not found.
    private object ThrowableMethods {
        /**
         * Matched by name and single Throwable parameter, so an overload with another signature is
         * skipped.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.find {
            it.name == "getSuppressed"
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Does nothing when the method was not found.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Creates the number source for this platform.
     *
     * @return a [NumberSource] instance
     */
    open fun createNumberSource(): NumberSource = ThreadRandomProvider()
}

package app.lazy

/**
 * A pair of values, e.g. a screen width and height or a Vizio code set and code.
 */
class ValuePair<A, B>(private val first: A, private val second: B) {
    /**
     * Both fields are fixed at construction; only these getters expose them.
     */
    fun first(): A = first

    fun second(): B = second
}

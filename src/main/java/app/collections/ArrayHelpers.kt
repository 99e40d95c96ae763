/*
 * Helpers that create, resize and null out slots of nullable generic arrays.
 */
package app.collections

fun <K> arrayOfNulls(capacity: Int): Array<K?> {
    if (capacity < 0) {
        throw IllegalArgumentException("capacity must be non-negative.")

    }
    @Suppress("UNCHECKED_CAST")
    return kotlin.arrayOfNulls<Any?>(capacity) as Array<K?>
}
/**
 * Returns a new array; growing pads with nulls, shrinking drops the tail.
 */
fun <K> Array<K?>.resizeArray(newSize:Int): Array<K?> {
    return copyOf(newSize)
}



fun <K> Array<K?>.clearElement(index: Int)
{
    this[index] = null
}

fun <K> Array<K?>.clearRange(start: Int, end: Int)
{

    for (index in start until end) {
        clearElement(index)
    }
}

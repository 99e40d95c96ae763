package app.collections

import kotlin.collections.AbstractMutableSet
import kotlin.collections.Map.Entry

/**
 * Mutable set of map entries; membership tests and removals are delegated to
 * [containsElement] and [removeElement].
 */
abstract class MapEntrySet<K, V> : AbstractMutableSet<Entry<K, V>>() {
    /**
     * Final, so subclasses supply membership only through containsElement.
     */
    final override fun contains(element: Entry<K, V>): Boolean {
        return containsElement(element)
    }

    final override fun remove(element: Entry<K, V>): Boolean {
        return removeElement(element)
    }

    abstract fun containsElement(element: Entry<K, V>): Boolean
    abstract fun removeElement(element: Entry<K, V>): Boolean

}

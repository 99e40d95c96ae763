/*
 * Step-one integer range built on IntProgression, exposing first and last as the ClosedRange
 * bounds so membership, emptiness and equality follow those two values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.xbox.range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
  override val start: Int
    get() = first

  override val endInclusive: Int
    get() = last

  override fun contains(value: Int): Boolean = first <= value && value <= last

  override fun isEmpty(): Boolean = first > last

  /**
   * All empty ranges are equal whatever their bounds, so IntRange(1, 0) equals IntRange(5, 2).
   */
  override fun equals(other: Any?): Boolean =
      other is IntRange && (isEmpty() && other.isEmpty() ||
          first == other.first && last == other.last)

  /**
   * Empty ranges share the hash -1 so that ranges equal under equals also hash alike.
   */
  override fun hashCode(): Int =
      if (isEmpty()) -1 else (31 * first + last)

  override fun toString(): String = "$first..$last"

  companion object {
    /** An empty range of values of type Int. */
    val EMPTY: IntRange = IntRange(1, 0)
  }
}

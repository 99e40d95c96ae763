/*
 * Generic inclusive range whose default checks compare a value against both bounds.
 */
package app.xbox.range

interface ClosedRange<T: Comparable<T>> {
  val start: T
  val endInclusive: T
  operator fun contains(value: T): Boolean = value >= start && value <= endInclusive
  fun isEmpty(): Boolean = start > endInclusive
}

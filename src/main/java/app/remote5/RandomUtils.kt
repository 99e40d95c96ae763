/*
 * Picks a uniform random Int in the range, both ends included.
 */
package app.remote5

import java.util.Random

fun IntRange.randomInRange(): Int {
    return Random().nextInt(endInclusive+1-start) +  start
}

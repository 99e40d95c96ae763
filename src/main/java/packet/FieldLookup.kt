/*
 * Returns the value paired with the first matching key, or null.
 */
package packet

fun Array<Pair<String, *>>.find(key: String): Any? {
    for (field in this) {
        if (key == field.first) return field.second
    }
    return null
}

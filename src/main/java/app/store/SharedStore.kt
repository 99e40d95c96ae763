/*
 * Collects key-value pairs in one shared map for the whole process, then passes that map and a
 * path to RealtimeDbHelper.pushValue and empties it so the next batch starts empty.
 */
package app.store

import app.remote5.RealtimeDbHelper

abstract class SharedStore {
    companion object {
        private var cache = HashMap<String, Any>()

        fun clearCache() {
            cache.clear()
        }

        fun loadPathAndClear(pathInRTD: String) {
            RealtimeDbHelper.pushValue(
                cache,
                pathInRTD
            )
            clearCache()
        }

        fun putValue(
            key: String,
            value: Any
        ) {
            // A repeated key replaces the earlier value.
            cache[key] = value
        }
    }
}

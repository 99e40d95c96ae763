package app.remote5

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * Only the companion is used; all writes go through it.
 */
class RealtimeDbHelper {

    //Callback between classes
    interface Callback {
        /**
         * When a callback is given, exactly one of these runs for each write.
         */
        fun onSuccess()
        fun onError(error: DatabaseError)
    }

    /*
    * Singleton for writing to the RTD
    * */
    companion object {
        /*
        * Gather all the general initializers for Firebase Writing Operations
        * */
        private fun getPathReference(path: String): DatabaseReference {
            // Leading and trailing slashes are stripped first so the split yields no empty first
            // or last segment.
            val pathToUse = normalizePath(path)
            // Paths always start from the root of the default database instance.
            var reference = FirebaseDatabase.getInstance().reference
            // Each segment becomes one child call, so "a/b/c" resolves to
            // root.child("a").child("b").child("c").
            val parts = pathToUse.split("/")
            for (part in parts) {
                reference = reference.child(part)
            }
            return reference
        }

        /*
        * callback function for all gathering functionality - initialize ONLY in the case
        * of finishing the firebase write function (setValue/push/etc)
        *
        * @param callback- will be passed through in most instances (except for special cases)
        * @param error- get the error to know if write succeeded
        * @param  key- the new key that was just created in path ref
        * */
        @JvmStatic
        fun dispatchResult(
            callback: Callback?,
            error: DatabaseError?,
            key: DatabaseReference
        ) {
            // The callback is optional; with none, the write result is dropped on success and on
            // error alike.
            if (error == null) {
                if (callback != null) {
                    callback.onSuccess()
                }
            } else {
                if (callback != null) {
                    callback.onError(error)
                }
            }
        }

        /**
         * Only one slash is removed from each end, so "//a/" becomes "/a".
         */
        private fun normalizePath(path: String): String {
            var pathToUse = path
            if (pathToUse.startsWith("/")) {
                pathToUse = pathToUse.substring(1)
            }
            if (path.endsWith("/")) {
                pathToUse = pathToUse.substring(0, pathToUse.length - 1)
            }
            return pathToUse
        }


        /*
       * Push a value without need to override the existing keys. will create a new key everytime
       * */
        fun pushValue(
            mapToPush: HashMap<String, Any>,
            pathInRTD: String,
            callback: Callback? = null
        ) {
            // push creates a fresh child key under the path, so existing entries are not
            // overwritten.
            getPathReference(pathInRTD).push().setValue(mapToPush) { error, key ->
                dispatchResult(callback, error, key)
            }
        }

    }
}

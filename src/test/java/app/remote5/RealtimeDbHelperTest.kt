/*
 * Calls RealtimeDbHelper.pushValue with a one-entry map and a path that has a leading and a
 * trailing slash, then reads FirebaseDatabase.STORE directly. Clearing STORE first means the
 * single key left afterwards belongs to this push.
 */
package app.remote5

import android.os.Looper
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A database write: pushed under a fresh key below the slash-trimmed path, then the callback hears success. */
@RunWith(RobolectricTestRunner::class)
class RealtimeDbHelperTest {
    @Test
    fun pushesUnderTheTrimmedPathAndReportsSuccess() {
        FirebaseDatabase.STORE.clear()
        var result = "none"
        RealtimeDbHelper.pushValue(hashMapOf<String, Any>("model" to "V505"), "/vizio/vizio_crashes/", object : RealtimeDbHelper.Callback {
            override fun onSuccess() { result = "ok" }
            override fun onError(error: DatabaseError) { result = "error" }
        })
        // Idling lets a callback posted to the main looper run before result is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ok", result)
        // single fails unless exactly one write was stored.
        val key = FirebaseDatabase.STORE.keys.single()
        // The key is the path plus a pushed key, so cutting after the last slash leaves
        // vizio/vizio_crashes from /vizio/vizio_crashes/.
        assertEquals("vizio/vizio_crashes", key.substringBeforeLast('/'))
        assertEquals(mapOf("model" to "V505"), FirebaseDatabase.STORE[key])
    }
}

/*
 * Checks RemoteAdapters.createAdapters against a table of category and brand pairs and the adapter
 * classes each should give. Results are compared by class and in order. An unknown brand, and a
 * known brand in the ac category, give empty lists.
 */
package app.remote8

import app.androidtv.AndroidTvRemoteController
import app.callback.SkyRemotePresenter
import app.calnevan.CalneVanRemote
import app.device3.HotCableRemote
import app.remote.ElvoViaConnector
import app.remote3.ElvoVia
import app.xbox.remote.XboxRemote
import com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv.AppleTvAdapter
import elvovia.roku.RokuRemoteAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import panasonic.remote.PanasonicElvoVia
import remote.samsung.SamsungRemote
import talrara.TalraRaRemoteAdapter

/** Each brand the app knows gets its smart adapter; other brands and categories get none. */
@RunWith(RobolectricTestRunner::class)
class RemoteAdaptersTest {
    @Test
    fun eachBrandGetsItsAdapter() {
        // Set to false up front so the test starts from a known value, and again at the end so
        // later tests find it false.
        RemoteAdapters.setEnabled(false)
        // An unknown brand and a category outside the table both give empty lists.
        assertEquals(emptyList<Any>(), RemoteAdapters.createAdapters("tv", "Grundig Unknown"))
        assertEquals(emptyList<Any>(), RemoteAdapters.createAdapters("ac", "LG"))
        assertFalse(RemoteAdapters.isEnabled())
        val table = listOf(
            Triple("tv", "LG", listOf(TalraRaRemoteAdapter::class.java)),
            Triple("tv", "Samsung", listOf(SamsungRemote::class.java)),
            Triple("tv", "Panasonic", listOf(PanasonicElvoVia::class.java)),
            Triple("cable", "VIZIO", listOf(ElvoViaConnector::class.java)),
            Triple("tv_box", "Amazon", listOf(CalneVanRemote::class.java)),
            Triple("tv_box", "Apple", listOf(AppleTvAdapter::class.java)),
            Triple("cable", "HOT", listOf(HotCableRemote::class.java)),
            Triple("cable", "Roku", listOf(RokuRemoteAdapter::class.java)),
            Triple("cable", "Tata Sky", listOf(SkyRemotePresenter::class.java)),
            Triple("tv", "Bang and Olufsen", listOf(AndroidTvRemoteController::class.java)),
            Triple("tv_box", "Nvidia", listOf(AndroidTvRemoteController::class.java, ElvoVia::class.java)),
            Triple("game", "Xbox One", listOf(XboxRemote::class.java)),
        )
        // Class lists are compared element by element, so Nvidia must give
        // AndroidTvRemoteController before ElvoVia; the message names the row that failed, such as
        // tv_box/Nvidia.
        for ((category, brand, expected) in table) {
            assertEquals("$category/$brand", expected, RemoteAdapters.createAdapters(category, brand).map { it.javaClass })
        }
        RemoteAdapters.setEnabled(false)
    }
}

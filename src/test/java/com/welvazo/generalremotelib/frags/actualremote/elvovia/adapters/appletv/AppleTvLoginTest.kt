/*
 * Robolectric tests for AppleTvLogin and AppleTvClient against AppleTvDacpStandIn on a local port.
 * loggedInTv starts the server, initialises the client and logs in with the paired GUID, requiring
 * exactly one true result. Each test then sends commands and checks what the server recorded, in
 * order. waitUntil drains the main looper between polls because callbacks come back through it.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tvstandin.AppleTvDacpStandIn
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AppleTvLoginTest {

    @Test
    fun logsInWithThePairingGuidThenSendsKeysAndPlayPause() {
        val tv = loggedInTv()

        // Volley sends on several threads: each key is awaited so that the order is the test's
        AppleTvClient.getInstance().sendPrompt("up")
        waitUntil { tv.received.size == 1 }
        AppleTvClient.getInstance().sendPrompt("select")
        waitUntil { tv.received.size == 2 }
        AppleTvClient.getInstance().playPause()
        waitUntil { tv.received.size == 3 }
        assertEquals(listOf("prompt:up", "prompt:select", "playpause"), tv.received)
        tv.stop()
    }

    @Test
    fun logsInWithASessionIdWhoseTopBitIsSet() {
        // 0x80000001 has its top bit set, so as an Int it is negative (-2147483647); login and the
        // next command must still go through.
        val tv = loggedInTv { sessionId = 0x80000001.toInt() }
        AppleTvClient.getInstance().playPause()
        waitUntil { tv.received.size == 1 }
        assertEquals(listOf("playpause"), tv.received)
        tv.stop()
    }

    /** Starts the stand-in on a free port and logs in to it with its paired GUID. */
    private fun loggedInTv(setUp: AppleTvDacpStandIn.() -> Unit = {}): AppleTvDacpStandIn {
        // Binding port 0 and closing the socket yields a port that was free just now, which the
        // server then binds.
        val port = ServerSocket(0).use { it.localPort }
        val tv = AppleTvDacpStandIn(port, "A480C2B1BBAB1C0D").apply { setUp(); start() }
        AppleTvClient.init(RuntimeEnvironment.getApplication())
        val results = ArrayList<Boolean>()
        // Results go into a list, so a second callback arriving before the check makes the
        // equality fail.
        AppleTvLogin(object : AppleTvLogin.LoginCallback {
            override fun onResult(result: Boolean) { results.add(result) }
        }).startLogin(ConnectableAppleTv("Living Room", "Living Room", "AppleTV", "127.0.0.1", port))
        waitUntil { results.isNotEmpty() }
        assertEquals(listOf(true), results)
        return tv
    }

    private fun waitUntil(condition: () -> Boolean) {
        // 15-second deadline; the condition is tested first, so one that already holds returns
        // without sleeping.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

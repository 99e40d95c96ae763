/*
 * Robolectric test for SocketManager against HotBoxStandIn on a local WebSocket port. The box
 * address goes into the DeviceHosts preferences before connect. The callback collects the rooms
 * the box reports. Its getConnectedDeviceId returns a variable that the test changes once the
 * rooms arrive, so later key messages are aimed at the chosen room. Finally the type and fields of
 * each received message are checked.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.hot.socket

import android.content.Context
import android.os.Looper
import app.device3.SmartDevice
import app.protocol.SocketCallback
import app.settings.DeviceHosts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tvstandin.HotBoxStandIn
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SocketManagerTest {

    @Test
    fun listsTheRoomsThenSendsKeysToTheChosenBox() {
        val port = ServerSocket(0).use { it.localPort }
        val box = HotBoxStandIn(port, arrayOf("b1", "Living room"), arrayOf("b2", "Bedroom")).apply { start() }
        val context = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the address is stored before connect runs.
        context.getSharedPreferences(DeviceHosts.PREFS, Context.MODE_PRIVATE).edit()
            .putString(DeviceHosts.HOT_BOX_URL, "ws://127.0.0.1:$port").commit()
        // Starts as "SERVER" and is reassigned after the rooms arrive; the callback returns its
        // current value on each call.
        var target = "SERVER"
        val found = ArrayList<SmartDevice>()
        val socket = SocketManager(object : SocketCallback {
            override fun onConnected() {}
            override fun onDisconnected() {}
            override fun onError(exception: Exception) {}
            override fun onDevicesFound(devicesList: ArrayList<SmartDevice>) { found.addAll(devicesList) }
            override fun getConnectedDeviceId() = target
        })

        socket.connect(context)
        socket.sendMessage("getDevices", null)
        waitUntil { found.size == 2 }
        // found[1] is the second room, b2 "Bedroom", so the ButtonEvent must carry TargetBox b2.
        target = found[1].deviceId
        // With the room query these make three received messages. "63281" arrives as a CustomEvent
        // with Data "1,zapdigit", and "412" arrives as a ButtonEvent with Press 412.
        socket.sendMessage("63281", "NORMAL_MODE")
        socket.sendMessage("412", "NORMAL_MODE")
        waitUntil { box.received.size == 3 }

        assertEquals("Bedroom", found[1].name)
        assertEquals(listOf("GetMultiRoom", "CustomEvent", "ButtonEvent"), box.received.map { it.getString("Type") })
        assertEquals("b2", box.received[2].getString("TargetBox"))
        assertEquals(412, box.received[2].getInt("Press"))
        assertEquals("1,zapdigit", box.received[1].getString("Data"))
        socket.disconnect()
        box.stop()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/*
 * Robolectric tests of RemoteSearchPresenter, run against local servers: RokuEcpStandIn, an SSDP
 * responder and SamsungTvStandIn. They check the search dialog's Wi-Fi labels, connecting from a
 * tapped row, auto-reconnecting to a remembered device, a connection attempt that times out, and
 * the touch pad surviving pause and resume. Each test builds a fresh Activity and wraps it in
 * TestHost, which gives the presenter its container, context and model. Each test ends by calling
 * onDestroy and closing the servers it opened.
 */
package app.connect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.instructions.InstructionsDialog
import app.list.RemoteListAdapter
import app.prirevik.RemoteScreen
import app.remote8.RecordingConnectionListener.Companion.freePort
import app.remote8.RecordingConnectionListener.Companion.waitUntil
import app.remote8.RemoteHost
import app.remoteui.RemoteUiHandler
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.service.RokuService
import com.valderen.remotemanager.ui.RemoteController
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import elvovia.roku.RokuRemoteAdapter
import remote.samsung.SamsungRemote
import app.remote.devices.ConnectableDeviceItem
import com.connectsdk.device.ConnectableDevice
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import res.ViewIds
import tvstandin.RokuEcpStandIn
import tvstandin.SamsungTvStandIn
import tvstandin.SsdpResponderStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RemoteSearchPresenterTest {

    @Test
    fun searchDialogShowsWifiAndFoundTvThenConnectsAndForwardsKeys() {
        // The Roku server listens on this port, and the SSDP answer below advertises the same port
        // on loopback, so discovery leads to that server.
        val port = freePort()
        val roku = RokuEcpStandIn(port, "Living Room Roku").apply { start() }
        val ssdp = SsdpResponderStandIn().answer(RokuService.FILTER, "http://127.0.0.1:$port/")
        // Set before the presenter is created, so discovery is pointed at the local SSDP
        // responder.
        System.setProperty(DiscoveryManager.SSDP_ADDRESS_PROPERTY, ssdp.address())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Gives the Activity a connected Wi-Fi named HomeNet, which the dialog's Wi-Fi labels are
        // expected to show.
        onWifi(activity)

        val presenter = RemoteSearchPresenter(listOf(RokuRemoteAdapter()), TestHost(activity))
        activity.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        presenter.searchAgain()
        val dialog = ShadowDialog.getLatestDialog()
        // The refresh is clicked and the main looper idled, so posted UI updates run before the
        // labels are read.
        dialog.findViewById<View>(ViewIds.refresh_iv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Wi-Fi: HomeNet", dialog.findViewById<TextView>(ViewIds.wifi_name_tv)!!.text.toString())
        assertEquals("Status: Wi-Fi connected", dialog.findViewById<TextView>(ViewIds.wifi_status_tv)!!.text.toString())
        // the Wi-Fi status opens the Wi-Fi dialog, whose confirm opens the Wi-Fi settings
        dialog.findViewById<View>(ViewIds.wifi_status_tv)!!.performClick()
        // The latest dialog is now the Wi-Fi dialog opened by the status click, not the search
        // dialog still held in dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(remote.R.id.confirm_button)!!.performClick()
        // nextStartedActivity takes the intent launched by the confirm button.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).nextStartedActivity.action)

        val list = dialog.findViewById<RecyclerView>(ViewIds.remotes_rv)!!
        // Discovery runs off the main thread, so this polls until the adapter holds at least one
        // found device.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView creates no row views until measured and laid out; without these two calls
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Living Room Roku", row.findViewById<TextView>(ViewIds.smart_device_name_tv)!!.text.toString())
        row.findViewById<View>(ViewIds.smart_device_container_rv)!!.performClick()
        waitUntil { presenter.isDeviceConnected() }
        assertEquals(activity.getString(res.StringIds.connectedMessage), ShadowToast.getTextOfLatestToast())
        // The stored id is the device name, an underscore and TestHost's model: "Living Room Roku"
        // + "_" + "roku_x".
        assertEquals("Living Room Roku_roku_x", SharedPrefs.getInstance().lastConnectedSmartDeviceId)

        presenter.onButtonPressed("home")
        waitUntil { roku.received.isNotEmpty() }
        // The server records request lines; exactly one keypress request is expected for the
        // "home" button.
        assertEquals(listOf("POST /keypress/Home"), roku.received)
        presenter.onDestroy()
        ssdp.close()
        roku.stop()
    }

    @Test
    fun reconnectsToTheLastDeviceWhenItShowsUpAgain() {
        val port = freePort()
        val roku = RokuEcpStandIn(port, "Living Room Roku").apply { start() }
        val ssdp = SsdpResponderStandIn().answer(RokuService.FILTER, "http://127.0.0.1:$port/")
        System.setProperty(DiscoveryManager.SSDP_ADDRESS_PROPERTY, ssdp.address())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        onWifi(activity)
        // Marks a smart device as known and stores the same id format the first test asserts, so
        // the presenter starts in reconnect mode.
        SharedPrefs.getInstance().setIsHaveSmartDevice(true)
        SharedPrefs.getInstance().setLastConnectedSmartDeviceId("Living Room Roku_roku_x")

        val presenter = RemoteSearchPresenter(listOf(RokuRemoteAdapter()), TestHost(activity))
        presenter.searchAgain()
        val dialog = ShadowDialog.getLatestDialog()
        // The reconnect title is shown before any discovery has run.
        assertEquals("Reconnecting to Living Room Roku",
            dialog.findViewById<TextView>(ViewIds.loading_device_title_tv)!!.text.toString())
        // Wi-Fi coming up starts the search; the last device is connected without a tap.
        activity.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        waitUntil { presenter.isDeviceConnected() }
        // A successful reconnect closes the search dialog on its own.
        assertFalse(dialog.isShowing)
        presenter.onDestroy()
        ssdp.close()
        roku.stop()
    }

    /**
     * Both WifiManager (enabled, SSID HomeNet) and ConnectivityManager (an active, connected
     * TYPE_WIFI network) are set, so code that asks either one sees Wi-Fi up.
     */
    private fun onWifi(activity: Activity) {
        val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeNet") })
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @Test
    fun aTvThatNeverAcceptsShowsItsDialogAndTimesOut() {
        // The Samsung server listens on the port SamsungRemote itself uses; going by the test
        // name, it never accepts the connection.
        val tv = SamsungTvStandIn(SamsungRemote.getPort()).apply { start() }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = SamsungRemote()
        val presenter = RemoteSearchPresenter(listOf(adapter), TestHost(activity))

        // The device is handed straight to onRemoteConnect, so no discovery or SSDP setup is
        // needed in this test.
        presenter.onRemoteConnect(ElvoViaItem(adapter, ConnectableDeviceItem(ConnectableDevice("tv", "127.0.0.1", "Samsung TV"))))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The "accept the connection on your TV" dialog reaches the screen.
        assertTrue(ShadowDialog.getLatestDialog() is InstructionsDialog)

        // Advances the main looper's clock by the adapter's own attempt timeout, so the attempt
        // expires without real waiting and the failure toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(adapter.getAttemptTimeoutSeconds()))
        assertTrue(ShadowToast.showedToast(activity.getString(app.res.StringIds.connectionAttemptFailed)))
        assertFalse(presenter.isDeviceConnected())
        presenter.onDestroy()
        tv.stop()
    }

    @Test
    fun aTouchPadShownWithTheKeyboardComesBackAfterPauseAndResume() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = TestHost(activity)
        val presenter = RemoteSearchPresenter(listOf(RokuRemoteAdapter()), host)
        presenter.showTouchPad()
        // 200 ms of looper time lets the posted work that shows the touch pad run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The soft keyboard comes up: the window's visible part gets shorter.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(100)
        activity.findViewById<View>(android.R.id.content)!!.viewTreeObserver.dispatchOnGlobalLayout()

        presenter.onPause()
        // onPause takes the touch pad's input field out of the host container.
        assertNull(host.getContainer().findViewById<View>(remote.R.id.input_field))
        presenter.onStart()
        presenter.onResume()
        // One second of looper time after onStart and onResume lets the touch pad be shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotNull(host.getContainer().findViewById<View>(remote.R.id.input_field))
        presenter.onDestroy()
    }

    /** Stands where the actual remote screen stands for the presenter. */
    private class TestHost(private val activity: Activity) : RemoteHost {
        /**
         * getContainer returns this one FrameLayout, so the test can look for the touch pad's
         * input field in it.
         */
        private val container = FrameLayout(activity)
        /**
         * Built once and returned by every RemoteUiHandler that getState creates.
         */
        private val drawerList = RemoteListAdapter(activity, DrawerLayout(activity), FrameLayout(activity))
        private val helpButton = ImageView(activity)

        override fun getContainer(): ViewGroup = container
        override fun onReady() {}
        override fun getModel() = "roku_x"
        override fun getActivity() = activity
        override fun getHostContext(): Context = activity
        override fun getRemoteName() = "Roku"
        override fun getDeviceName() = "cable"
        /**
         * A new handler object is made on each call; all of its methods do nothing except
         * getListAdapter.
         */
        override fun getState() = object : RemoteUiHandler {
            override fun onRemoteKeyPressed() {}
            override fun refreshUi() {}
            override fun resetUi() {}
            override fun getListAdapter() = drawerList
            override fun onReady(listener: RemoteUiHandler.Listener) {}
        }
        /**
         * A dynamic proxy answers getHelpButton with helpButton and returns null for every other
         * RemoteScreen method; per java.lang.reflect.Proxy, one with a primitive return type would
         * then throw NullPointerException.
         */
        override fun getRemoteManager(): RemoteScreen = java.lang.reflect.Proxy.newProxyInstance(
            RemoteScreen::class.java.classLoader, arrayOf(RemoteScreen::class.java)
        ) { _, method, _ -> if (method.name == "getHelpButton") helpButton else null } as RemoteScreen
        override fun getScreen() = null
        override fun setLoading(loading: Boolean) {}
        override fun refresh() {}
        override fun setEnabled(enabled: Boolean) {}
        override fun reset() {}
        /**
         * The host always reports itself not connected; the presenter's own state is checked with
         * isDeviceConnected.
         */
        override fun isConnected() = false
        override fun onRemoteActionDone(hasActed: Boolean, press: RemoteController.ButtonPress) {}
        override fun sendCode(code: Int) {}
    }
}

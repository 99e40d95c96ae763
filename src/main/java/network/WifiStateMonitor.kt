/*
 * One shared broadcast receiver. On each Wi-Fi state or connectivity broadcast it works out a
 * state code and that state's text resource, then hands an Info to every listener. register and
 * unregister attach it to an activity and detach it, and the registered flag turns repeat calls
 * into no-ops. Listeners are kept apart from registration, so they can be added before or after
 * register.
 */
package network

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

/**
 * Receives Wi-Fi state and network changes and tells each listener the Wi-Fi name and state.
 */
class WifiStateMonitor private constructor() : BroadcastReceiver() {

    /** wifiState: the state code (getStateDisabled/Disconnected/Connected) and its text's string id. */
    data class Info(val wifiName: String, val wifiState: Pair<Int, Int>)

    private val listeners = ArrayList<ResultCallback>()
    /**
     * Keeps unregister from running when nothing is registered; unregisterReceiver on a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private var registered = false

    fun register(activity: Activity) {
        if (registered) return
        registered = true
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        activity.registerReceiver(this, filter)
    }

    fun unregister(activity: Activity) {
        if (!registered) return
        registered = false
        activity.unregisterReceiver(this)
    }

    fun addListener(listener: ResultCallback) {
        // Duplicates are ignored, so each listener hears a broadcast once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ResultCallback) {
        listeners.remove(listener)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A disabled Wi-Fi radio wins over any connection check. The state is connected only when
        // Wi-Fi is on and the active network is Wi-Fi.
        val state = if (!wifi.isWifiEnabled) {
            Pair(STATE_DISABLED, remote.R.string.wifi_state_disabled)
        } else if (ConnectionType.getConnectionState(context) == ConnectionType.WIFI) {
            Pair(STATE_CONNECTED, remote.R.string.wifi_state_connected)
        } else {
            Pair(STATE_DISCONNECTED, remote.R.string.wifi_state_disconnected)
        }
        val ssid = wifi.connectionInfo?.ssid ?: ""
        // The name is kept only in the connected state, with the quotes that SSIDs are reported in
        // trimmed, so "Home" in quotes becomes Home; a null connection info gives an empty name.
        val info = Info(if (state.first == STATE_CONNECTED) ssid.trim('"') else "", state)
        // Loops over a copy, so a listener can add or remove listeners from inside onResult.
        for (listener in ArrayList(listeners)) listener.onResult(info)
    }

    companion object {
        private const val STATE_DISABLED = 0
        private const val STATE_DISCONNECTED = 1
        private const val STATE_CONNECTED = 2
        private var instance: WifiStateMonitor? = null

        /**
         * Creates the monitor on the first call; later calls return that same instance.
         */
        @JvmStatic fun getInstance(): WifiStateMonitor {
            if (instance == null) instance = WifiStateMonitor()
            return instance!!
        }

        /**
         * These getters expose the private state codes to Java callers, which compare them with
         * Info.wifiState.first.
         */
        @JvmStatic fun getStateDisabled(): Int = STATE_DISABLED
        @JvmStatic fun getStateDisconnected(): Int = STATE_DISCONNECTED
        @JvmStatic fun getStateConnected(): Int = STATE_CONNECTED
    }
}

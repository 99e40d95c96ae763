/*
 * Discovers Apple TVs on the local Wi-Fi network by browsing the _touch-able mDNS service with
 * jmDNS. initialize must receive a Context and acquire a multicast lock on the main thread before
 * onStart runs. onStart then builds the device's IPv4 address from WifiManager on a background
 * thread, creates one JmDNS instance, and adds a ServiceResolverListener on a further thread. That
 * listener requests details for each added service and posts onDeviceFound to the main thread for
 * resolved ones whose DvTy contains AppleTV. onStopped removes the services and the listener,
 * while releaseMulticastLock frees the lock separately.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import app.remote8.AutoOffTimer
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener
import android.util.Log

abstract class AppleTvSearch : AutoOffTimer() {

    /**
     * Null until acquireMulticastLock runs, and null again after releaseMulticastLock.
     */
    private var multicastLock: WifiManager.MulticastLock? = null
    private var context: Context? = null
    /**
     * Written on the createJmDns thread and read on listener and main threads; it stays null if
     * creation fails.
     */
    private var jmDns: JmDNS? = null
    private var address: InetAddress? = null
    /**
     * Set only by registerListener, so onStopped before that point hits an uninitialised access.
     */
    private lateinit var serviceListener: ServiceListener
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Lets only the first createJmDns call build the address and JmDNS. It is not reset in this
     * class, so later onStart calls reuse the existing instance.
     */
    private val started = AtomicBoolean(false)

    private fun addServiceListener() {
        Thread { this.registerListener() }.start()
    }

    private fun startJmDns() {
        Thread { createJmDns() }.start()
    }

    /**
     * Fills the second field from serviceInfo.server, while the pairer uses the CtlN property
     * there. Needs at least one IPv4 address, and the device is marked paired.
     */
    private fun createDevice(serviceInfo: ServiceInfo): ConnectableAppleTv {
        val device: ConnectableAppleTv = ConnectableAppleTv(
            serviceInfo.name,
            serviceInfo.server,
            serviceInfo.getPropertyString("DvTy"),
            serviceInfo.inet4Addresses[0].hostAddress,
            serviceInfo.port
        )
        device.isPaired = true
        return device
    }

    /**
     * Status 0 means a JmDNS instance exists; any other value ends the chain here.
     */
    private fun onJmDnsReady(status: Int) {
        if (status != 0) {
            return
        }
        addServiceListener()
    }


    private fun registerListener() {
        serviceListener = ServiceResolverListener()
        jmDns!!.addServiceListener(SERVICE, serviceListener)
    }

    private fun createJmDns() {
        if (!started.getAndSet(true)) {
            val wifiManager =
                context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            @Suppress("DEPRECATION") val ip = wifiManager.connectionInfo.ipAddress
            try {
                // the Wi-Fi IP is stored little-endian
                val ipString = String.format(
                    Locale.US,
                    "%d.%d.%d.%d",
                    ip and 0xff,
                    ip shr 8 and 0xff,
                    ip shr 16 and 0xff,
                    ip shr 24 and 0xff
                )
                address = InetAddress.getByName(ipString)
                if (jmDns == null) {
                    // If creation fails, jmDns stays null and no listener is registered below.
                    jmDns = JmDNS.create(address)
                }
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Short delay before adding the listener; a non-zero status (no jmDNS) stops it.
        Thread.sleep(200)
        onJmDnsReady(if (jmDns != null) 0 else 1)
    }


    /**
     * Returns early if a lock is already held, so repeated initialize calls don't stack locks.
     * Requires context to be set.
     */
    private fun acquireMulticastLock() {
        if (multicastLock != null) {
            return
        }
        val wifiManager =
            context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        multicastLock = wifiManager.createMulticastLock("multicastLock")
        multicastLock!!.acquire()
    }

    /**
     * The passed context is not used, so initialize must already have set this.context or
     * createJmDns fails on context!!.
     */
    override fun onStart(context: Context) {
        startJmDns()

    }

    override fun onStopped() {
        CrashReporter.reportFabric("apple search adapter: stopping..")
        // Any failure here, including the uninitialised listener, is caught, printed and reported
        // rather than thrown.
        try {
            jmDns!!.unregisterAllServices()
            jmDns!!.removeServiceListener(SERVICE, serviceListener)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.reportFabric("apple tv search stopping failed " + e.message)
        }
    }


    fun releaseMulticastLock() {
        if (multicastLock != null) {
            multicastLock!!.release()
        }
        multicastLock = null
    }

    /**
     * Throws if called before JmDNS creation succeeds.
     */
    fun getJmDns(): JmDNS {
        return jmDns!!
    }

    fun initialize(context: Context) {
        this.context = context
        val handler = Handler(Looper.getMainLooper())
        // Posted to the main looper, so the lock is acquired after initialize returns.
        handler.post { acquireMulticastLock() }
    }

    /**
     * Null until createJmDns has resolved the Wi-Fi address.
     */
    val localAddress: InetAddress?
        get() = address

    inner class ServiceResolverListener : ServiceListener {
        override fun serviceAdded(event: ServiceEvent) {
            Log.d("kadmo appletv search", "Service Added: ${event.name} ${event.type}")
            // The 1 ms timeout makes the call return at once, and details arrive later through
            // serviceResolved.
            jmDns!!.requestServiceInfo(event.type, event.name, 1)

        }

        override fun serviceRemoved(event: ServiceEvent) {
            Log.d("kadmo appletv search", "Service removed: ${event.name}")

        }

        override fun serviceResolved(event: ServiceEvent) {
            // ApplePairer registers this same fixed name and returns it as cmpg, so services with
            // that name are skipped.
            if (event.name == "A480C2B1BBAB1C0D") return
            val serviceInfo: ServiceInfo = event.info
            Log.d(
                "kadmo appletv search",
                "Device type: ${serviceInfo.getPropertyString("DvTy")} ${serviceInfo.getPropertyString("DvTy") == "AppleTV"}"
            )
            val deviceType = serviceInfo.getPropertyString("DvTy")
            // This is a substring match, whereas the log line above tests exact equality.
            if (deviceType.contains("AppleTV")) {
                Log.d("kadmo appletv search", "Going on with resolve")
                // Hands the device to the main looper so onDeviceFound runs on the UI thread.
                mainHandler.post { onDeviceFound(createDevice(serviceInfo)) }
            }
        }

    }

    companion object {

        const val SERVICE = "_touch-able._tcp.local."
    }
}

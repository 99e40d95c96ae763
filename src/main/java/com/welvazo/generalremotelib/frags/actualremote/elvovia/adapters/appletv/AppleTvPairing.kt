/*
 * Advertises this device over jmDNS as a _touch-remote service with a fixed instance name and a
 * TXT record, then runs a NanoHTTPD server on the advertised port to answer pairing requests.
 * start registers the service, reads its port back and launches PairingServer, and stop shuts that
 * server down. Every request gets a DAAP-encoded cmpa reply built with DaapEncoder. The request's
 * servicename query value is resolved through lookupDevice into a ConnectableAppleTv that is
 * handed to callback.onDeviceFound, using the jmDNS instance that the callback supplies.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.util.Log
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.InetAddress
import java.util.ArrayList
import java.util.HashMap
import java.util.Random
import java.util.Scanner
import javax.jmdns.ServiceInfo

class ApplePairer(private val callback: AdapterCallbacks) {

    /**
     * Null when no server is running; each start call replaces it.
     */
    private var server: PairingServer? = null

    fun stop() {
        server?.stop()
        server = null
    }

    /**
     * Calls stop first, so repeated calls leave a single listener. The port falls in 50000..50999,
     * so nextInt returning 423 gives 50423. An IOException from registration or server start is
     * only printed, which leaves server null or not started.
     */
    fun start(localAddress: InetAddress) {
        stop()
        if (server != null && server!!.isAlive) {
            return
        }
        try {
            val name = "A480C2B1BBAB1C0D"
            Log.d("kadmo", name)
            val txtRecord = HashMap<String, String>()
            txtRecord["DvNm"] = DeviceNames.name()
            txtRecord["RemV"] = "1.0"
            txtRecord["DvTy"] = "Android"
            txtRecord["RemNm"] = DeviceNames.name()
            txtRecord["txtvers"] = "1"
            txtRecord["Pair"] = "00000001"
            val port = 50000 + Random().nextInt(1000)
            val serviceInfo =
                ServiceInfo.create("_touch-remote._tcp.local", name, port, 0, 0, false, txtRecord)

            // NullPointerException is not an IOException, so this propagates out of start to the
            // caller.
            if (callback.getJmDns() == null) throw NullPointerException("jmDNS is null, can't perform pair")
            callback.getJmDns()!!.registerService(serviceInfo)
            // Reads the registered info back so the server listens on the port jmDNS holds,
            // falling back to the chosen port if the lookup returns null.
            val pairingServerService =
                callback.getJmDns()!!.getServiceInfo("_touch-remote._tcp.local", name)
            server = PairingServer(
                localAddress.hostAddress,
                pairingServerService?.port ?: port
            )
            server!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Takes everything after servicename= in the raw query string as the instance name and looks
     * it up under _touch-able. Returns null when jmDNS has no info for that name, and otherwise
     * uses the first IPv4 address of the resolved service.
     */
    private fun lookupDevice(session: NanoHTTPD.IHTTPSession): ConnectableAppleTv? {
        val jmDns = callback.getJmDns()!!
        // 12 is the length of "servicename="
        val name =
            session.queryParameterString.substring(session.queryParameterString.indexOf("servicename=") + 12)
        val serviceInfo = jmDns.getServiceInfo("_touch-able._tcp.local.", name)
        return if (serviceInfo != null) {
            ConnectableAppleTv(
                serviceInfo.name,
                serviceInfo.getPropertyString("CtlN"),
                serviceInfo.getPropertyString("DvTy"),
                serviceInfo.inet4Addresses[0].hostAddress,
                serviceInfo.port
            )
        } else {
            null
        }
    }

    private inner class PairingServer(host: String, port: Int) : NanoHTTPD(host, port) {
        /**
         * NanoHTTPD calls this for every incoming request on any path, and each one gets the same
         * pairing reply.
         */
        override fun serve(session: IHTTPSession): Response {
            Log.d("kadmo", "smth on: $listeningPort : ")
            Log.d("kadmo", session.uri)
            Log.d("kadmo", session.queryParameterString)
            val map = session.headers
            for ((key, value) in map.entries) {
                Log.d("kadmo", "$key $value")
            }
            val list: MutableList<DaapEncoder.DaapNode> = ArrayList()
            val name = "A480C2B1BBAB1C0D"
            list.add(DaapEncoder.DaapNode("cmpg", name, true, null))
            list.add(DaapEncoder.DaapNode("cmnm", DeviceNames.name(), false, null))
            list.add(DaapEncoder.DaapNode("cmty", "Android", false, null))
            // The three nodes are nested inside a cmpa container, and the encoded byte array is
            // the whole body.
            val daapFile =
                DaapEncoder.encode(DaapEncoder.DaapNode("cmpa", null, false, list))
            val response = newFixedLengthResponse(
                Response.Status.OK,
                "application/x-dmap-tagged",
                ByteArrayInputStream(daapFile),
                daapFile.size.toLong()
            )
            response.addHeader("content-length", daapFile.size.toString())
            response.addHeader("content-type", "application/x-dmap-tagged")
            // The Scanner consumes the body stream for logging only.
            val scan = Scanner(response.data)
            var data = ""
            for (b in daapFile) {
                data += b.toInt()
            }
            Log.d("kadmo", data)
            while (scan.hasNext()) {
                Log.d("kadmo", scan.nextLine())
            }
            try {
                // Rewinds the ByteArrayInputStream to its start after the Scanner has read it, so
                // NanoHTTPD can still send the full body.
                response.data.reset()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Lookup runs after the reply is built, so onDeviceFound may receive null for an
            // unknown name while the response is still returned.
            val device = lookupDevice(session)
            callback.onDeviceFound(device)
            return response
        }
    }
}

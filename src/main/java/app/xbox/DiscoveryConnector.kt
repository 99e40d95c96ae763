/*
 * Drives a UDP connection to a console. connect either reuses a known Session or sends the fixed
 * discovery packet, turns the reply into a Session through DeviceInfoFetcher and saves it through
 * the callback, then sends a codec-built connect request. Codec, transport and context are looked
 * up from the callback on every call, so nothing is cached here. Results reach callers as
 * (Session, ByteArray, Exception), where the ByteArray is whatever parseConnectResponse returned.
 * When the transport is null, sendAndReceive is not reached and the completion is not invoked.
 */
package app.xbox

import app.xbox.params.DeviceInfoFetcher
import app.xbox.session.Session
import net.altevel.UdpClient

class DiscoveryConnector(
    private var callback: DiscoveryCallback
) {

    // Hard-coded discovery packet
    private val discoveryRequest = byteArrayOf(
        0xdd.toByte(), 0x00, 0x00, 0x0a,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x03,
        0x00, 0x00, 0x00, 0x02
    )

    fun getCodec(): XboxMessageCodec?  = callback.getCodec()
    fun getTransport(): UdpClient? = callback.getUdpClient()

    /**
     * Reports only whether any reply arrived within timeoutMs; the reply bytes are not inspected.
     */
    fun requestDiscoveryResponse(timeoutMs: Int, completion: (Boolean) -> Unit) {
        println("xbox trying to get response from the xbox using the discovery request")
        getTransport()?.sendAndReceive(discoveryRequest, timeoutMs) {
            println("xbox the discvoery request came back null? ${it == null}")
            completion(it != null)
        }
    }

    // Sends discovery request to the xbox
    fun sendDiscoveryRequest(timeoutMs: Int, completion: (Session?, ByteArray?, Exception?) -> Unit) {
        println("xbox sending disc req to the udp")
        getTransport()?.sendAndReceive(discoveryRequest, timeoutMs) { disRes ->
            if (disRes == null) { completion(null, null, null); return@sendAndReceive }
            // The Session from fetchInitialParams, or null, is forwarded with no byte array and no
            // exception.
            fetchInitialParams(disRes) { xboxObj -> completion(xboxObj, null, null) }
        }
    }

    // Send connection request to the xbox. Establish connection
    fun handleDiscoveryResponse(
        timeoutMs: Int,
        xboxObj: Session,
        completion: (Session?, ByteArray?, Exception?) -> Unit
    ) {
        println("xbox: interpreting disc response")
        // A missing codec or a null connect request ends with an all-null completion, the same
        // result as a failed discovery.
        val connect = getCodec()?.buildConnectRequest(xboxObj) ?: run { completion(null,null, null); return }
        println("xbox: sending connect request")
        // The connect exchange uses a fixed 10000 ms wait rather than timeoutMs.
        getTransport()?.sendAndReceive(connect, 10000) { connRes ->
            if (connRes == null) { completion(null, null, Exception("params deleted")); return@sendAndReceive }
            println("xbox: interparting the connect result from the device")
            // parseConnectResponse yields the local-join request only when connect_result is 0;
            // its null result becomes an exception for the caller.
            val requestAck = getCodec()?.parseConnectResponse(connRes, xboxObj) ?: run {
                completion(null, null, Exception("Connection failed. Try again in a few seconds")); return@sendAndReceive
            }
            completion(xboxObj, requestAck, null)
        }
    }

    // Reuse known params when available, otherwise discover the console first
    fun connect(xboxObj: Session?, ip: String, timeoutMs: Int, completion: (Session?, ByteArray?, Exception?) -> Unit) {
        // A known session skips discovery and is not saved again.
        if (xboxObj != null) { handleDiscoveryResponse(timeoutMs, xboxObj, completion); return; }
        sendDiscoveryRequest(timeoutMs) { xboxObjNew, _, _ ->
            val xboxObjNew = xboxObjNew ?: run { completion(null, null, null); return@sendDiscoveryRequest }
            println("xbox saving new params")
            // The device is saved before the connect request, so it stays stored even if
            // connecting later fails.
            callback.saveDevice(xboxObjNew)
            handleDiscoveryResponse(timeoutMs, xboxObjNew, completion)
        }
    }

    // Connect to backend and get the initial params. The "initialization packet"
    fun fetchInitialParams(disRes: ByteArray, completion: (Session?) -> Unit ) {
        // contentToString renders the reply as bracketed, comma-separated signed byte values, and
        // that text is what the fetcher receives.
        val disPacket = disRes.contentToString()
        disRes.toString()
        val fetcher = DeviceInfoFetcher()
        // Without a context the completion receives null at once.
        callback.getContext()?.let { context ->
            println("xbox got result. Asking for initial params from the server")
            // The fetcher's exception is not passed on; any failure shows up only as a null
            // Session.
            fetcher.fetchDeviceInfo(context, disPacket)  { deviceInfo, exception ->
                deviceInfo?.let {
                    val xboxObj = Session().apply { this.deviceInfo = it }
                    completion(xboxObj)
                } ?: completion(null)
            }
        } ?: completion(null)
    }

}

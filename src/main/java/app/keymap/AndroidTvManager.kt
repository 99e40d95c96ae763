/*
 * connect starts discovery and reports each resolved TV. connectTo sets host and tries the remote
 * channel; if that fails, it runs the first pairing steps and asks the listener for a PIN.
 * enterPin checks the PIN against a hash of both public keys, sends the secret and, once the TV
 * accepts it, opens the remote channel. Blocking network work runs on new threads, which share the
 * plain fields host, pairing and remote. The client key and certificate live in one PKCS12 file,
 * created the first time the lazy SSL context is built, so every connection offers the same
 * identity.
 */
package app.keymap

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * Android TV Remote (v2) client: mDNS discovery of _androidtvremote2._tcp, pairing over TLS on
 * port 6467 with this app's client certificate and the PIN the TV shows, and the remote channel on
 * port 6466 for key codes and app links (KeyAndAppLinks). Messages are protobuf, each preceded by
 * its varint length. Listener calls are posted to the main thread.
 */
class AndroidTvManager(private val context: Context, private val listener: RemoteCommands) {
    /**
     * Listener calls go through post and so run on this main-thread handler.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Kept so stop can close it; stop nulls it, so a second stop does nothing.
     */
    private var jmDns: JmDNS? = null
    /**
     * Set by connectTo and read by open for both ports, so it must be set before any socket is
     * opened.
     */
    private var host: String? = null
    /**
     * Kept open between startPairing and enterPin; enterPin closes it and, once the TV answers the
     * secret, clears it.
     */
    private var pairing: SSLSocket? = null
    /**
     * While this is null, sendRemote drops messages. listen clears it only if it still holds the
     * socket that failed.
     */
    private var remote: SSLSocket? = null
    /**
     * Built on first use; building it also creates the key file on the first run.
     */
    private val ssl: SSLContext by lazy { sslContext() }

    // ---- discovery ----

    fun connect() {
        // Setting up multicast DNS blocks, so it runs off the caller's thread. Errors are only
        // printed, and the listener hears nothing.
        Thread {
            try {
                val dns = JmDNS.create()
                jmDns = dns
                dns.addServiceListener(SERVICE, object : ServiceListener {
                    // An added event carries no address. Requesting the info with a 1 ms timeout
                    // lets resolution arrive later through serviceResolved.
                    override fun serviceAdded(event: ServiceEvent) = dns.requestServiceInfo(event.type, event.name, 1)
                    override fun serviceRemoved(event: ServiceEvent) {}
                    override fun serviceResolved(event: ServiceEvent) {
                        // Only an IPv4 address is reported, and a service without one is skipped.
                        // This call is not posted, so onDeviceFound runs on the discovery thread.
                        val ip = event.info.inet4Addresses.firstOrNull()?.hostAddress ?: return
                        listener.onDeviceFound(event.name, ip)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    fun stop() {
        // The field is cleared first so a repeated stop returns at once. close can block, so it
        // runs on its own thread.
        val dns = jmDns ?: return
        jmDns = null
        Thread { try { dns.close() } catch (e: Exception) { } }.start()
    }

    // ---- connection and pairing ----

    /** Opens the remote channel; a TV that does not know this app's certificate asks for pairing first. */
    fun connectTo(address: String) {
        host = address
        Thread {
            // Any failure in openRemote, including a network error, falls through to pairing; if
            // pairing also fails, the listener gets onConnectionFailed.
            if (!openRemote()) startPairing()
        }.start()
    }

    fun enterPin(pin: String) {
        // Without a socket from startPairing, no PIN can be checked, so the failure is reported at
        // once.
        val socket = pairing ?: return post { listener.onConnectionFailed() }
        Thread {
            try {
                val server = socket.session.peerCertificates[0].publicKey as RSAPublicKey
                // loadKeys reads the key file again. That file is where the pairing socket's
                // context took its key, so the hashed client key matches the one the TV saw.
                val client = ssl.let { loadKeys().second.publicKey as RSAPublicKey }
                val digest = MessageDigest.getInstance("SHA-256")
                // unsigned strips BigInteger's sign byte so only the magnitude is hashed. The
                // order is client modulus, client exponent, server modulus, server exponent.
                for (n in listOf(client.modulus, client.publicExponent, server.modulus, server.publicExponent)) digest.update(unsigned(n))
                // Example: for PIN "A1B2C3", the bytes 0xB2 and 0xC3 are hashed, and the digest's
                // first byte must equal 0xA1.
                digest.update(hex(pin.substring(2)))
                val secret = digest.digest()
                // The first PIN byte acts as a check on the hash, so a mistyped PIN is caught here
                // before anything is sent, and the socket is closed.
                if (secret[0] != hex(pin.substring(0, 2))[0]) {
                    socket.close()
                    return@Thread post { listener.onInputError(pin) }
                }
                // The whole digest goes to the TV under message kind 40. The reply's field 2 must
                // be 200.
                write(socket, pairingMessage(40, field(1, secret)))
                val reply = read(socket.inputStream)
                socket.close()
                pairing = null
                if (varint(reply, 2) != 200L) return@Thread post { listener.onConnectionFailed() }
                // Still on this thread, the remote channel is opened with the certificate that was
                // just paired.
                if (!openRemote()) post { listener.onConnectionFailed() }
            } catch (e: Exception) {
                e.printStackTrace()
                post { listener.onConnectionFailed() }
            }
        }.start()
    }

    private fun startPairing() {
        try {
            // Runs on connectTo's thread; each step below blocks until the TV answers.
            val socket = open(PAIRING_PORT)
            pairing = socket
            val input = socket.inputStream
            // Each pairing step waits for a reply, and check throws on any status other than 200.
            // The catch below turns that into onConnectionFailed.
            write(socket, pairingMessage(10, field(1, "atvremote".toByteArray()) + field(2, "Remote".toByteArray())))
            check(read(input))
            // The same encoding submessage goes into both the kind 20 and kind 30 messages.
            val encoding = field(1, 3) + field(2, 6)
            write(socket, pairingMessage(20, field(1, encoding) + field(3, 1)))
            check(read(input))
            write(socket, pairingMessage(30, field(1, encoding) + field(2, 1)))
            check(read(input))
            // The socket stays open here; enterPin continues the exchange once the user types the
            // PIN.
            post { listener.onKeypadRequest() }
        } catch (e: Exception) {
            e.printStackTrace()
            post { listener.onConnectionFailed() }
        }
    }

    private fun check(reply: ByteArray) {
        // A reply without field 2 gives null, which also fails.
        if (varint(reply, 2) != 200L) throw IllegalStateException("pairing refused")
    }

    /**
     * Every pairing message carries field 1 = 2 and field 2 = 200, then its body under the field
     * number passed as kind.
     */
    private fun pairingMessage(kind: Int, body: ByteArray) = field(1, 2) + field(2, 200) + field(kind, body)

    /** The remote channel: configure, set active, answer pings; true once the TV took this client. */
    private fun openRemote(): Boolean {
        val socket = try {
            // Forcing the handshake here makes a rejected certificate fail inside this try, so the
            // method returns false. The timeout is then removed because the channel waits
            // indefinitely between messages.
            open(REMOTE_PORT).also { it.startHandshake(); it.soTimeout = 0 }
        } catch (e: Exception) {
            return false
        }
        return try {
            val input = socket.inputStream
            // The contents are not inspected; the read only keeps the exchange in step.
            read(input) // the TV's remote_configure
            val info = field(1, "Android".toByteArray()) + field(2, "Remote".toByteArray()) + field(3, "1".toByteArray()) +
                field(4, "1".toByteArray()) + field(5, context.packageName.toByteArray()) + field(6, "1.0".toByteArray())
            // The device info sits under field 2 of an outer field 1, beside the numeric value 622
            // in field 1.
            write(socket, field(1, field(1, 622) + field(2, info)))
            read(input) // remote_set_active
            write(socket, field(2, field(1, 622)))
            // Assigned only after both exchanges succeed, so key sends before this point are
            // dropped.
            remote = socket
            post { listener.onConnectedReport() }
            // Listening moves to its own thread so this method can return true to its caller.
            Thread { listen(socket) }.start()
            true
        } catch (e: Exception) {
            // A failed exchange closes the socket and returns false; in connectTo, that starts
            // pairing.
            socket.close()
            false
        }
    }

    private fun listen(socket: SSLSocket) {
        try {
            while (true) {
                val msg = read(socket.inputStream)
                // A message with field 8 is answered with field 9, carrying the ping's field 1 (or
                // 0 if it has none); other messages are read and ignored. Example: a ping with
                // field 1 = 7 gets back field 9 holding field 1 = 7.
                fields(msg)[8]?.let { ping -> write(socket, field(9, field(1, varint(ping as ByteArray, 1) ?: 0))) }
            }
        } catch (e: Exception) {
            // A socket already replaced by disconnect or a newer openRemote ends silently. Only
            // the current one clears remote and tells the listener.
            if (remote === socket) {
                remote = null
                post { listener.resetConnection() }
            }
        }
    }

    /**
     * Field 10 holds the key code in field 1 and the value 3 in field 2.
     */
    fun sendKeyCode(keyCode: Int) = sendRemote(field(10, field(1, keyCode.toLong()) + field(2, 3)))

    fun launchApp(appName: String) {
        // An app name without a link sends nothing.
        val link = KeyAndAppLinks.getAppLink(appName) ?: return
        sendRemote(field(90, field(1, link.toByteArray())))
    }

    private fun sendRemote(msg: ByteArray) {
        val socket = remote ?: return
        // Each send gets its own thread. write locks the socket, so a send and a ping reply never
        // interleave bytes, but two quick sends can reach the TV in either order.
        Thread { try { write(socket, msg) } catch (e: Exception) { e.printStackTrace() } }.start()
    }

    fun disconnect() {
        // Both fields are cleared before closing, so listen sees a replaced socket and does not
        // call resetConnection.
        val sockets = listOf(remote, pairing)
        remote = null
        pairing = null
        Thread { sockets.forEach { try { it?.close() } catch (e: Exception) { } } }.start()
    }

    private fun open(port: Int): SSLSocket {
        val socket = ssl.socketFactory.createSocket() as SSLSocket
        // Connecting waits up to 5 s, and each read waits up to 10 s until openRemote removes that
        // limit.
        socket.connect(InetSocketAddress(host, port), 5000)
        socket.soTimeout = 10000
        return socket
    }

    private fun post(block: () -> Unit) { main.post(block) }

    // ---- client certificate ----

    private fun sslContext(): SSLContext {
        val (store, _) = loadKeys()
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD) }
        // The TV's certificate is self-signed; the PIN exchange is what binds it to this client.
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        // A null random source makes SSLContext use its default.
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, arrayOf(trustAll), null) }
    }

    /** The client key and self-signed certificate, made once and kept in filesDir. */
    private fun loadKeys(): Pair<KeyStore, X509Certificate> {
        // Both this key file and the PKCS12 store use the fixed PASSWORD.
        val file = File(context.filesDir, "androidtv_client.p12")
        val store = KeyStore.getInstance("PKCS12")
        if (file.exists()) {
            file.inputStream().use { store.load(it, PASSWORD) }
        } else {
            // Generated only when the file is missing. A new key means the TV no longer knows this
            // client, so it has to pair again.
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
            store.load(null, null)
            // A single entry named client holds the private key and a chain of one self-signed
            // certificate.
            store.setKeyEntry("client", pair.private, PASSWORD, arrayOf(selfSigned(pair.public.encoded, pair.private)))
            file.outputStream().use { store.store(it, PASSWORD) }
        }
        return store to store.getCertificate("client") as X509Certificate
    }

    companion object {
        private const val SERVICE = "_androidtvremote2._tcp.local."
        private const val REMOTE_PORT = 6466
        private const val PAIRING_PORT = 6467
        private val PASSWORD = "atvremote".toCharArray()

        // protobuf
        private fun varintBytes(v: Long): ByteArray {
            val out = ByteArrayOutputStream()
            var x = v
            // Seven bits per byte, lowest group first, with the high bit set on every byte but the
            // last. Example: 300 gives 0xAC 0x02.
            while (x and 0x7FL.inv() != 0L) { out.write(((x and 0x7F) or 0x80).toInt()); x = x ushr 7 }
            out.write(x.toInt())
            return out.toByteArray()
        }
        /**
         * The key is the field number shifted left by 3 plus wire type 0. Example: field(2, 200)
         * gives 0x10 0xC8 0x01.
         */
        fun field(n: Int, v: Long): ByteArray = varintBytes((n shl 3).toLong()) + varintBytes(v)
        fun field(n: Int, v: Int): ByteArray = field(n, v.toLong())
        /**
         * Wire type 2 adds a length before the bytes. Example: field(1, "ab") gives 0x0A 0x02
         * followed by 'a' and 'b'.
         */
        fun field(n: Int, v: ByteArray): ByteArray = varintBytes((n shl 3 or 2).toLong()) + varintBytes(v.size.toLong()) + v

        /** Field number to value: Long for varints, ByteArray for length-delimited (last one wins). */
        fun fields(msg: ByteArray): Map<Int, Any> {
            val map = HashMap<Int, Any>()
            var i = 0
            // Reads one varint at i and advances i; reading past the end throws, so a truncated
            // message fails.
            fun next(): Long { var r = 0L; var s = 0; while (true) { val b = msg[i++].toInt(); r = r or ((b and 0x7F).toLong() shl s); if (b and 0x80 == 0) return r; s += 7 } }
            while (i < msg.size) {
                val key = next().toInt()
                // A repeated field keeps its last value. Any wire type other than 0 or 2 throws,
                // which ends the reading loop in listen.
                map[key ushr 3] = when (key and 7) {
                    0 -> next()
                    2 -> { val len = next().toInt(); msg.copyOfRange(i, i + len).also { i += len } }
                    else -> throw IllegalArgumentException("wire type ${key and 7}")
                }
            }
            return map
        }
        /**
         * Null when the field is absent or holds bytes.
         */
        fun varint(msg: ByteArray, n: Int): Long? = fields(msg)[n] as? Long

        fun write(socket: SSLSocket, msg: ByteArray) {
            // Length prefix and body go out in one write, under the socket's lock.
            synchronized(socket) { socket.outputStream.apply { write(varintBytes(msg.size.toLong()) + msg); flush() } }
        }
        fun read(input: InputStream): ByteArray {
            var len = 0; var s = 0
            // The varint length comes first. The body then needs a loop because one read may
            // return fewer bytes than asked. End of stream in either part throws EOFException.
            while (true) { val b = input.read(); if (b < 0) throw java.io.EOFException(); len = len or ((b and 0x7F) shl s); if (b and 0x80 == 0) break; s += 7 }
            val buf = ByteArray(len); var off = 0
            while (off < len) { val r = input.read(buf, off, len - off); if (r < 0) throw java.io.EOFException(); off += r }
            return buf
        }

        /**
         * Example: a modulus whose top bit is set comes out of toByteArray with a leading 0x00,
         * and that byte is dropped.
         */
        private fun unsigned(n: BigInteger): ByteArray = n.toByteArray().let { if (it[0] == 0.toByte() && it.size > 1) it.copyOfRange(1, it.size) else it }
        /**
         * Two hex digits make one byte, and an odd last digit is ignored. Example: "B2C3" gives
         * 0xB2, 0xC3. A non-hex digit throws, which enterPin reports as onConnectionFailed.
         */
        private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        // DER, for the self-signed X.509 (v1) certificate
        private fun der(tag: Int, vararg parts: ByteArray): ByteArray {
            val body = parts.fold(ByteArray(0)) { a, b -> a + b }
            val len = body.size
            // Example: a 300-byte body gets the length bytes 0x82 0x01 0x2C.
            val lenBytes = when {
                len < 0x80 -> byteArrayOf(len.toByte())
                len < 0x100 -> byteArrayOf(0x81.toByte(), len.toByte())
                else -> byteArrayOf(0x82.toByte(), (len shr 8).toByte(), len.toByte())
            }
            return byteArrayOf(tag.toByte()) + lenBytes + body
        }

        fun selfSigned(publicKey: ByteArray, key: PrivateKey): X509Certificate {
            // The same algorithm identifier goes into the signed part and beside the signature,
            // because X.509 requires the two to match.
            val algorithm = der(0x30, der(0x06, byteArrayOf(0x2A, 0x86.toByte(), 0x48, 0x86.toByte(), 0xF7.toByte(), 0x0D, 0x01, 0x01, 0x0B)), der(0x05))
            // This one name serves as both issuer and subject, which makes the certificate
            // self-issued.
            val name = der(0x30, der(0x31, der(0x30, der(0x06, byteArrayOf(0x55, 0x04, 0x03)), der(0x0C, "atvremote".toByteArray()))))
            val validity = der(0x30, der(0x17, "250101000000Z".toByteArray()), der(0x17, "491231235959Z".toByteArray()))
            // With no version field this is a v1 certificate. The serial is the current time in
            // milliseconds. publicKey is already the DER SubjectPublicKeyInfo from getEncoded.
            val tbs = der(0x30, der(0x02, BigInteger.valueOf(System.currentTimeMillis()).toByteArray()), algorithm, name, validity, name, publicKey)
            val sig = Signature.getInstance("SHA256withRSA").apply { initSign(key); update(tbs) }.sign()
            // The leading 0 in the bit string counts the signature's unused bits.
            val cert = der(0x30, tbs, algorithm, der(0x03, byteArrayOf(0) + sig))
            // Parsing the bytes back yields the platform certificate object that setKeyEntry
            // stores.
            return CertificateFactory.getInstance("X.509").generateCertificate(cert.inputStream()) as X509Certificate
        }
    }
}

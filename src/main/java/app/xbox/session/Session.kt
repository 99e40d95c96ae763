package app.xbox.session

import app.xbox.params.DeviceInfoFetcher
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * One console session: the client key and IV sent in the connect request, the 64-byte shared
 * secret and the keys derived from it, the live id, the sequence and participant numbers and the
 * opened channels.
 */
class Session() {
    /**
     * Mutable holders, filled in by init.
     */
    class Keys(var publicKey: ByteArray? = null, var iv: ByteArray? = null)
    class Credentials(var secret: ByteArray? = null, var publicKey: ByteArray? = null)

    /** Secret bytes 0-16 are the AES key, 16-32 the IV key, 32-64 the HMAC-SHA256 key. */
    class SessionCipher(secret: ByteArray) {
        /**
         * The secret must be at least 64 bytes, because copyOfRange throws past its end.
         */
        val key: ByteArray = secret.copyOfRange(0, 16)
        val iv: ByteArray = secret.copyOfRange(16, 32)
        private val hmacKey = secret.copyOfRange(32, 64)

        /**
         * Each call builds a new Mac, so signs don't share state.
         */
        fun sign(data: ByteArray): ByteArray =
            Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(hmacKey, "HmacSHA256")) }.doFinal(data)

        /**
         * A non-null modifiedIV replaces the IV taken from the secret.
         */
        fun encrypt(data: ByteArray, modifiedIV: ByteArray? = null): ByteArray = encrypt(data, key, modifiedIV ?: iv)
        fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray = cbc(Cipher.ENCRYPT_MODE, key, iv, data)
        fun decrypt(data: ByteArray, iv: ByteArray): ByteArray = cbc(Cipher.DECRYPT_MODE, key, iv, data)
        /**
         * This is the same as decrypt, CBC with the session key.
         */
        fun decryptBlock(data: ByteArray, iv: ByteArray): ByteArray = decrypt(data, iv)

        /** AES-ECB of one block with [ivKey]: the IV of an encrypted message. */
        fun encryptBlock(block: ByteArray, ivKey: ByteArray): ByteArray =
            Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(ivKey, "AES")) }.doFinal(block)

        /**
         * With NoPadding, data must be a multiple of 16 bytes or doFinal throws.
         */
        private fun cbc(mode: Int, key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray =
            Cipher.getInstance("AES/CBC/NoPadding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }.doFinal(data)
    }

    val keys = Keys()
    val credentials = Credentials()
    var liveId: String? = null
    /**
     * Reading cipher before init has run, through deviceInfo or the secondary constructor, throws.
     */
    lateinit var cipher: SessionCipher
    var targetId = 0
        private set
    var sequence = 0
        private set
    private var input: ByteArray? = null
    private var media: ByteArray? = null

    /** The backend's answer to the discovery reply; setting it fills keys, secret and live id. */
    var deviceInfo: DeviceInfoFetcher.DeviceInfo? = null
        set(value) {
            field = value
            // Setting null keeps the previous keys, secret and cipher.
            value?.let { init(it.secret, it.publicKey, it.liveId, it.iv) }
        }

    constructor(secret: ByteArray, publicKey: ByteArray, liveId: String) : this() {
        // With no backend IV, a random 16-byte IV is drawn.
        init(secret, publicKey, liveId, ByteArray(16).also { SecureRandom().nextBytes(it) })
    }

    private fun init(secret: ByteArray, publicKey: ByteArray, liveId: String, iv: ByteArray) {
        credentials.secret = secret
        credentials.publicKey = publicKey
        // The same public key is kept in both keys and credentials.
        keys.publicKey = publicKey
        keys.iv = iv
        this.liveId = liveId
        cipher = SessionCipher(secret)
    }

    fun setParticipantId(id: Int) { targetId = id }
    fun incrementSequence() { sequence++ }
    fun getInputChannel(): ByteArray? = input
    fun setInputChannel(channel: ByteArray) { input = channel }
    fun getMediaChannel(): ByteArray? = media
    fun setMediaChannel(channel: ByteArray) { media = channel }
}

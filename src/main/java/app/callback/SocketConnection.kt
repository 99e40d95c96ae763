/*
 * Keeps one TCP socket and reports progress through NetworkCallback. connect rebuilds the socket
 * and, on a new thread, connects with a 5-second timeout, opens the streams and waits for a reply.
 * Replies under 24 bytes are echoed back and waited on again, and longer ones call onStart.
 * sendCommand writes a frame pair on its own thread when connected, or reconnects when not and no
 * connect is in progress.
 */
package app.callback

import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.Arrays
import javax.net.SocketFactory
import kotlin.math.floor

class SocketConnection(private val callback: NetworkCallback) {

    private var lastCommandTime: Long = 0
    /**
     * True from connect until the handshake ends or fails; sendCommand checks it so it does not
     * start a second connect while one is running.
     */
    private var isConnecting = false
    private lateinit var connectionThread: Thread
    private var socket: Socket? = null
    private var dataOutStream: DataOutputStream? = null
    private var inputStream: InputStream? = null
    private val defaultBufferSize = 12
    /**
     * Sets how many bytes the next short reply echoes: it starts at 12, drops to 1 after the first
     * echo, and closeStreams restores it.
     */
    private var bufferSize = defaultBufferSize

    init {
        resetSocket()
    }

    /**
     * Closes any previous socket and creates a fresh unconnected one. If creation fails,
     * onComplete is called and the old, closed socket stays in place.
     */
    private fun resetSocket() {
        try {
            closeStreams()
            socket = SocketFactory.getDefault().createSocket()
        } catch (ex: IOException) {
            ex.printStackTrace()
            callback.onComplete()
        }
    }

    private fun onBufferLengthRead(bufferSize: Int) {
        println("on buffer length read! the buffer length is: $bufferSize")
        val buffer = ByteArray(bufferSize)
        try {
            println("on buffer length read! the buffer length is: $bufferSize")
            val read = inputStream!!.read(buffer, 0, bufferSize)
            println("and the buffer is :" + buffer.contentToString())

            // Replies under 24 bytes are not accepted. The first this.bufferSize bytes are written
            // back (12 on the first pass, zero-padded if fewer were read), the field drops to 1,
            // and awaitBufferSize runs again, recursing into this method. For example, a 10-byte
            // reply echoes 12 bytes, and the next short reply echoes 1 byte.
            if (read < 24) {
                val newBuffer = Arrays.copyOfRange(buffer, 0, this.bufferSize)
                this.bufferSize = 1
                write(newBuffer, true)
                println("buffer length is smaller then 24. Entering again")
                awaitBufferSize()
            } else {
                callback.onStart()
            }

            // Reached only after the nested wait returns, so isConnecting stays true through every
            // retry.
            isConnecting = false
        } catch (e: IOException) {
            notifyError(e)
            e.printStackTrace()
        }

    }

    private fun notifyError(e: IOException? = null) {
        isConnecting = false
        callback.onCompleteError(e)
    }

    private fun closeStreams() {
        try {
            if (dataOutStream != null) {
                dataOutStream!!.close()
            }
            // With no socket yet, as on the first call from init, this throws and the catch
            // swallows it.
            socket!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bufferSize = defaultBufferSize
        }

    }

    private fun write(commands: ByteArray, flush: Boolean) {
        try {
            dataOutStream!!.write(commands)
            if (flush) {
                dataOutStream!!.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            handleWriteError(e)
        }

    }

    private fun handleWriteError(e: IOException) {
        callback.onStartError(e)
    }

    private fun awaitBufferSize() {
        try {
            val time = System.currentTimeMillis()
            println("trying to readBufferSize. Read command time: $time")
            // Busy-polls with no sleep until data arrives. After more than 5000 ms without data it
            // reports a timeout through onCompleteError with no exception.
            while (inputStream!!.available() == 0) {
                val gap = System.currentTimeMillis() - time
                println("trying again. time gap: $gap")

                if (gap > 5000) {
                    println("readBufferSize time out")
                    notifyError()
                    return
                }
            }

            onBufferLengthRead(inputStream!!.available())
        } catch (e: IOException) {
            e.printStackTrace()
            println("readBufferSize exception")
            notifyError(e)
        }

    }

    private fun sendCommandAsync(command: Int) {

        Thread {
            // Integer division already truncates, so the floor call leaves the value unchanged.
            // For example, command 37 gives 2 + 0xE0 = 0xE2 and low byte 5, so the frame ends E2
            // 05.
            val decimal = command / 16 + 0xE0
            val number = floor(decimal.toDouble()).toInt()
            val commands = byteArrayOf(0x04, 0x01, 0x00, 0x00, 0x00, 0x00, number.toByte(), (command % 16).toByte())

            // The command frame goes out first, then a stop frame with byte 1 cleared.
            write(commands, false)
            val commands1 = Arrays.copyOfRange(commands, 0, 8)
            commands1[1] = 0x00.toByte()
            write(commands1, true)
            lastCommandTime = System.currentTimeMillis()
        }.start()
    }

    private fun canSendCommand(): Boolean {
        // True unless the last frame pair was sent within the current millisecond.
        var gap = System.currentTimeMillis() - lastCommandTime
        println("time gap: $gap")
        return gap > 0
    }

    fun connect(host: String, port: Int) {
        isConnecting = true
        resetSocket()
        connectionThread = Thread {
            try {
                println("connecting")
                // Prefixing a scheme lets URI parse out the host part; malformed input throws and
                // is reported through onError below.
                val encodedIp = URI.create("http://$host")
                socket!!.connect(InetSocketAddress(encodedIp.host, port), 5000)

                inputStream = socket!!.getInputStream()
                dataOutStream = DataOutputStream(socket!!.getOutputStream())
                awaitBufferSize()
            } catch (e: Exception) {
                e.printStackTrace()
                isConnecting = false
                callback.onError(e)
            }
        }
        connectionThread.start()
    }

    fun disconnect() {
        if (socket != null && socket!!.isConnected) {
            closeStreams()
            // Waits for the connect thread, whose pending socket call fails once the socket is
            // closed, before reporting onCancel.
            connectionThread.join()
            callback.onCancel()
        }
    }

    fun sendCommand(command: Int) {
        if (callback.getUrl() != null) {
            if (canSendCommand()) {
                if (socket!!.isConnected && !socket!!.isClosed) {
                    println("sendd socket connected. Sending!")
                    println("sendd $command")
                    sendCommandAsync(command)
                    println("sending command")
                } else if (!isConnecting) {
                    println("socket disconnected. Connecting")
                    // The port tried last is passed again.
                    connect(callback.getUrl()!!, callback.getPort())
                }
            }
        } else {
            callback.onCancel()
        }
    }

    val ipAddress: String?
        get() = socket?.inetAddress?.hostAddress

    fun close() {
        disconnect()
    }
}

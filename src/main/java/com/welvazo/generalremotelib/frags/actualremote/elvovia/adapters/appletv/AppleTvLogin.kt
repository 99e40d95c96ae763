/*
 * Logs into the TV on a worker thread and reports the outcome through LoginCallback. startLogin
 * starts a thread that configures the shared AppleTvClient singleton (host, port, a step level
 * chosen by device type, and the pairing GUID), waits three seconds and sends the login request.
 * Volley delivers the reply, which is posted to the main looper. readResponse unzips the reply at
 * step level 3, hex-encodes it and stores the last four bytes as the session id, resetting the
 * prompt id, before reporting true. An error reports false. Because the client is a singleton,
 * this setup is also used by later key sends.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

class AppleTvLogin(private val callback: LoginCallback) {


    /**
     * These static helpers take the AppleTvLogin instance explicitly, so the worker thread and the
     * main-looper callbacks report back to the instance that started the login.
     */
    companion object {

        private fun runLogin(
            device: AppleTvDevice,
            atvLogin: AppleTvLogin
        ){
            val connector = runSetup(device)
            // Blocks only the worker thread, for three seconds, before the login request is sent.
            Thread.sleep(3000)
            connector.login(
                Response.Listener<ByteArrayInputStream> { response ->
                    onDeviceConnected(atvLogin, device, response)
                },
                Response.ErrorListener { error -> onConnectionError(atvLogin, error) }
            )
        }

        private fun runSetup(device: AppleTvDevice): AppleTvClient {
            val instance = AppleTvClient.getInstance()
            instance.setHost(device.ipAddress)
            instance.setPort(device.port)
            // Level 3 goes to type "AppleTV" and level 4 to every other type; readResponse later
            // reads this level to decide whether to unzip the reply.
            instance.setStepLevel(if (device.type == "AppleTV") 3 else 4)
            // the GUID this phone announces as cmpg when pairing (ApplePairer)
            instance.setPairingGuid("A480C2B1BBAB1C0D")
            return instance
        }

        private fun onDeviceConnected(
            atvLogin: AppleTvLogin,
            device: AppleTvDevice,
            response: ByteArrayInputStream
        ) {
            Log.d("remote_log", "connected to device")
            // The response is handled on the main thread, because the callback may attach the
            // pairing dialog.
            Handler(Looper.getMainLooper()).post { onResponse(atvLogin, device, response) }
        }


        private fun onConnectionError(atvLogin: AppleTvLogin, error: VolleyError) {
            Handler(Looper.getMainLooper()).post { notifyFailure(atvLogin) }
            Log.d("remote_log", "connection to device failed")
        }

        private fun onResponse(
            atvLogin: AppleTvLogin,
            device: AppleTvDevice,
            response: ByteArrayInputStream
        ) {
            atvLogin.readResponse(device, response)
        }

        private fun notifyFailure(atvLogin: AppleTvLogin) {
            // Reporting false is what makes the adapter start pairing.
            atvLogin.callback.onResult(false)
        }
    }

    interface LoginCallback {
        fun onResult(result: Boolean)
    }

    private fun readResponse(device: AppleTvDevice, byteStream: ByteArrayInputStream) {
        var code: Int
        var data: InputStream = byteStream
        try {
            val connector: AppleTvClient = AppleTvClient.getInstance()
            // Level 3 replies are gzip-compressed; replies at any other level are read as they
            // are.
            if (connector.getStepLevel() == 3) {
                data = GZIPInputStream(byteStream)
            }
            val sb = StringBuilder()

            while (true) {
                code = data.read()
                if (code <= -1) {
                    break
                }
                // Each byte becomes two lowercase hex digits, zero-padded, e.g. 0x0a becomes "0a".
                var hex = Integer.toHexString(code)
                if (hex.length < 2) {
                    hex = "0$hex"
                }
                sb.append(hex)
            }
            val codeString = sb.toString()
            // the session id is the last 4 bytes of the response
            val sessionStr = codeString.substring(codeString.length - 8)
            // Read as Long, since eight hex digits above 7fffffff overflow Int; the Int passed on
            // keeps the same 32 bits.
            val session = sessionStr.toLong(radix = 16)

            if (session > -1) {
                // The prompt counter starts again at 0 for the new session.
                connector.setPromptId(0)
                // toInt keeps the low 32 bits, e.g. 0x89abcdef = 2309737967 becomes -1985229329.
                connector.setSessionId(session.toInt())
            }
            callback.onResult(true)
        } catch (e: IOException) {
            // On IOException the error is only printed, and the callback is called with neither
            // true nor false.
            e.printStackTrace()
        }
    }

    fun startLogin(device: AppleTvDevice) {
        System.out.println()
        // The network call and the three-second wait run on a new thread rather than the caller's
        // thread.
        Thread {
            runLogin(device, this)
        }.start()
    }


}

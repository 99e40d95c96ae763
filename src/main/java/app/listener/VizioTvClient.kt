/*
 * Sends JSON requests over HTTPS to a TV at the address given to setAddress, and reports each
 * outcome to a RemoteStateListener on the main thread. Each public method builds a GET or PUT,
 * enqueues it on OkHttp, hands the reply body to ResponseParser and posts the parsed value through
 * handler. Pairing requests go without an AUTH header. Input and key requests send a token as
 * AUTH, taken from a parameter or, in checkCurrentInput, from SharedPrefs. A transport failure is
 * reported with the same value a failed parse gives: false, null or an empty list.
 */
package app.listener

import network2.HttpClientFactory
import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class VizioTvClient(private val callback: RemoteStateListener) {

    /**
     * Content type of every PUT body built by buildPutRequest.
     */
    private val mediaType = MediaType.parse("application/json; charset=utf-8")
    private val client: OkHttpClient = HttpClientFactory.createUnsafeClient()
    /**
     * setAddress must run before any request method, or reading this lateinit field throws
     * UninitializedPropertyAccessException before anything is sent.
     */
    private lateinit var addressRoot: String

    /**
     * OkHttp runs Callback methods on its own worker threads, so every listener call is posted
     * through this main-looper handler instead of being made directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val parser = ResponseParser()

    /**
     * GET requests always carry the AUTH header.
     */
    private fun buildGetRequest(url: String, token: String): Request =
        Request.Builder()
            .url(url)
            .get()
            .header("AUTH", token)
            .build()

    /**
     * The AUTH header is added only for a non-null token, so the pairing calls, which pass none,
     * send no header.
     */
    private fun buildPutRequest(json: JSONObject, url: String, token: String? = null): Request {
        val body = RequestBody.create(mediaType, json.toString())
        return Request.Builder()
            .url(url)
            .put(body)
            .apply { token?.let { header("AUTH", it) } }
            .build()
    }

    /**
     * Unlike the other authorised calls, the token is read from SharedPrefs at call time. The
     * listener learns only whether STATUS.RESULT was SUCCESS, not which input is current.
     */
    fun checkCurrentInput() {
        val token = SharedPrefs.getInstance().getVizioToken()
        val url = "$addressRoot/menu_native/dynamic/tv_settings/devices/current_input"
        val request = buildGetRequest(url, token)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onInputCheckResult(false) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // A missing body reaches isSuccess as null and is reported as false.
                    val body = response.body()?.string()
                    val succeeded = parser.isSuccess(body)
                    handler.post { callback.onInputCheckResult(succeeded) }
                }
            })
        } catch (e: IOException) {
            // This branch and each one like it calls a report method that prints the stack trace
            // and sends the same value as onFailure. The call is made inside handler.post, so it
            // also runs on the main thread.
            handler.post { reportStatusFailure(e) }
        }
    }

    /**
     * Both a failed request and a reply with no readable names deliver an empty list, so the
     * listener cannot tell them apart.
     */
    fun fetchInputNames(vizioToken: String) {
        val url = "$addressRoot/menu_native/dynamic/tv_settings/devices/name_input"
        val request = buildGetRequest(url, vizioToken)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post {
                        callback.onInputNamesReceived(arrayListOf<String>())
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body()!!.string()
                    // The list is built on the OkHttp thread and only handed over on the main
                    // thread.
                    val names = parser.parseInputNames(body)
                    println(body)
                    handler.post {
                        callback.onInputNamesReceived(names)
                    }
                }
            })
        } catch (e: IOException) {
            handler.post { reportInputListFailure(e) }
        }
    }

    fun setAddress(ip: String, port: Int) {
        addressRoot = "https://$ip:$port"
    }

    /**
     * Success here means only that an HTTP response arrived. The body is never parsed, so a reply
     * reporting an error status still yields true.
     */
    fun cancelPairing(cancelPairingJson: JSONObject) {
        val url = "$addressRoot/pairing/cancel"
        val request = buildPutRequest(cancelPairingJson, url)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onCancelPairingResult(false) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read and discarded; string() also closes the response.
                    response.body()!!.string()
                    handler.post { callback.onCancelPairingResult(true) }
                }
            })
        } catch (e: IOException) {
            handler.post { reportCancelFailure(e) }
        }
    }

    /**
     * Writes to the same current_input path that checkCurrentInput and fetchHashVal read, sending
     * the vizioToken as AUTH.
     */
    fun setCurrentInput(commandKeyJson: JSONObject, vizioToken: String) {
        val url = "$addressRoot/menu_native/dynamic/tv_settings/devices/current_input"
        val request = buildPutRequest(commandKeyJson, url, vizioToken)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onCommandResult(false) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body()!!.string()

                    println(body)
                    // The success flag is delivered through onCommandResult, the same callback
                    // sendKeyCommand uses.
                    val succeeded = parser.isSuccess(body)
                    handler.post { callback.onCommandResult(succeeded) }
                }
            })
        } catch (e: IOException) {
            handler.post { reportCommandFailure(e) }
        }
    }


    /**
     * The same token parameter could also come from the SharedPrefs value used in
     * checkCurrentInput; nothing here ties them together.
     */
    fun fetchHashVal(vizioToken: String) {
        // Reads the same current_input endpoint as checkCurrentInput, but extracts HASHVAL. The
        // value, or null on any failure, arrives through onHashValReceived.
        val url = "$addressRoot/menu_native/dynamic/tv_settings/devices/current_input"
        val request = buildGetRequest(url, vizioToken)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onHashValReceived(null) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body()!!.string()
                    // Null means HASHVAL was missing or ITEMS was empty, as well as a malformed
                    // body.
                    val hashVal = parser.parseHashVal(body)
                    println(body)
                    handler.post {
                        callback.onHashValReceived(hashVal)
                    }
                }
            })
        } catch (e: IOException) {
            handler.post { reportHashFailure(e) }
        }
    }

    /**
     * A transport failure posts null, the same value as an unparsable or tokenless reply, so the
     * listener receives either a PairingResult or null.
     */
    fun pairDevice(pairingPairJson: JSONObject) {
        val url = "$addressRoot/pairing/pair"
        val request = buildPutRequest(pairingPairJson, url)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onPairingResult(null) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body()?.string()
                    val authToken = parser.parsePairingResult(body!!)
                    // Receives a PairingResult whose authToken holds the auth token, or null if the
                    // reply could not be parsed.
                    handler.post { callback.onPairingResult(authToken) }
                }
            })
        } catch (e: IOException) {
            handler.post { reportPairFailure(e) }
        }
    }

    fun sendKeyCommand(commandKeyJson: JSONObject, vizioToken: String) {
        // The path ends with a slash, unlike the other endpoints.
        val url = "$addressRoot/key_command/"
        val request = buildPutRequest(commandKeyJson, url, vizioToken)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onCommandResult(false) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body()!!.string()
                    println(body)
                    // A reply is counted as success only when STATUS.RESULT is SUCCESS. Any other
                    // result, or a body that cannot be parsed, posts false.
                    val succeeded = parser.isSuccess(body)
                    handler.post { callback.onCommandResult(succeeded) }
                }
            })
        } catch (e: IOException) {
            handler.post { reportKeyFailure(e) }
        }
    }

    /**
     * No AUTH header is sent. The PairingChallenge posted back carries the pairing token and
     * challenge type that parsePairingStart read from ITEM.
     */
    fun startPairing(pairingStartJson: JSONObject) {
        val url = "$addressRoot/pairing/start"
        val request = buildPutRequest(pairingStartJson, url)

        try {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onPairingStarted(null) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // parsePairingStart throws on malformed JSON, so only a well-formed body
                    // yields the token and challenge object; any other body gives null.
                    val body = response.body()?.string()
                    // The catch also covers the body!! assertion, so a missing body becomes null
                    // instead of an exception on the OkHttp thread.
                    val tokenAndChallenge = try { parser.parsePairingStart(body!!) } catch (e: Exception) { null }

                    handler.post { callback.onPairingStarted(tokenAndChallenge) }
                }
            })
        } catch (e: IOException) {
            handler.post { reportPairingStartFailure(e) }
        }
    }

    /**
     * Each report method pairs one public request method with its listener callback. Each is
     * reached only from that method's catch branch, via handler.post, so the listener call stays
     * on the main thread.
     */
    private fun reportStatusFailure(e: IOException) {
        e.printStackTrace()
        callback.onInputCheckResult(false)
    }

    private fun reportInputListFailure(e: IOException) {
        e.printStackTrace()
        callback.onInputNamesReceived(arrayListOf<String>())
    }

    private fun reportCancelFailure(e: IOException) {
        e.printStackTrace()
        callback.onCancelPairingResult(false)
    }

    /**
     * Used by setCurrentInput; reportKeyFailure sends the same false through onCommandResult for
     * sendKeyCommand.
     */
    private fun reportCommandFailure(e: IOException) {
        e.printStackTrace()
        callback.onCommandResult(false)
    }

    private fun reportHashFailure(e: IOException) {
        e.printStackTrace()
        callback.onHashValReceived(null)
    }

    private fun reportPairFailure(e: IOException) {
        e.printStackTrace()
        callback.onPairingResult(null)
    }

    private fun reportKeyFailure(e: IOException) {
        e.printStackTrace()
        callback.onCommandResult(false)
    }

    /**
     * Posts null, the same value startPairing's onFailure and a malformed reply produce.
     */
    private fun reportPairingStartFailure(e: IOException) {
        e.printStackTrace()
        callback.onPairingStarted(null)
    }

    companion object
}

/*
 * Connects to a TV at a given IP address and then sends it key presses and input changes. It
 * either reuses a saved token and port or scans candidate ports and pairs with a code the user
 * types. Client callbacks drive the flow. connect leads to tryNextPort and then
 * onCancelPairingResult, which either moves to the next port or starts pairing. onPairingStarted
 * saves the challenge and shows the prompt, onValue sends the code, and onPairingResult saves the
 * token and port. Input switching chains setCurrentInput, onInputNamesReceived and
 * onHashValReceived. connect must run first, since every path needs ipAddress.
 */
package app.remote

import app.lazy.ValuePair
import app.listener.RemoteStateListener
import app.listener.VizioTvClient
import app.remote5.CacheManager
import app.remote5.PortSelector
import app.store.SharedStore
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import remote.json.RemoteJsonBuilder
import app.remote8.ConnectionListener
import res.StringIds

class RemoteConnection(private val callback: ConnectionListener) : RemoteStateListener, StringListener {
    private val deviceName = "Vizio"
    private val deviceId  = "vizio_id"
    /**
     * portIndex walks this array in order, and onPairingResult treats any port not in
     * DEFAULT_PORTS as coming from the extra range.
     */
    private val ports = PortSelector.selectPorts(DEFAULT_PORTS, rangeSize = 1000)

    companion object {
        private val DEFAULT_PORTS = arrayOf(7345, 1234, 2870, 5101, 7892, 8009, 8099, 9000, 9080, 13000, 52113)
    }

    private val client = VizioTvClient(this)
    private val jsonFactory = RemoteJsonBuilder()

    private var portIndex = 0
    /**
     * Holds the port currently being tried, or 0 after resetPortScan; onPairingResult saves it
     * with the token.
     */
    private var port = 0
    private var pairingDialog: TextInputDialog? = null
    /**
     * Set by abortConnection; while true, a successful onCancelPairingResult does not start
     * pairing.
     */
    private var connectionFailed = false
    private lateinit var ipAddress: String
    private var inputsList = arrayListOf<String>()
    /**
     * Rotates through inputsList: each hash reply advances it, so with inputs [A, B, C] and
     * currentInput 2, C is sent, the index becomes 3, and the next name list wraps it to 0.
     */
    private var currentInput = 0
    /**
     * When non-null and present in inputsList, this name overrides the rotation in
     * onHashValReceived.
     */
    private var selectedInput: String? = null

    /**
     * The dialog is created once and reused; this object is passed as its listener, so onValue
     * receives the entered code.
     */
    private fun showPairingPrompt() {
        if (pairingDialog == null) {
            pairingDialog = TextInputDialog(callback.getContext(), this, 2)
        }

        callback.setDialogActions(pairingDialog!!)
    }

    private fun connectToPort(port: Int) {
        client.setAddress(ipAddress, port)
    }

    /**
     * With the token null, the next connect takes the port-scan branch, and with the -10 markers,
     * onValue aborts until a new challenge arrives.
     */
    private fun clearVizioPrefs() {
        CrashReporter.reportFabric("clearing vizio prefs")
        SharedPrefs.getInstance().vizioToken = null
        SharedPrefs.getInstance().lastConnectedSmartDeviceId = null
        SharedPrefs.getInstance().vizioLastUsedPort = 0
        SharedPrefs.getInstance().vizioLastPairingToken = -10
        SharedPrefs.getInstance().vizioLastChallengeType = -10
    }

    private fun PairingChallenge.isBlocked(): Boolean {
        return this.result == "BLOCKED"
    }

    private fun abortConnection() {
        CrashReporter.reportFabric("connection failed. exiting in method")
        connectionFailed = true
        callback.onConnectionFailed()
    }

    // this method reports the info about the pairing state
    private fun reportPairingResult(success: Boolean) {
        // Requires the callback to return a non-null name, otherwise this throws.
        SharedStore.putValue("device name", callback.getName()!!)
        // the range starts with the first port after the default ones
        SharedStore.putValue("ports range", "from " + ports[DEFAULT_PORTS.size] + " to " + ports.last())
        SharedStore.putValue("success", success)
        if (success) {
            SharedStore.putValue("success port", port.toString())
        }
        SharedStore.loadPathAndClear("vizio/vizio_crashes")
    }

    private fun allPortsTried(): Boolean {
        return portIndex >= ports.size
    }

    private fun retryPairing() {
        callback.getContext()?.let {
            CacheManager.showMessage(it, it.getString(StringIds.wrongPairingMessage))
            CrashReporter.reportFabric("seems like the user paired wrong! asking again")
            showPairingPrompt()
        }
    }

    private fun resetPortScan() {
        CrashReporter.reportFabric("clearing ports")
        portIndex = 0
        port = 0
    }

    private fun sendPairingRequest() {
        // The reply arrives in onCancelPairingResult, where false moves on to the next port and
        // true starts pairing on this port.
        client.cancelPairing(jsonFactory.buildDeviceInfo(this.deviceName, this.deviceId))
    }

    override fun onValue(userInput: String) {
        // -10 marks a missing pairing token
        if (SharedPrefs.getInstance().vizioLastPairingToken != -10) {
            CrashReporter.reportFabric("I got the input $userInput from the user. Sending it to the TV")
            // Sends the code along with the challenge type and token that onPairingStarted saved.
            client.pairDevice(jsonFactory.buildPairingResponse(deviceId, SharedPrefs.getInstance().vizioLastChallengeType, userInput, SharedPrefs.getInstance().vizioLastPairingToken))
        } else {
            CrashReporter.reportFabric("I got the input $userInput from the user but the vizio pairing token is missing. EXISTING!")
            this.abortConnection()
        }
    }

    private fun tryNextPort() {
        // Requires portIndex < ports.size. connect() resets it to 0, and onCancelPairingResult checks it before
        // calling again.
        port = ports[portIndex]
        connectToPort(port)
        // Cleared for each new port so that onCancelPairingResult(true) can start pairing again after an
        // earlier abort.
        connectionFailed = false
        sendPairingRequest()
    }

    override fun onInputCheckResult(success: Boolean) {
        // This is the reply to checkCurrentInput on the saved-token path of connect.
        if (success) {
            callback.onConnected()
        }else {
            println("seems like the status check failed. Will clear the token and initSearchAdapter first connection")
            clearVizioPrefs()
            // After clearVizioPrefs the token is null, so this connect scans ports instead of
            // repeating the same check.
            connect(ipAddress)
        }
    }

    fun setCurrentInput(name: String? = null) {
        selectedInput =name
        // Starts the input chain, which continues in onInputNamesReceived and then
        // onHashValReceived.
        client.fetchInputNames(SharedPrefs.getInstance().vizioToken)
    }

    fun sendKeyCode(codeSetAndCode: ValuePair<Int, Int>) {
        val codeSet = codeSetAndCode.first()
        val code = codeSetAndCode.second()
        CrashReporter.reportFabric("sending the code set " + codeSet + " and the code: " + code)
        // The client's reply comes to onCommandResult, where a failure disconnects.
        client.sendKeyCommand(jsonFactory.buildKeyPress(codeSetAndCode), SharedPrefs.getInstance().vizioToken)
    }

    fun connect(ipAddress: String) {
        this.ipAddress = ipAddress
        // Resets before either branch, so a scan always starts at ports[0].
        this.resetPortScan()
        this.callback.onReady()
        val vizioToken = SharedPrefs.getInstance().vizioToken
        if (vizioToken != null) { //if there is a token a port should also be
            // Reuses the port saved together with the token in onPairingResult.
            connectToPort(SharedPrefs.getInstance().vizioLastUsedPort)
            client.checkCurrentInput()
        } else {
            this.tryNextPort()
        }
    }

    override fun onCommandResult(success: Boolean) {
        if (!success) {
            disconnect()
        }
    }

    override fun onInputNamesReceived(inputs: java.util.ArrayList<String>) {
        print("asked to read inputs done!")
        inputsList = inputs
        if (!inputsList.isEmpty()) {
            // Wraps back to 0 when the list has shrunk or onHashValReceived has moved past the end, which
            // keeps inputsList[currentInput] in range.
            if (currentInput >= inputsList.size) {
                currentInput = 0
            }
            client.fetchHashVal(SharedPrefs.getInstance().vizioToken)
        }
    }

    override fun onCancelPairingResult(success: Boolean) {
        if (!success) {
            // A false result moves on to the next port. Once every port has been tried, the
            // connection is abandoned.
            portIndex++
            if (allPortsTried()) {
                this.abortConnection()
            } else {
                this.tryNextPort()
            }
        }else {
            // Skips pairing if an abort happened on this port since tryNextPort.
            if (!connectionFailed) {
                CrashReporter.reportFabric("sending pairing request!")
                client.startPairing(jsonFactory.buildDeviceInfo(this.deviceName, this.deviceId))
            }
        }
    }

    override fun onPairingStarted(state: PairingChallenge?) {
        if (state == null) {
            this.abortConnection()
        }else {
            // A blocked challenge shows the prompt without replacing the stored token, so onValue
            // reuses the previous challenge or aborts if none was saved.
            if (state.isBlocked()) {
                this.showPairingPrompt()
            }else {
                SharedPrefs.getInstance().vizioLastPairingToken = state.pairingToken
                SharedPrefs.getInstance().vizioLastChallengeType = state.challengeType
                this.showPairingPrompt()
            }
        }
    }

    override fun onHashValReceived(hashVal: Long?) {
        if (hashVal != null) {
            // An index past the end cannot occur here, because onInputNamesReceived wraps
            // currentInput before requesting the hash.
            val name = if (selectedInput != null && inputsList.contains(selectedInput)) selectedInput!! else inputsList[currentInput]
            client.setCurrentInput(jsonFactory.buildModifyRequest(name, hashVal), SharedPrefs.getInstance().vizioToken)
            currentInput++
        }
    }

    override fun onPairingResult(pairingResult: PairingResult?) {
        CrashReporter.reportFabric("got response from the tv about the user input")
        if (pairingResult != null) {
            if (pairingResult.authToken != null) {
                SharedPrefs.getInstance().vizioToken = pairingResult.authToken
                // Saved so that a later connect can skip the scan and connect to this port
                // directly.
                SharedPrefs.getInstance().vizioLastUsedPort = port
                CrashReporter.reportFabric("seems like all good! reporting connection successful")
                // Only ports found in the extra range are reported, together with the range
                // bounds.
                if (!DEFAULT_PORTS.contains(port)) {
                    this.reportPairingResult(true)
                }
                callback.onConnected()
            } else {
                // A reply without a token re-shows the prompt, and the stored challenge stays
                // valid for the next attempt.
                this.retryPairing()
            }
        }else {
            this.abortConnection()
        }
    }

    fun disconnect() {
        CrashReporter.reportFabric("called disconnect")
        callback.onDisconnected()
    }
}

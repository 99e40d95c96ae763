package app.remote8

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.EditText
import app.instructions.ActionDialogListener
import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import app.res.ViewIds
import com.connectsdk.discovery.DiscoveryManager
import com.welvazo.generalremotelib.tools.views.RippleView
import org.robolectric.Robolectric
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import org.robolectric.Shadows.shadowOf
import tvstandin.SsdpResponderStandIn
import java.net.ServerSocket
import java.time.Duration

/** Stands where the search presenter stands for an adapter in the adapter tests; records what it is told. */
class RecordingConnectionListener(private val context: Context) : RemoteDeviceListener {
    /**
     * Written from adapter callbacks and read by tests through waitUntil polling.
     */
    val found = ArrayList<ElvoViaItem>()
    val dialogs = ArrayList<DialogActions>()
    var connectedName: String? = null
    var failures = 0
    var lost = 0
    var searchesDone = 0

    override fun onConnectionLost() { lost++ }
    override fun onDeviceFound(remote: ElvoViaItem) { found.add(remote) }
    override fun onConnectionAttemptFailed(errorCode: Int?, deviceName: String?) { failures++ }
    override fun getContext(): Context = context
    override fun onDisconnected() {}
    override fun onEvent(actions: DialogActions) { dialogs.add(actions) }
    override fun onSearchFinished() { searchesDone++ }
    override fun onCancel() {}
    override fun onDeviceConnected(message: String) { connectedName = message }

    companion object {
        /** Runs the main looper until the condition holds (10 s at most). */
        fun waitUntil(condition: () -> Boolean) {
            // The deadline runs on the wall clock, not looper time. On timeout, check throws
            // IllegalStateException("timed out").
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                // Each pass runs what the adapter posted to the main thread, then sleeps so its
                // network threads can get on.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /**
         * Port 0 lets the OS pick a free port. The socket is closed on return, so another socket
         * may take the port before the caller binds it.
         */
        fun freePort(): Int = ServerSocket(0).use { it.localPort }

        /**
         * Points discovery at an SSDP responder that answers [filter] with [location], lets the adapter
         * find the device as the search screen does and starts connecting to the first one found.
         * The responder is handed back for the test to close.
         */
        fun findAndConnect(adapter: RemoteDevice, context: Context, filter: String, location: String): Pair<RecordingConnectionListener, SsdpResponderStandIn> {
            val ssdp = SsdpResponderStandIn().answer(filter, location)
            // A JVM-wide system property: it stays set for every later test in the same process.
            System.setProperty(DiscoveryManager.SSDP_ADDRESS_PROPERTY, ssdp.address())
            val listener = RecordingConnectionListener(context)
            adapter.registerListener(listener)
            adapter.connect(context)
            waitUntil { listener.found.isNotEmpty() }
            // Connects to the first device found only; the caller must close the returned
            // responder.
            listener.found[0].connect()
            return listener to ssdp
        }

        /** Shows the dialog an adapter asked for, types the text and taps submit, as a user would. */
        fun typeIntoDialog(actions: DialogActions, text: String) {
            // A throwaway activity for each call, because the dialog needs an activity window to
            // show in.
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val dialog = InstructionsDialog(activity, actions, object : ActionDialogListener {
                override fun onDialogShown() {}
                override fun onDialogDismissed() {}
            })
            dialog.show()
            dialog.findViewById<EditText>(ViewIds.inputField)!!.setText(text)
            dialog.findViewById<RippleView>(ViewIds.submitButton)!!.performClick()
            // Two seconds of looper time lets the submit handling and any dismissal run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
    }
}

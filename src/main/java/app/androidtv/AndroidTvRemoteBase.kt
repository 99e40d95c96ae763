/*
 * Turns each discovered name and IP address into a device item and hands it, on the main thread,
 * to the single-argument onDeviceFound overload. Start and stop go to the manager held in the
 * controller's companion object.
 */
package app.androidtv

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.keymap.RemoteCommands
import app.remote8.AutoOffTimer
import com.google.android.tv.support.remote.discovery.DeviceInfo

abstract class AndroidTvRemoteBase : AutoOffTimer(), RemoteCommands {
    companion object {}

    private lateinit var context: Context
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onStopRemote() {
        onSearchFinished()
    }

    /**
     * Discovered devices are wrapped as a DeviceInfo URI on the calling thread and handed to
     * onDeviceFound on the main thread.
     */
    override fun onDeviceFound(name: String?, ipAddress: String?) {

        val deviceListItem =
            ContactableDevice(DeviceInfo.fromUri(buildTcpUri(name, ipAddress)))
        // The item is built on the calling thread. Only the callback is posted to the main looper.
        mainHandler.post({ addDeviceOnMainThread(this, deviceListItem) })
    }

    override fun onStart(context: Context) {
        this.context = context
        // androidTvManager is lateinit. It must be set before this runs (the controller's connect
        // calls initManager first), or access throws UninitializedPropertyAccessException.
        AndroidTvRemoteController.androidTvManager.connect()
    }

    override fun onStopped() {
        AndroidTvRemoteController.androidTvManager.stop()
    }

    private fun buildTcpUri(name: String?, ipAddress: String?): Uri {
        val uri = Uri.parse("tcp://$ipAddress:6466/_androidtvremote2._tcp.#" + Uri.encode(name))
        return uri
    }

    private fun addDeviceOnMainThread(
        androidTvBaseController: AndroidTvRemoteBase,
        contactableDevice: ContactableDevice
    ) {
        androidTvBaseController.onDeviceFound(contactableDevice)
    }
}

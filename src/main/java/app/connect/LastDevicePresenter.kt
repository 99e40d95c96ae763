package app.connect

import android.os.Handler
import com.welvazo.generalremotelib.remotes.ElvoViaItem
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import res.StringIds

/**
 * Shows the last connected device name, finishes on a ripple tap and hands a found
 * remote back to the screen when it is the last connected device.
 */
class LastDevicePresenter(private val callback: RemoteScreen) {

    private val handler = Handler()
    private var pendingRunnable: Runnable? = null

    fun bind() {
        callback.setDisplayMode(1)

        showLastDeviceName()
        callback.getAnimationView().playAnimation()
        callback.getRippleView().setOnRippleCompleteListener {
            finishSetup()
        }
    }

    fun reconnectIfLast(elvoViaItem: ElvoViaItem, remoteId: String) {
        val savedDeviceId = SharedPrefs.getInstance().lastConnectedSmartDeviceId
        // Built the same way as the id stored after a connection, friendly name plus "_" plus a
        // suffix, so an exact string match means this remote is the last connected device.
        val currentDeviceId = elvoViaItem.contactableDevice.name + "_" + remoteId
        if (currentDeviceId == savedDeviceId) {
            callback.bindRemote(elvoViaItem)
        }
    }

    fun finishSetup() {
        // A pending runnable is dropped before teardown so it cannot fire after setup has
        // finished.
        pendingRunnable?.let { handler.removeCallbacks(it) }

        callback.clearConnecting()
        callback.showIntro()
        callback.resetAnimation()
        callback.setIdle(true)
        // The saved device id is cleared before the presenter is released, so a later
        // reconnectIfLast match on the old id is no longer possible.
        RemoteUtils.clearLastConnectedDevice()
        callback.releasePresenter()
    }

    private fun showLastDeviceName() {
        val deviceId = SharedPrefs.getInstance().lastConnectedSmartDeviceId
        // The stored id is "<device name>_<model>"
        val parts = deviceId.split("_")
        // Split on every "_", so a device name that itself contains "_" is cut at its first
        // underscore; for "Living_Room_X1" only "Living" is shown.
        val deviceName = parts[0]
        val message = callback.getContext().getString(StringIds.lastDeviceTitle, deviceName)
        callback.getLabelView().setText(message)
    }
}

/*
 * Callbacks through which a connection obtains its context and reports discovery, connection state
 * and failures. Only getContext and the found, disconnected, connected, search-finished and
 * failure events must be implemented; the rest default to no-ops, null or an empty name.
 */
package app.remote8

import android.content.Context
import app.ids.StringIds
import app.instructions.DialogActions
import app.remote.devices.DeviceListItem

interface ConnectionListener {
    fun getContext(): Context?
    fun getRemoteId(): String? {
        return null
    }

    fun getName(): String? {
        return ""
    }

    fun setDialogActions(dialogActions: DialogActions) {

    }

    fun onDeviceFound(remoteDeviceId: DeviceListItem)
    fun onDisconnected()
    fun onConnected()
    fun onSearchFinished()
    fun onReady() {}

    fun onConnectionFailed(errorCode: Int? = StringIds.connectionFailed, errorMessage: String? = null)

    fun showMessage(msg: String) {

    }
}

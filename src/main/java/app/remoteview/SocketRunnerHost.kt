package app.remoteview

import android.content.Context
import app.instructions.DialogActions

/**
 * What a socket runner reports to: its dialogs, success (onRunnerConnected), failure (onRunnerFailed) and
 * the end of a connection (onClosed).
 */
interface SocketRunnerHost {
    fun showDialog(dialogActions: DialogActions)
    fun onRunnerConnected(socketRunner: SocketRunner)
    /**
     * A null address makes SamsungSocketRunner fail before opening a socket.
     */
    fun getIpAddress(): String?
    fun onClosed()
    fun reload()
    fun getContext(): Context?
    fun onRunnerFailed(failedRunner: SocketRunner?)
}

package app.remoteview

import android.content.Context
import app.instructions.DialogActions

/**
 * What a socket runner reports to: its dialogs, success (attachView), failure (detachView) and the
 * end of a connection (close).
 */
interface RemoteWizardHost {
    fun setCallback(dialogActions: DialogActions)
    fun attachView(socketRunner: RemoteLoadingView)
    fun getRemoteKey(): String?
    fun close()
    fun reload()
    fun getContext(): Context?
    fun detachView(dismissedView: RemoteLoadingView?)
}

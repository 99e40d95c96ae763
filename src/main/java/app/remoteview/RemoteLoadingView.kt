package app.remoteview

/**
 * A socket runner as ConnectionManager drives it: onStop connects, onStart closes, showMessage
 * sends a key.
 */
interface RemoteLoadingView {
    fun onStop()
    fun onStart()
    fun showMessage(key: String)
}

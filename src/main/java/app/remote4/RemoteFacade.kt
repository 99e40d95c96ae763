/*
 * Switches the host's remote screen on or off by passing a boolean to its setEnabled.
 */
package app.remote4

import app.remote8.RemoteHost

class RemoteFacade(private val actualRemoteInterface: RemoteHost) {
    fun enableRemote() {
        actualRemoteInterface.screen.setEnabled(true)
    }

    fun disableRemote() {
        actualRemoteInterface.screen.setEnabled(false)
    }
}

package elvovia.connect

import com.welvazo.generalremotelib.remotes.ElvoViaItem

/**
 * Receives the device row the user tapped.
 */
interface ConnectDialogView {
    /**
     * Called with the row the user tapped in the device list.
     */
    fun onRemoteConnect(elvoViaItem: ElvoViaItem)
}

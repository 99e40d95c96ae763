/*
 * The dialog calls back for its buttons, for being shown and dismissed, and for found or picked
 * devices; getOverlayText alone returns a value.
 */
package elvovia.connect

import com.welvazo.generalremotelib.remotes.ElvoViaItem

/**
 * What the search dialog asks of its owner.
 */
interface SearchDialogListener {
    fun onBackClicked()
    fun onDisconnectClicked()
    fun getOverlayText(): String
    fun onRetryClicked()
    fun onDismissed()
    fun onShown()
    fun onRemoteFound(elvoViaItem: ElvoViaItem)
    fun showIntro()
    fun onRemoteConnect(elvoViaItem: ElvoViaItem)
    fun onWifiClicked()
}

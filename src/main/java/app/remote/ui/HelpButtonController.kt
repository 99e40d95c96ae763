/*
 * Switches the remote's help button between a show icon that opens a HelpDialog and a hide icon
 * that calls the host's onReady. The dialog is created lazily on first show and reused after that.
 * Dismissing it also calls onReady, so both ways of hiding help end in the same host callback.
 */
package app.remote.ui

import android.view.View
import help.HelpDialog
import app.remote8.RemoteHost
import res.DrawableIds

class HelpButtonController(private val callback: RemoteHost) : HelpDialog.Callback {
    private val showIconRes: Int = DrawableIds.showHelpIcon
    private val hideIconRes: Int = DrawableIds.hideHelpIcon
    private var dialog: HelpDialog? = null

    private fun setIcon(iconRes: Int) {
        callback.remoteManager.helpButton?.setImageResource(iconRes)
    }

    private fun onShowClick(view: View) {
        showDialog()
    }

    private fun onHideClick(view: View) {
        notifyDismiss()
    }

    private fun showDialog() {
        if (dialog == null && callback.hostContext != null) {
            dialog = HelpDialog(callback.hostContext!!, this)
        }
        dialog!!.show()
    }

    private fun notifyDismiss() {
        callback.onReady()
    }

    /**
     * Each call replaces the click listener, so the icon and its action always match the last
     * state set.
     */
    fun setState(shouldShow: Boolean) {
        if (shouldShow) {
            setIcon(showIconRes)
            callback.remoteManager.helpButton.setOnClickListener { view -> onShowClick(view) }
        } else {
            setIcon(hideIconRes)
            callback.remoteManager.helpButton.setOnClickListener { view -> onHideClick(view) }
        }
    }

    override fun onDialogDismissed() {
        notifyDismiss()
    }
}

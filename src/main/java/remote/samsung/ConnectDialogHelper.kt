/*
 * Supplies the connect layout to the instructions dialog and, once attached, makes that dialog
 * wrap its content and ignore back presses and outside taps, so only dismissDialog closes it. The
 * dialog is held weakly.
 */
package remote.samsung

import android.view.ViewGroup
import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import java.lang.ref.WeakReference
import res.LayoutIds

class ConnectDialogHelper(private val callback: ConnectCallback) : DialogActions {

    private lateinit var dialog: WeakReference<InstructionsDialog>
    private var dialogShown = false

    override fun release() {
        super.release()
        dialogShown = false
    }

    /**
     * Does nothing if the dialog has already been garbage collected.
     */
    fun dismissDialog() {
        if (dialog.get() != null) {
            dialog.get()!!.dismiss()
        }
    }

    override val layoutResId: Int
        get() = LayoutIds.connect_dialog

    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        this.dialog = dialog
        dialog.get()!!.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.get()!!.setCanceledOnTouchOutside(false)
        dialog.get()!!.setCancelable(false)
    }

}

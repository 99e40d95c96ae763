/*
 * Supplies the dismissible layout to the instructions dialog and, once attached, lets the user
 * close it by back press or outside tap, while dismissDialog closes it from code.
 */
package remote.samsung

import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import java.lang.ref.WeakReference
import res.LayoutIds

class DismissibleDialogHelper : DialogActions {

    /**
     * attachDialog must run before dismissDialog, otherwise the lateinit access throws.
     */
    private lateinit var dialog: WeakReference<InstructionsDialog>
    private var dialogShown = false

    override fun release() {
        super.release()
        dialogShown = false
    }

    fun dismissDialog() {
        if (dialog.get() != null) {
            dialog.get()!!.dismiss()
        }
    }

    override val layoutResId: Int
        get() = LayoutIds.dismissible_dialog

    /**
     * The dialog must still be alive here, because get()!! throws if the reference is already
     * cleared.
     */
    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        this.dialog = dialog
        dialog.get()!!.setCanceledOnTouchOutside(true)
        dialog.get()!!.setCancelable(true)
    }

}

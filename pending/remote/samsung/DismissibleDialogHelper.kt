package remote.samsung

import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import java.lang.ref.WeakReference
import res.LayoutIds

class DismissibleDialogHelper : DialogActions {

    /**
     * setDialog must run before dismissDialog, otherwise the lateinit access throws.
     */
    private lateinit var dialog: WeakReference<InstructionsDialog>
    private var dialogShown = false

    override fun onDestroy() {
        super.onDestroy()
        dialogShown = false
    }

    fun dismissDialog() {
        if (dialog.get() != null) {
            dialog.get()!!.dismiss()
        }
    }

    override fun getLayoutRes(): Int {
        return LayoutIds.dismissible_dialog
    }

    override fun setDialog(dialog: WeakReference<InstructionsDialog>) {
        this.dialog = dialog
        // Unlike the connect dialog, this one closes on back or an outside touch.
        dialog.get()!!.setCanceledOnTouchOutside(true)
        dialog.get()!!.setCancelable(true)
    }

}

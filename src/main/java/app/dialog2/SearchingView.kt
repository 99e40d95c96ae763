/*
 * Attaches a dialog that back presses and outside touches cannot cancel, so it stays up until
 * dismissDialog; dismissDialog does nothing once the weakly held dialog is gone.
 */
package app.dialog2

import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import app.res.R
import java.lang.ref.WeakReference

class SearchingView : DialogActions {

    private lateinit var dialog: WeakReference<InstructionsDialog>

    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        this.dialog = dialog
        this.dialog.get()!!.setCanceledOnTouchOutside(false)
        this.dialog.get()!!.setCancelable(false)
    }

    override val layoutResId: Int
        get() = R.layout.packed_instructions_view

    fun dismissDialog() {
        dialog.get()?.dismiss()
    }

}

/*
 * Configures an instructions dialog that is held through a WeakReference, and wires its close
 * button to dismiss it. attachDialog must run before bindViews or dismissDialog, because dialogRef
 * is lateinit and both of them read it.
 */
package ui.dialog

import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import java.lang.ref.WeakReference
import resources.LayoutIds
import resources.ViewIds

class DialogPresenter(private val callback: BelbeLix) : DialogActions {
    private lateinit var dialogRef: WeakReference<InstructionsDialog>

    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        dialogRef = dialog
        // Sizes the window to its content and lets an outside tap or the back key cancel the
        // dialog. get() is asserted non-null here, so the dialog must still be alive when this
        // runs.
        dialogRef.get()!!.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialogRef.get()!!.setCanceledOnTouchOutside(true)
        dialogRef.get()!!.setCancelable(true)
    }

    override val layoutResId: Int
        get() = LayoutIds.instructionsLayout

    fun dismissDialog() {
        // If the dialog has already been collected, nothing happens.
        if (dialogRef.get() != null) {
            dialogRef.get()!!.dismiss()
        }
    }

    private fun onDismissClicked(view: View?) {
        dismissDialog()
    }

    override fun bindViews() {
        super.bindViews()
        if (dialogRef.get() != null) {
            dialogRef.get()!!.findViewById<TextView>(ViewIds.closeButton)!!
                .setOnClickListener { view: View -> onDismissClicked(view) }
        }
    }
}

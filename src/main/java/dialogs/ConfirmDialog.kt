/*
 * Shows a dialog built from the confirm_dialog layout. Either button dismisses it, and only the
 * confirm button then calls onConfirm. Tapping outside the dialog also closes it without calling
 * the listener.
 */
package dialogs

import android.content.Context
import android.widget.TextView
import remote.R
import app.dialogs2.BaseDialog

class ConfirmDialog(context: Context, private val callback: ConfirmListener) :
    BaseDialog(context, R.style.Theme_Data_Dialog) {

    interface ConfirmListener {
        fun onConfirm()
    }

    init {
        setContentView(R.layout.confirm_dialog)
        setCanceledOnTouchOutside(true)
        bindButtons()
    }

    private fun bindButtons() {
        // The !! throws a NullPointerException if the layout lacks either button id.
        findViewById<TextView>(R.id.cancel_button)!!.setOnClickListener { onCancelClick() }
        findViewById<TextView>(R.id.confirm_button)!!.setOnClickListener { onConfirmClick() }
    }

    private fun onCancelClick() = dismiss()

    private fun onConfirmClick() {
        // dismiss runs before the listener, so onConfirm runs with this dialog already asked to
        // close.
        dismiss()
        callback.onConfirm()
    }
}

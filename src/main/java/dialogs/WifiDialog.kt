/*
 * Shows a dialog built from the wifi_dialog layout. Either button dismisses it, and only the
 * confirm button then calls onAction. Tapping outside the dialog also closes it without calling
 * the listener.
 */
package dialogs

import android.content.Context
import android.widget.TextView
import remote.R
import app.dialogs2.BaseDialog

class WifiDialog(context: Context, private val callback: ActionListener) :
    BaseDialog(context, R.style.Theme_Data_Dialog) {

    interface ActionListener {
        fun onAction()
    }

    init {
        setContentView(R.layout.wifi_dialog)
        setCanceledOnTouchOutside(true)
        bindButtons()
    }

    private fun bindButtons() {
        findViewById<TextView>(R.id.cancel_button)!!.setOnClickListener { onCancelClick() }
        // The confirm_button id from the layout triggers the action callback.
        findViewById<TextView>(R.id.confirm_button)!!.setOnClickListener { onActionClick() }
    }

    private fun onCancelClick() = dismiss()

    private fun onActionClick() {
        dismiss()
        callback.onAction()
    }
}

/*
 * Shows a dialog whose positive and negative buttons report true or false to the DialogCallback.
 * Outside touches and back-press cancel are turned off, so the result comes through the buttons.
 * showInfo copies the callback's message into the label view.
 */
package app.dialog

import android.content.Context
import com.welvazo.generalremotelib.tools.views.RippleView
import com.welvazo.generalremotelib.tools.views.VarelaTextView
import app.dialogs2.BaseDialog
import res.DialogThemes
import res.LayoutIds
import res.ViewIds

class ActionDialog(context: Context, private val callback: DialogCallback) :
    BaseDialog(context, DialogThemes.DEFAULT) {

    var label: String? = null

    init {
        // The layout must be set before bindButtons, or its findViewById calls return null and the
        // non-null assertions throw.
        setContentView(LayoutIds.ACTION_DIALOG)
        configureWindow()
        bindButtons()
    }

    private fun configureWindow() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun bindButtons() {
        findViewById<RippleView>(ViewIds.POSITIVE_BUTTON)!!
            .setOnRippleCompleteListener { callback.onResult(true) }

        findViewById<RippleView>(ViewIds.NEGATIVE_BUTTON)!!
            .setOnRippleCompleteListener { callback.onResult(false) }
    }

    fun showInfo() {
        findViewById<VarelaTextView>(ViewIds.LABEL)!!.text = callback.message
    }
}

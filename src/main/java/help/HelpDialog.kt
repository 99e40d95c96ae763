package help

import android.content.Context
import android.view.View
import app.dialogs2.BaseDialog
import res.DialogThemes
import resources.LayoutIds
import resources.ViewIds

/** The remote screen's help text with a close button; the callback hears when it closes. */
class HelpDialog(context: Context, private val callback: Callback) : BaseDialog(context, DialogThemes.dialogTheme) {

    interface Callback {
        fun onDialogDismissed()
    }

    init {
        setContentView(LayoutIds.instructionsLayout)
        // !! fails at once if the layout has no closeButton.
        findViewById<View>(ViewIds.closeButton)!!.setOnClickListener { dismiss() }
    }

    /**
     * Dialog.cancel calls dismiss, so back presses land here too and the callback hears every
     * close.
     */
    override fun dismiss() {
        dismissDialog(this)
        callback.onDialogDismissed()
    }
}

/*
 * Shows a themed dialog whose content and behaviour come from a DialogActions object, and forwards
 * show, back and dismiss to that object and to the listener before the base class acts.
 */
package app.instructions

import android.content.Context
import java.lang.ref.WeakReference
import app.dialogs2.BaseDialog
import res.DialogThemes

class InstructionsDialog(
    context: Context,
    private val dialogActions: DialogActions,
    private val listener: ActionDialogListener
) : BaseDialog(
    context,
    DialogThemes.dialogTheme
) {
    init {
        // The layout is set first because attachDialog and the later setup steps look up views
        // inside it.
        setContentView(dialogActions.layoutResId)
        dialogActions.attachDialog(
            WeakReference(this)
        )
        dialogActions.setupPlayer()
        dialogActions.bindViews()
    }

    override fun dismiss() {
        dialogActions.release()
        listener.onDialogDismissed()
        super.dismissDialog(this)
    }

    override fun onBackPressed() {
        dialogActions.onBackPressed()
        super.onBackPressed()
    }

    override fun show() {
        dialogActions.loadVideo()
        listener.onDialogShown()
        super.show()
    }
}

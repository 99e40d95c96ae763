/*
 * Supplies the content of a dialog that asks for one line of text. attachDialog must run first,
 * because bindViews, setupPlayer and the submit handler all read the lateinit dialogRef. bindViews
 * hooks up the submit button, and setupPlayer applies the input type. On submit, the typed text
 * goes to the StringListener and the dialog is dismissed.
 */
package app.remote

import android.content.Context
import android.widget.EditText
import app.instructions.DialogActions
import app.instructions.InstructionsDialog
import app.remote5.CacheManager
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import com.welvazo.generalremotelib.tools.views.RippleView
import java.lang.ref.WeakReference

class TextInputDialog(private val context: Context?, private val callback: StringListener, private val inputType: Int, override val layoutResId: Int = LayoutIds.dialogTextInput): DialogActions{
    /**
     * A weak reference keeps this object from holding the dialog alive, so each use calls get()
     * again.
     */
    private lateinit var dialogRef: WeakReference<InstructionsDialog>

    override fun attachDialog(dialog: WeakReference<InstructionsDialog>) {
        this.dialogRef = dialog
        // Touches outside the dialog do not close it, but the back action can still cancel it.
        dialog.get()!!.setCanceledOnTouchOutside(false)
        dialog.get()!!.setCancelable(true)
    }

    override fun loadVideo() {
        super.loadVideo()
    }

    // No dialog slot calls this; the submit button hands on the typed text instead.
    fun onConfirm() {
        callback.onValue("1234")
    }

    override fun release() {
        super.release()
    }

    private fun onSubmitClicked(view: RippleView){
        val dialog = dialogRef.get()!!
        val inputField = dialog.findViewById<EditText>(ViewIds.inputField)!!
        val toSend = inputField.text.toString()
        if(toSend.isEmpty()){
            // without a context the empty value is still passed on
            context?.let {
                CacheManager.showToast(it, it.getString(StringIds.inputRequired))
                return
            }
        }
        callback.onValue(toSend)
        dialogRef.get()!!.dismiss()
    }

    override fun bindViews() {
        if(dialogRef.get() != null){
            val dialog = dialogRef.get()!!
            dialog.findViewById<RippleView>(ViewIds.submitButton)!!.setOnRippleCompleteListener { this.onSubmitClicked(it) }
        }
    }

    override fun setupPlayer() {
        super.setupPlayer()
      val dialog = dialogRef.get()
        val inputField = dialog?.findViewById<EditText>(ViewIds.inputField)
        // The input type passed to the constructor is applied to the field only once the dialog is
        // attached.
        inputField?.inputType = inputType
    }
}

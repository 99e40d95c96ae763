/*
 * Shows a transparent, top-aligned dialog that holds the touchpad and its button row, sized from
 * the given screen measurements and the current keyboard height. A TopButtonsView built in the
 * constructor sends every press back through onButtonPressed. That method first hands the keyboard
 * container to ContainerCallback and then passes the key to KeyCallback. show and dismiss notify
 * ParentCallback before the platform call.
 */
package touchpad

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.lazy.ValuePair
import app.remote.keys.KeyCallback
import res.DialogThemes
import res.LayoutIds
import res.ViewIds
import search.SearchStateHandler

class TouchpadDialog(
    context: Context,
    private val callback: KeyCallback,
    btnsList: List<TouchpadButton>,
    private val measureScreen: ValuePair<Int, Int>,
    private val dialogCallback: ContainerCallback,
    private val parentCallback: ParentCallback
) : Dialog(context, DialogThemes.touchpad_dialog), TopButtonsView.ButtonsCallback {

    interface ContainerCallback {
        fun onContainerReady(container: ViewGroup)
    }

    interface ParentCallback {
        fun onShown()
        fun onDismissed()
    }

    private val buttons = btnsList

    init {
        setContentView(LayoutIds.touchpad_dialog)

        // With no keyboard the dialog takes 85% of the screen height. Otherwise it spans the full
        // width and the screen height minus the keyboard, e.g. 2000 − 800 = 1200 px.
        val margin = SearchStateHandler.keyboardHeight()
        if (margin == 0) {
            setScaledSize(1f, 0.85f)
        } else {
            setDialogSize(0, -SearchStateHandler.keyboardHeight())
        }

        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The attributes are assigned back so the window applies the changed gravity.
        window?.attributes?.apply {
            gravity = Gravity.TOP
            window?.attributes = this
        }

        // Touches outside do not dismiss the dialog; setNotTouchModal then decides whether they
        // reach windows behind it.
        setCanceledOnTouchOutside(false)

        TopButtonsView(context, this, buttons)

        setNotTouchModal(callback.isNotTouchModal())
    }

    override fun getTouchpadTextView(): TextView =
        findViewById<TextView>(ViewIds.touchpad_tv)!!

    override fun getButtonsContainer(): LinearLayout =
        findViewById<LinearLayout>(ViewIds.btns_container)!!

    override fun onButtonPressed(keyEventValue: String) {
        dialogCallback.onContainerReady(findViewById<ViewGroup>(ViewIds.keyboard_container)!!)
        callback.onKey(keyEventValue)
    }

    override fun dismiss() {
        parentCallback.onDismissed()
        super.dismiss()
    }

    override fun show() {
        parentCallback.onShown()
        super.show()
    }

    fun setNotTouchModal(notTouchModal: Boolean) {
        if (notTouchModal) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
    }

    fun showFullscreen() {
        setNotTouchModal(true)
        setDialogSize(0, -SearchStateHandler.keyboardHeight())
    }

    private fun setScaledSize(widthScale: Float, heightScale: Float) {
        window?.setLayout(
            (measureScreen.first() * widthScale).toInt(),
            (measureScreen.second() * heightScale).toInt()
        )
    }

    private fun setDialogSize(width: Int, height: Int) {
        // 0 means the full screen dimension, a negative value is subtracted from it, and a
        // positive value is used as is. For example, width 0 on a 1080 px screen gives 1080.
        var w = if (width == 0) measureScreen.first() else width
        var h = if (height == 0) measureScreen.second() else height

        if (width < 0) {
            w = measureScreen.first() + width
        }
        if (height < 0) {
            h = measureScreen.second() + height
        }

        window?.setLayout(w, h)
    }
}

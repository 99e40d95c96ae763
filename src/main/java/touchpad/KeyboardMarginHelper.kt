/*
 * Pushes the touch pad's input field up by the current keyboard height by setting its bottom
 * margin.
 */
package touchpad

import android.widget.EditText
import android.widget.FrameLayout
import input.TouchPadView
import search.SearchStateHandler

abstract class KeyboardMarginHelper{
    companion object {
        fun applyKeyboardMargin(touchPadView: TouchPadView?) {
            val weakRef = touchPadView?.getInputRef()
            // Returns early when the view is null or its weakly held input has already been
            // collected.
            if(weakRef == null || weakRef.get() == null){
                return
            }

            val editText = weakRef.get() as EditText
            val params = editText.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = SearchStateHandler.keyboardHeight()
        }
    }
}

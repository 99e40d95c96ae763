/*
 * Places a text field in a caller's container and forwards each keystroke to a SoftInputCallback.
 * ColonTextWatcher turns each keystroke into its last character or "delete". show toggles the soft
 * keyboard first and only inflates the field 100 ms later, so getInputRef and removeInputView have
 * nothing to work on until then. Separately, startKeyboardListening tracks keyboard visibility,
 * and when the keyboard is hidden it notifies the listener and unregisters the observer.
 */
package input

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import app.remote5.DeviceTypes
import keyboard.KeyboardObserver
import keyboard.KeyboardRegistration
import java.lang.ref.WeakReference
import remote.R

class TouchPadView(private val callback: SoftInputCallback) {

    interface SoftInputCallback {
        fun onKeyPressed(inputValue: String)
        fun onInputReady() {}
    }

    interface KeyboardListener {
        fun onKeyboardHidden()
    }

    private var isKeyboardVisible = false
    private var keyboardRegistration: KeyboardRegistration? = null
    private var inputRef: WeakReference<EditText?>? = null
    /**
     * A Handler created without a Looper posts to the Looper of the thread that constructs this
     * object.
     */
    private val handler = Handler()

    fun show(context: Context, container: ViewGroup, shouldForgetClicked: Boolean = false) {
        hideKeyboard(context, container)
        // The delay lets the keyboard toggle take effect before the field is inflated and focused,
        // and onInputReady follows only after that.
        handler.postDelayed({ inflateAndFocus(context, container, shouldForgetClicked) }, 100)
    }

    private fun inflateAndFocus(context: Context, container: ViewGroup, shouldForgetClicked: Boolean) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.input_view, container, true)

        // Only a weak reference to the field is kept. The container still holds it strongly, so
        // the get() calls just below return non-null.
        val weakInput = WeakReference(container.findViewById<EditText>(R.id.input_field))
        inputRef = weakInput

        addTextWatcher(weakInput.get()!!)
        weakInput.get()!!.requestFocus()

        // With shouldForgetClicked true, taps leave the cursor where the user put it instead of
        // jumping to the end.
        if (!shouldForgetClicked) {
            weakInput.get()!!.setOnClickListener { moveCursorToEnd(this) }
        }
        callback.onInputReady()
    }

    private fun hideKeyboard(context: Context, container: ViewGroup) =
        DeviceTypes.toggleSoftKeyboard(context, container)

    private fun addTextWatcher(input: EditText) {
        input.addTextChangedListener(object : ColonTextWatcher() {
            override fun onKeyPressed(keyPressed: String) {
                callback.onKeyPressed(keyPressed)
            }
        })
    }

    fun removeInputView() {
        val weak = inputRef?.get()
        if (weak != null) {
            // If the field is no longer attached, parent is null and this cast throws.
            val container = weak.parent as ViewGroup
            container.removeView(weak)
        }
    }

    fun startKeyboardListening(listener: KeyboardListener, activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Only a hide event triggers action. hide() unregisters the observer, so each registration
        // reports at most one hide.
        keyboardRegistration = KeyboardObserver.observe(activity) { isVisible ->
            isKeyboardVisible = isVisible
            if (!isVisible) {
                listener.onKeyboardHidden()
                hide()
            }
        }
    }

    fun hide() {
        isKeyboardVisible = false
        keyboardRegistration?.unregister()
    }

    fun isKeyboardVisible() = isKeyboardVisible
    fun getInputRef() = inputRef

    companion object {
        /**
         * This places the cursor after the last character. For example, with text ":ab" the length
         * is 3, so the selection becomes 3.
         */
        private fun moveCursorToEnd(context: TouchPadView) {
            val text = context.inputRef!!.get()!!
            val length = text.text.length
            text.setSelection(length)
        }
    }
}

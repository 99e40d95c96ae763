/*
 * Opens a TouchPadView soft keyboard when the keyboard button's key arrives, creating the view
 * lazily and dropping it once the keyboard hides. The container comes from setContainer and is
 * weakly held; the activity comes from ActivityProvider. Attaching does nothing if either is
 * missing. Calling captureKeyboardState and later restoreKeyboard reopens the keyboard only if it
 * was visible at capture.
 */
package touchpad

import android.app.Activity
import android.view.ViewGroup
import com.welvazo.generalremotelib.MainActivityController
import input.TouchPadView
import java.lang.ref.WeakReference
import res.DrawableIds

class TouchpadController(
    private val callback: ActivityProvider,
    private val clicksCallback: TouchPadView.SoftInputCallback
) : TouchPadView.KeyboardListener {

    interface ActivityProvider {
        fun getActivity(): Activity?
    }

    companion object {
        val keyboardButton = TouchpadButton(
            "_keyboard",
            "",
            DrawableIds.keyboard_icon
        )
    }

    private var keyboardHelper: TouchPadView? = null
    private var containerRef: WeakReference<ViewGroup>? = null
    private var ignoredClickCount = 0
    private var keyboardVisible = false

    fun setContainer(container: ViewGroup) {
        containerRef = WeakReference(container)
    }

    /**
     * Returns true only for the keyboard button's key, telling the caller the key was consumed.
     */
    fun handleKeyPressed(keyPressed: String): Boolean {
        if (keyPressed == keyboardButton.keyEventValue) {
            attachKeyboard()
            return true
        }
        return false
    }

    private fun attachKeyboard() {
        // The helper is created before the activity and container checks, so it is kept even when
        // attaching returns early.
        val helper = keyboardHelper ?: TouchPadView(clicksCallback).also {
            keyboardHelper = it
        }

        val activity = callback.getActivity() ?: return
        val container = containerRef?.get() ?: return

        helper.startKeyboardListening(this, activity)
        helper.show(activity, container)
    }

    fun shouldIgnoreClick(): Int {
        ignoredClickCount++

        val remoteConfig = MainActivityController.getRemoteConfig()
        val interval = remoteConfig.touchPadClickToIgnoreInterval()

        // Counts every call. With an interval of 3 the calls return 0, 0, -1, 0, 0, -1, so every
        // third click is flagged.
        return if (ignoredClickCount % interval == 0) -1 else 0
    }

    fun refreshKeyboardMargin() {
        KeyboardMarginHelper.applyKeyboardMargin(keyboardHelper)
    }

    fun restoreKeyboard() {
        if (keyboardVisible) {
            attachKeyboard()
        }
    }

    fun captureKeyboardState() {
        keyboardVisible = keyboardHelper?.isKeyboardVisible() ?: false
    }

    fun resetKeyboardMargin() {
        KeyboardMarginHelper.applyKeyboardMargin(keyboardHelper)
    }

    fun onStop() { }

    override fun onKeyboardHidden() {
        keyboardHelper?.apply {
            hide()
            removeInputView()
        }
        keyboardHelper = null
    }
}

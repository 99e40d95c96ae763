package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Reports the soft keyboard opening and closing: the keyboard counts as open while the visible
 * part of the activity's window is more than 15% shorter than its root view.
 */
object KeyboardObserver {
    @JvmStatic
    fun observe(activity: Activity, listener: (Boolean) -> Unit): KeyboardRegistration {
        // The !! throws when the window has no content view.
        val root: View = activity.window.decorView.findViewById<View>(android.R.id.content)!!
        var open = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            // Example: root height 2000 px and visible height 1500 px gives 500 > 300, so the
            // keyboard counts as open.
            val isOpen = root.rootView.height - visible.height() > root.rootView.height * 0.15
            // Only changes are reported. Because open starts false, the first call comes when the
            // keyboard first opens.
            if (isOpen != open) {
                open = isOpen
                listener(isOpen)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // Until this runs, the layout listener keeps root, and with it the activity, reachable.
        return KeyboardRegistration { root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener) }
    }
}

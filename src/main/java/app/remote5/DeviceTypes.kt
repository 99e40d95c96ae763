/*
 * Extension helpers for display text and the soft keyboard, also reachable through the DeviceTypes
 * object.
 */
package app.remote5

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Underscores become spaces and each word gets its first letter upper-cased, so "smart_tv box"
 * gives "Smart Tv Box".
 */
fun String.toTitleCase(): String {
    val parts = replace("_", " ").split(" ")
    val result = StringBuilder()
    for (part in parts) {
        result.append(part.capitalize() + " ")
    }
    return result.toString().trim()
}

fun Context.toggleSoftKeyboard(rootView: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

object DeviceTypes {
    fun displayName(name: String) = name.toTitleCase()
    fun toggleSoftKeyboard(context: Context, rootView: View) = context.toggleSoftKeyboard(rootView)
}

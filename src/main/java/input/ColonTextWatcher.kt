package input

import android.text.Editable
import android.text.TextWatcher
import app.common.StringUtils

// Keeps a ":" placeholder in the field so that a deletion on otherwise empty input is still noticed.
abstract class ColonTextWatcher: TextWatcher {
    abstract fun onKeyPressed(keyPressed: String)

    private var oldLength = 0

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        oldLength = s.length
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Appending ":" below re-enters this method with the length growing from 0 to 1; returning
        // here keeps that from being reported as a key press.
        if (s.toString() == ":" && s.length > oldLength) return

        if (s.length - oldLength < 0) {
            onKeyPressed("delete")
            if (s.isEmpty()) s.append(":")
        } else {
            // Only the last character is reported, so pasting several characters sends just one.
            onKeyPressed(StringUtils.lastChar(s).toString())
        }
    }
}

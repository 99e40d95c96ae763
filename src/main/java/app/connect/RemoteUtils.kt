package app.connect

import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import java.util.regex.Pattern

/**
 * Shared utility methods for remote package classes.
 */
object RemoteUtils {

    /**
     * Clears the last connected smart-device identifier from preferences.
     */
    @JvmStatic
    fun clearLastConnectedDevice() {
        SharedPrefs.getInstance().setLastConnectedSmartDeviceId(null)
    }

    /**
     * Returns true if [possibleChar] is a single letter, digit, whitespace or one of the
     * characters , # - . and false for longer, empty or non-matching strings.
     */
    @JvmStatic
    fun isSingleWordChar(possibleChar: String): Boolean {
        // Checking the length first rejects multi-character input before the regex runs, because
        // the "+" in the pattern would otherwise accept whole words.
        if (possibleChar.length > 1) return false
        // An empty string fails matches() because "+" needs at least one character.
        val pattern = Pattern.compile("[\\p{Alnum},\\s#\\-.]+")
        return pattern.matcher(possibleChar).matches()
    }
}

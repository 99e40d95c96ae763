/*
 * Aliases eight dialog style resources under the names callers use. Several names differ from
 * their style, e.g. connect_dialog resolves to ScreensDialogTheme, DEFAULT to ActionDialogTheme
 * and dialogTheme to InstructionsDialogTheme, so check the right-hand side.
 */
package res;

public final class DialogThemes {
    public static final int THEME = com.obbenia.philips_remote.R.style.CloseAppDialogTheme;
    public static final int myDialog = com.obbenia.philips_remote.R.style.myDialog;
    public static final int dialog_theme = com.obbenia.philips_remote.R.style.dialog_theme;
    public static final int connect_dialog = com.obbenia.philips_remote.R.style.ScreensDialogTheme;
    public static final int DEFAULT = com.obbenia.philips_remote.R.style.ActionDialogTheme;
    public static final int dialogTheme = com.obbenia.philips_remote.R.style.InstructionsDialogTheme;
    public static final int countdown_dialog_theme = com.obbenia.philips_remote.R.style.CountdownDialogTheme;
    public static final int touchpad_dialog = com.obbenia.philips_remote.R.style.TouchpadDialogTheme;
}

/*
 * Holds the button dialog's style resource id as one shared constant.
 */
package app.ids;

public final class DialogThemes {
    public static final int theme = com.obbenia.philips_remote.R.style.ButtonDialogTheme;
}

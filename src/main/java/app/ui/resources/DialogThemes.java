/*
 * Re-exports the app's dialog theme style resource id.
 */
package app.ui.resources;

public final class DialogThemes {
    public static final int dialogTheme = com.obbenia.philips_remote.R.style.NoIrDialogTheme;
}

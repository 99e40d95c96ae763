/*
 * Aliases the loading dialog's style, kept apart from res.DialogThemes.
 */
package resources;

public final class DialogThemes {
    public static final int LOADING = com.obbenia.philips_remote.R.style.LoadingDialogTheme;
}

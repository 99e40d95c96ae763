/*
 * Gives the rating dialog's style resource id as a constant under app.res.
 */
package app.res;

public final class DialogThemes {
    public static final int ratingTheme = com.obbenia.philips_remote.R.style.RatingDialogTheme;
}

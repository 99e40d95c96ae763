/*
 * Gives view ids as constants under app.res for the how-to screen, the emitter option buttons and
 * labels, the rating dialog, the text input dialog and the remote list row.
 */
package app.res;

public final class ViewIds {
    /**
     * Belongs to the how-to layout; it could be the GifImageView that loadGif plays into.
     */
    public static final int howToGif = com.obbenia.philips_remote.R.id.howToGif;
    public static final int aliExpressButton = com.obbenia.philips_remote.R.id.aliExpressButton;
    public static final int fallbackLayout = com.obbenia.philips_remote.R.id.fallbackLayout;
    public static final int primaryLabel = com.obbenia.philips_remote.R.id.primaryLabel;
    public static final int firstOptionButton = com.obbenia.philips_remote.R.id.firstOptionButton;
    public static final int secondOptionButton = com.obbenia.philips_remote.R.id.secondOptionButton;
    public static final int firstOptionLabel = com.obbenia.philips_remote.R.id.firstOptionLabel;
    public static final int secondOptionLabel = com.obbenia.philips_remote.R.id.secondOptionLabel;
    public static final int ratingAnimation = com.obbenia.philips_remote.R.id.ratingAnimation;
    public static final int ratingPrompt = com.obbenia.philips_remote.R.id.ratingPrompt;
    public static final int titleText = com.obbenia.philips_remote.R.id.titleText;
    public static final int laterButton = com.obbenia.philips_remote.R.id.laterButton;
    public static final int rateButton = com.obbenia.philips_remote.R.id.rateButton;
    /**
     * These two constants have camel-case names but point to the snake-case ids input_field and
     * submit_button.
     */
    public static final int inputField = com.obbenia.philips_remote.R.id.input_field;
    public static final int submitButton = com.obbenia.philips_remote.R.id.submit_button;
    /**
     * These keep the snake-case resource names as their constant names.
     */
    public static final int remote_thumbnail = com.obbenia.philips_remote.R.id.remote_thumbnail;
    public static final int blank_remote_label = com.obbenia.philips_remote.R.id.blank_remote_label;
}

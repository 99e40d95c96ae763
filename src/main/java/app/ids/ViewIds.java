/*
 * Holds view resource ids as constants: primary, secondary and tertiary buttons, a buy button, and
 * the price and title text views.
 */
package app.ids;

public final class ViewIds {
    public static final int primaryButton = com.obbenia.philips_remote.R.id.primary_button;
    public static final int secondaryButton = com.obbenia.philips_remote.R.id.secondary_button;
    public static final int tertiaryButton = com.obbenia.philips_remote.R.id.tertiary_button;
    public static final int buyButton = com.obbenia.philips_remote.R.id.buy_button;
    public static final int priceText = com.obbenia.philips_remote.R.id.price_text;
    public static final int titleText = com.obbenia.philips_remote.R.id.title_text;
}

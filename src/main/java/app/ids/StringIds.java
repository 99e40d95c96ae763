/*
 * Holds string resource ids for a failed connection, a successful purchase, and the format used to
 * show a price.
 */
package app.ids;

public final class StringIds {
    public static final int connectionFailed = com.obbenia.philips_remote.R.string.connection_failed;
    public static final int purchaseSuccess = com.obbenia.philips_remote.R.string.purchase_success;
    public static final int priceFormat = com.obbenia.philips_remote.R.string.price_format;
}

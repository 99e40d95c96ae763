package storestandin;

import android.app.Activity;

/**
 * Stand-in for the Play Store's billing service, which is not served here: every purchase answers
 * "not purchased", no purchase is owned and no product has a price. Only a test's own call to
 * reportPurchase makes the store report a purchase of that product.
 */
public final class PlayStoreStandIn {
    private static String purchasedProduct;

    private PlayStoreStandIn() {
    }

    /** For tests only: the store reports the product as bought and owned from now on (null: none). */
    public static void reportPurchase(String productId) {
        purchasedProduct = productId;
    }

    public static boolean isOwned(String productId) {
        return productId.equals(purchasedProduct);
    }

    /** The answer to a purchase the user starts from the activity: whether it went through. */
    public static boolean purchase(Activity activity, String productId) {
        return isOwned(productId);
    }

    /** The product's price as the store formats it; null, as the stand-in knows no price. */
    public static String getFormattedPrice(String productId) {
        return null;
    }
}

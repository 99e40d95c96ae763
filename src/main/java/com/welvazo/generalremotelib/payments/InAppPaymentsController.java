package com.welvazo.generalremotelib.payments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.tools.sharedprefs.GeneralRemoteSharedPrefsWrapper;

import storestandin.PlayStoreStandIn;

/**
 * The one permanent "golden membership" purchase, bought from the store (PlayStoreStandIn here).
 * The purchase state is kept in the app's prefs under isUserPremiumKey() ("premium_user").
 */
public class InAppPaymentsController {
    private static final String PRODUCT_ID = "golden_membership";

    public interface RdyCallback {
        void inAppPurchaserRdy();
    }

    public interface BuyCallback {
        void onPurchaseResult(boolean success);
    }

    private static InAppPaymentsController instance;
    private SharedPreferences prefs;
    private String premiumKey;

    private InAppPaymentsController() {}

    /**
     * Created on first use; every caller shares the one instance.
     */
    public static InAppPaymentsController getInstance() {
        if (instance == null) {
            instance = new InAppPaymentsController();
        }
        return instance;
    }

    public void init(Context context, RdyCallback callback) {
        // The application must be a GeneralRemoteAppWrapper, or this cast throws.
        GeneralRemoteSharedPrefsWrapper names = ((GeneralRemoteAppWrapper) context.getApplicationContext()).getGeneralRemoteSharedPrefs();
        prefs = context.getSharedPreferences(names.getSharedPrefsName(), Context.MODE_PRIVATE);
        premiumKey = names.isUserPremiumKey();
        // An owned purchase restores the membership; otherwise the stored state stays as it is.
        if (PlayStoreStandIn.isOwned(PRODUCT_ID)) {
            // Premium is only ever set to true here; nothing in this class clears it.
            prefs.edit().putBoolean(premiumKey, true).apply();
        }
        // Called synchronously, once the prefs and key are ready.
        callback.inAppPurchaserRdy();
    }

    public static boolean isGoldenMember() {
        InAppPaymentsController c = getInstance();
        // False before init, since prefs is still null then.
        return c.prefs != null && c.prefs.getBoolean(c.premiumKey, false);
    }

    public void buyPermanentPremium(Activity activity, BuyCallback callback) {
        // The store's answer is handled at once, within this same call.
        onPurchaseUpdated(PlayStoreStandIn.purchase(activity, PRODUCT_ID), callback);
    }

    /**
     * The store's answer to a purchase; a completed purchase is stored as golden membership.
     */
    private void onPurchaseUpdated(boolean purchased, BuyCallback callback) {
        if (purchased) {
            prefs.edit().putBoolean(premiumKey, true).apply();
        }
        // The callback is optional; a purchase is stored either way.
        if (callback != null) {
            callback.onPurchaseResult(purchased);
        }
    }

    public String getFormattedPrice() {
        String price = PlayStoreStandIn.getFormattedPrice(PRODUCT_ID);
        // An unknown price gives "" instead of null.
        return price != null ? price : "";
    }
}

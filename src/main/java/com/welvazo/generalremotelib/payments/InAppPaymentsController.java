package com.welvazo.generalremotelib.payments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.tools.sharedprefs.GeneralRemoteSharedPrefsWrapper;

/**
 * The one permanent "golden membership" purchase. The purchase state is kept in the app's prefs
 * under isUserPremiumKey() ("premium_user").
 * Play Billing is not available here: the store answers every purchase request with "not
 * purchased" and reports no owned purchase and no price. onPurchaseUpdated is where the store's
 * answer comes in.
 */
public class InAppPaymentsController {

    public interface RdyCallback {
        void inAppPurchaserRdy();
    }

    public interface BuyCallback {
        void onPurchaseResult(boolean success);
    }

    private static InAppPaymentsController instance;
    private SharedPreferences prefs;
    private String premiumKey;
    private String formattedPrice = "";

    private InAppPaymentsController() {}

    public static InAppPaymentsController getInstance() {
        if (instance == null) {
            instance = new InAppPaymentsController();
        }
        return instance;
    }

    public void init(Context context, RdyCallback callback) {
        GeneralRemoteSharedPrefsWrapper names = ((GeneralRemoteAppWrapper) context.getApplicationContext()).getGeneralRemoteSharedPrefs();
        prefs = context.getSharedPreferences(names.getSharedPrefsName(), Context.MODE_PRIVATE);
        premiumKey = names.isUserPremiumKey();
        // The store reports no owned purchase, so the stored state stays as it is.
        callback.inAppPurchaserRdy();
    }

    public static boolean isGoldenMember() {
        InAppPaymentsController c = getInstance();
        return c.prefs != null && c.prefs.getBoolean(c.premiumKey, false);
    }

    public void buyPermanentPremium(Activity activity, BuyCallback callback) {
        // No store to buy from: the answer is "not purchased".
        onPurchaseUpdated(false, callback);
    }

    /**
     * The store's answer to a purchase; a completed purchase is stored as golden membership.
     */
    public void onPurchaseUpdated(boolean purchased, BuyCallback callback) {
        if (purchased) {
            prefs.edit().putBoolean(premiumKey, true).apply();
        }
        if (callback != null) {
            callback.onPurchaseResult(purchased);
        }
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}

package config;

/**
 * Ids and keys for the app's configuration strings.
 */
public class StringIds {
    /** Prefs key (a String, not a resource id) under which SharedPrefs keeps the app's short name. */
    public static final String APP_SHORT_NAME = "appShortName";

    /**
     * These are resource ids from the app module's R, not the ad unit strings; resolve them with
     * getString.
     */
    public static final int bannerAdUnitId = com.obbenia.philips_remote.R.string.banner_ad_unit_id;
    public static final int interstitialAdUnitId = com.obbenia.philips_remote.R.string.inter_ad_unit_id;
    public static final int NATIVE_AD_UNIT_ID = com.obbenia.philips_remote.R.string.native_drawer_ad_unit_id;
    public static final int applovinInterstitialId = com.obbenia.philips_remote.R.string.applovin_inter_ad_unit_id;
    /** Built for the Google Play store (chooses the store's ad pop chances). */
    public static final boolean isGStore = true;
}

/*
 * Each field is a string resource id, not the string itself, fixed at build time by the generated
 * R class; callers resolve it through a Context, for example getString, to get the app id, name,
 * short name or an ad or game unit id.
 */
package constants;

import com.obbenia.philips_remote.R;

/**
 * The app's own ids (string resources) handed to the shared remote library.
 */
public final class AppConstants {
    public static final int appId = R.string.app_id;
    public static final int appName = R.string.app_name;
    public static final int appShortName = R.string.app_short_name;
    public static final int applovinInterAdUnitId = R.string.applovin_inter_ad_unit_id;
    public static final int bannerId = R.string.banner_ad_unit_id;
    public static final int interId = R.string.inter_ad_unit_id;
    public static final int nativeDrawerAdId = R.string.native_drawer_ad_unit_id;
    public static final int rewardId = R.string.reward_ad_unit_id;
    public static final int unityGameId = R.string.unity_game_id;
}

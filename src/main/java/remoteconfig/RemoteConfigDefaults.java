/*
 * Fills one static map of defaults keyed by config name, once, when the class loads. Values are
 * boxed Long, Double, Boolean or String, so a reader has to ask for the matching type. For
 * example, 10L is a Long, so reading it as an Integer fails the type match.
 */
package remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app defaults for every Remote Config key; they stay in force while no fetch has succeeded.
 */
public class RemoteConfigDefaults {

    /**
     * Keys must be unique, because a later put with the same key overwrites the earlier value.
     */
    public static final Map<String, Object> defaults = new HashMap<>();

    static {
        // Every key in the loop is stored twice, once bare and once with _external added, so the
        // loop's twelve keys give twenty-four entries.
        String[] suffixes = {"", "_external"};
        for (String s : suffixes) {
            // Millisecond values: 60000 and 120000 are one and two minutes, the low and high ends
            // of a range.
            defaults.put("inter_idle_wait_time_min_millis" + s, 60000L);
            defaults.put("inter_idle_wait_time_max_millis" + s, 120000L);
            // Click ranges are plain counts, not times.
            defaults.put("inter_ac_clicks_interval_min" + s, 10L);
            defaults.put("inter_ac_clicks_interval_max" + s, 20L);
            defaults.put("inter_clicks_interval_min" + s, 15L);
            defaults.put("inter_clicks_interval_max" + s, 25L);
            defaults.put("inter_session_time_first_ad_force_min_millis" + s, 60000L);
            defaults.put("inter_session_time_first_ad_force_max_millis" + s, 120000L);
            defaults.put("inter_ac_session_time_first_ad_force_min_millis" + s, 60000L);
            defaults.put("inter_ac_session_time_first_ad_force_max_millis" + s, 120000L);
            defaults.put("chat_inter_idle_time_millis_min" + s, 30000L);
            defaults.put("chat_inter_idle_time_millis_max" + s, 60000L);
        }
        // From here on each key has one entry, with no _external twin.
        defaults.put("reward_video_hours", 24L);
        defaults.put("membership_dialog_app_startup_interval", 5L);
        defaults.put("privacy_policy_version", 1L);
        // Stored as a Double, unlike the Long values around it, so it has to be read as a double.
        defaults.put("chat_window_multiply_by", 1.0);
        defaults.put("download_reward_starting_remote", 3L);
        defaults.put("download_reward_ending_remote", 10L);
        // The download reward flags for both IR kinds default to off.
        defaults.put("download_reward_internal_ir", false);
        defaults.put("download_reward_external_ir", false);
        defaults.put("download_reward_price", 1.99);
        defaults.put("remote_select_banner_active_internal", true);
        defaults.put("remote_select_banner_active_external", true);
        defaults.put("drawer_native_ad_refresh_interval_sec", 60L);
        defaults.put("drawer_native_ad_placement_index", 2L);
        defaults.put("drawer_random_open_app_start_interval", 3L);
        defaults.put("drawer_native_ad_enabled", true);
        defaults.put("drawer_random_open_wait_time_after_click_millis", 30000L);
        // The smart-TV keys are separate names, although they repeat the ranges the loop uses.
        defaults.put("inter_smart_tv_session_time_first_ad_force_max_millis", 120000L);
        defaults.put("inter_smart_tv_session_time_first_ad_force_min_millis", 60000L);
        defaults.put("inter_smart_tv_clicks_interval_max", 25L);
        defaults.put("inter_smart_tv_clicks_interval_min", 15L);
        defaults.put("inter_smart_tv_touch_pad_to_ignore_interval", 5L);
        defaults.put("developerLetter1DaysSinceInstall", 7L);
        defaults.put("developerLetter1MinAppOpenCount", 5L);
        defaults.put("developerLetter1MaxAppOpenCount", 15L);
        defaults.put("developerLetter1Activated", false);
        defaults.put("interSmartAppStartupCountSoftener", 2L);
        // These keys are in seconds, not milliseconds; 120 here is two minutes.
        defaults.put("adEverySeconds", 120L);
        defaults.put("userIdleSeconds", 60L);
        defaults.put("adRequestSecsBeforeShow", 10L);
        defaults.put("adEverySecondsFirstStartup", 180L);
        // Chances are fractions from 0 to 1, so 0.5 is an even chance.
        defaults.put("adEverySecondsFirstStartupPopChance", 0.5);
        defaults.put("adEverySecondsFirstStartupPopChanceGStore", 0.5);
        defaults.put("endorsedContentDialogTimeMillis", 3000L);
        defaults.put("retryShowInterAdTimeoutSecs", 5L);
        defaults.put("adEverySecondsSecondStartup", 150L);
        defaults.put("adEverySecondsSecondStartupPopChance", 0.5);
        defaults.put("adEverySecondsSecondStartupPopChanceGStore", 0.5);
        defaults.put("adStartupPopChance", 0.5);
        defaults.put("adStartupPopChanceGStore", 0.5);
        defaults.put("enforcedAdMinIntervalSecs", 30L);
        // The startup counts rise through 3, 7 and 12, and the fourth key holds a lasting interval
        // of 20.
        defaults.put("getPrmiumDialogPopAppStartupCount1", 3L);
        defaults.put("getPrmiumDialogPopAppStartupCount2", 7L);
        defaults.put("getPrmiumDialogPopAppStartupCount3", 12L);
        defaults.put("getPrmiumDialogPopAppStartupCount4LastingInterval", 20L);
        defaults.put("getUnityInterAdUnitId", "");
        // Both extra ad networks default to disabled.
        defaults.put("unityAdsEnabled", false);
        defaults.put("applovinAdsEnabled", false);
        defaults.put("applovinSdkKey", "");
        // The catalogue's S3 credentials and buckets (the local S3 stand-in accepts these); the refs are
        // the catalogue's storage="p"/"s" routes.
        defaults.put("primaryAWSAccessKey", "local-access-key");
        defaults.put("primaryAWSSecretKey", "local-secret-key");
        defaults.put("primaryBucketRef", "p");
        defaults.put("primaryBucketName", "remotes-primary");
        defaults.put("secondaryAWSAccessKey", "local-access-key");
        defaults.put("secondaryAWSSecretKey", "local-secret-key");
        defaults.put("secondaryBucketRef", "s");
        defaults.put("secondaryBucketName", "remotes-secondary");
        defaults.put("aliexpressExternalIrUrl", "https://shop.example/external_ir_emitter");
        defaults.put("diyYouTubeUrl", "https://video.example/diy_ir_emitter");
        // Stored as a String, so it compares as text unless the reader parses it.
        defaults.put("latestVersionName", "1.0");
    }
}

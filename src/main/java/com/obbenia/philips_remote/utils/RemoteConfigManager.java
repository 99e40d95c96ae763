/*
 * Keeps one shared copy of the app's remotely tuned settings (ad timing ranges, pop chances,
 * dialog startup counts, feature switches and URLs) in public fields that other code reads
 * directly. Building the single instance first copies whatever values Firebase Remote Config
 * currently has active into the fields. It then starts two independent async steps: applying fetch
 * settings, whose success triggers a fetch, and installing the bundled defaults, whose success
 * copies the values again. Every successful fetch ends in the same full copy, after which a
 * registered observer is told the fields changed, and callers can pass a callback to fetch to
 * learn whether it succeeded.
 */
package com.obbenia.philips_remote.utils;

import com.welvazo.generalremotelib.tools.RemoteConfigCallback;
import com.welvazo.generalremotelib.tools.remoteconfig.GeneralRemoteConfigObserver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import remoteconfig.RemoteConfigDefaults;

public class RemoteConfigManager {

    /**
     * Created lazily by getInstance; every later call returns this same object, so all readers
     * share one set of fields.
     */
    private static RemoteConfigManager instance;

    /**
     * Gates the eight credential and bucket fields in applyRemoteValues; it starts true and
     * nothing in this class changes it, so those fields are refreshed on each apply along with the
     * rest.
     */
    private static boolean awsKeysEnabled = true;
    /**
     * Notified at the end of each applyRemoteValues; it is still null while the constructor runs,
     * because setObserver can only be called on an instance that getInstance has already returned,
     * so the first copy notifies nobody.
     */
    public GeneralRemoteConfigObserver observer;
    /**
     * Minimum age of the last successful fetch before Firebase contacts the server again; a fetch
     * inside that window completes from the cached values, so applyRemoteValues then copies the
     * same numbers again.
     */
    private long fetchIntervalSeconds = 3600l; // 1 hour.

    /**
     * Each field below is overwritten on every applyRemoteValues call; the Min/Max pairs come from
     * separate keys and pass through unchecked, so a min not above its max has to come from the
     * configured values themselves.
     */
    public int interIdleWaitTimeMinMillis;
    public int interIdleWaitTimeMaxMillis;
    public int interAcClicksIntervalMin;
    public int interAcClicksIntervalMax;
    public int interClicksIntervalMin;
    public int interClicksIntervalMax;
    public int interSessionTimeFirstAdForceMinMillis;
    public int interSessionTimeFirstAdForceMaxMillis;
    public int interAcSessionTimeFirstAdForceMinMillis;
    public int interAcSessionTimeFirstAdForceMaxMillis;
    public int chatInterIdleTimeMillisMin;
    public int chatInterIdleTimeMillisMax;
    /**
     * The External variants read keys ending in _external, in the same order as the plain fields
     * above.
     */
    public int interIdleWaitTimeMinMillisExternal;
    public int interIdleWaitTimeMaxMillisExternal;
    public int interAcClicksIntervalMinExternal;
    public int interAcClicksIntervalMaxExternal;
    public int interClicksIntervalMinExternal;
    public int interClicksIntervalMaxExternal;
    public int interSessionTimeFirstAdForceMinMillisExternal;
    public int interSessionTimeFirstAdForceMaxMillisExternal;
    public int interAcSessionTimeFirstAdForceMinMillisExternal;
    public int interAcSessionTimeFirstAdForceMaxMillisExternal;
    public int chatInterIdleTimeMillisMinExternal;
    public int chatInterIdleTimeMillisMaxExternal;
    public int rewardVideoHours;
    public int membershipDialogAppStartupInterval;
    public int privacyPolicyVersion;
    public double chatWindowMultiplyBy;
    public int downloadRewardStartingRemote;
    public int downloadRewardEndingRemote;
    public boolean downloadRewardInternalIr;
    public boolean downloadRewardExternalIr;
    public double downloadRewardPrice;
    public boolean remoteSelectBannerActiveInternal;
    public boolean remoteSelectBannerActiveExternal;
    public int drawerNativeAdRefreshIntervalSec;
    public int drawerNativeAdPlacementIndex;
    public int drawerRandomOpenAppStartInterval;
    public boolean drawerNativeAdEnabled;
    /**
     * Kept as long, unlike the other integral settings, so it is the only getLong result stored
     * without the int cast.
     */
    public long drawerRandomOpenWaitTimeAfterClickMillis;
    public int interSmartTvSessionTimeFirstAdForceMaxMillis;
    public int interSmartTvClicksIntervalMax;
    public int interSmartTvSessionTimeFirstAdForceMinMillis;
    public int interSmartTvClicksIntervalMin;
    public int interSmartTvTouchPadToIgnoreInterval = 5; // in force until Remote Config answers; the touchpad divides by it
    public String aliexpressExternalIrUrl;
    public int developerLetter1DaysSinceInstall;
    public int developerLetter1MinAppOpenCount;
    public int developerLetter1MaxAppOpenCount;
    public String latestVersionName;
    public boolean developerLetter1Activated;
    public int interSmartAppStartupCountSoftener;
    public String diyYouTubeUrl;

    public int adEverySeconds;
    public int userIdleSeconds;
    public int adRequestSecsBeforeShow;
    public int adEverySecondsFirstStartup;
    /**
     * Pop chances are stored as float, narrowed from the double that Remote Config returns.
     */
    public float adEverySecondsFirstStartupPopChance;
    public float adEverySecondsFirstStartupPopChanceGStore;
    public int endorsedContentDialogTimeMillis;
    public int retryShowInterAdTimeoutSecs;
    public int adEverySecondsSecondStartup;
    public float adEverySecondsSecondStartupPopChance;
    public float adEverySecondsSecondStartupPopChanceGStore;
    public float adStartupPopChance;
    public float adStartupPopChanceGStore;
    public int enforcedAdMinIntervalSecs;

    public int premiumDialogPopAppStartupCount1;
    public int premiumDialogPopAppStartupCount2;
    public int premiumDialogPopAppStartupCount3;
    public int premiumDialogPopAppStartupCount4LastingInterval;
    public String unityInterAdUnitId;
    public boolean unityAdsEnabled;
    public boolean applovinAdsEnabled;
    public String applovinSdkKey;

    /**
     * Package-private, so only classes in this package can read these; they are written only while
     * awsKeysEnabled is true.
     */
    String primaryAwsAccessKey;
    String primaryAwsSecretKey;
    String primaryBucketRef;
    String primaryBucketName;

    String secondaryAwsAccessKey;
    String secondaryAwsSecretKey;
    String secondaryBucketRef;
    String secondaryBucketName;

    /**
     * Copies the currently active values first so the fields are populated as soon as getInstance
     * returns, before either async step started by configure finishes.
     */
    private RemoteConfigManager() {
        applyRemoteValues();
        configure();
    }

    /**
     * The first call runs the constructor and with it the Firebase setup; later calls skip that
     * and return the cached instance.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }

        return instance;
    }

    private void configure() {
        // The first fetch is started from this task's success listener, so it waits until the
        // one-hour interval has been applied.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
                .build();

        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // No callback here: the result of this fetch reaches the app only through
                        // applyRemoteValues and the observer.
                        fetch(null);
                    }
                });
        // Runs independently of the settings task above, so the defaults may land before or after
        // the first fetch completes; since both paths recopy every field from the active values,
        // whichever finishes last leaves a complete, current set.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(RemoteConfigDefaults.defaults)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Task listeners added without an executor run on the main thread, so this
                        // copy and the observer call happen there.
                        applyRemoteValues();
                    }
                });
    }

    /**
     * Fetches and activates in one step, and callback may be null. On success the fields are
     * recopied before the callback is told, so the callback can read the new values straight away;
     * on failure the fields keep their previous values.
     */
    public void fetch(final RemoteConfigCallback callback) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The Boolean result, which says whether newly fetched values were
                        // activated, is not checked: success alone triggers a full copy, even when
                        // nothing changed.
                        if (task.isSuccessful()) {
                            applyRemoteValues();
                            if (callback != null) {
                                callback.remoteConfigFetched();
                            }
                        } else {
                            if (callback != null) {
                                callback.remoteConfigFetchFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Reads every key through the same Firebase instance, overwrites the matching field, and
     * notifies the observer last. Integer settings arrive as long and are cast to int, which wraps
     * anything outside the int range: 3000000000 becomes -1294967296. Key names must match the
     * Remote Config entries exactly as written here, where snake_case and camelCase are mixed.
     */
    public void applyRemoteValues() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        interIdleWaitTimeMinMillis = (int) firebaseRemoteConfig.getLong("inter_idle_wait_time_min_millis");
        interIdleWaitTimeMaxMillis = (int) firebaseRemoteConfig.getLong("inter_idle_wait_time_max_millis");
        interAcClicksIntervalMin = (int) firebaseRemoteConfig.getLong("inter_ac_clicks_interval_min");
        interAcClicksIntervalMax = (int) firebaseRemoteConfig.getLong("inter_ac_clicks_interval_max");
        interClicksIntervalMin = (int) firebaseRemoteConfig.getLong("inter_clicks_interval_min");
        interClicksIntervalMax = (int) firebaseRemoteConfig.getLong("inter_clicks_interval_max");
        interSessionTimeFirstAdForceMinMillis = (int) firebaseRemoteConfig.getLong("inter_session_time_first_ad_force_min_millis");
        interSessionTimeFirstAdForceMaxMillis = (int) firebaseRemoteConfig.getLong("inter_session_time_first_ad_force_max_millis");
        interAcSessionTimeFirstAdForceMinMillis = (int) firebaseRemoteConfig.getLong("inter_ac_session_time_first_ad_force_min_millis");
        interAcSessionTimeFirstAdForceMaxMillis = (int) firebaseRemoteConfig.getLong("inter_ac_session_time_first_ad_force_max_millis");
        chatInterIdleTimeMillisMin = (int) firebaseRemoteConfig.getLong("chat_inter_idle_time_millis_min");
        chatInterIdleTimeMillisMax = (int) firebaseRemoteConfig.getLong("chat_inter_idle_time_millis_max");
        interIdleWaitTimeMinMillisExternal = (int) firebaseRemoteConfig.getLong("inter_idle_wait_time_min_millis_external");
        interIdleWaitTimeMaxMillisExternal = (int) firebaseRemoteConfig.getLong("inter_idle_wait_time_max_millis_external");
        interAcClicksIntervalMinExternal = (int) firebaseRemoteConfig.getLong("inter_ac_clicks_interval_min_external");
        interAcClicksIntervalMaxExternal = (int) firebaseRemoteConfig.getLong("inter_ac_clicks_interval_max_external");
        interClicksIntervalMinExternal = (int) firebaseRemoteConfig.getLong("inter_clicks_interval_min_external");
        interClicksIntervalMaxExternal = (int) firebaseRemoteConfig.getLong("inter_clicks_interval_max_external");
        interSessionTimeFirstAdForceMinMillisExternal = (int) firebaseRemoteConfig.getLong("inter_session_time_first_ad_force_min_millis_external");
        interSessionTimeFirstAdForceMaxMillisExternal = (int) firebaseRemoteConfig.getLong("inter_session_time_first_ad_force_max_millis_external");
        interAcSessionTimeFirstAdForceMinMillisExternal = (int) firebaseRemoteConfig.getLong("inter_ac_session_time_first_ad_force_min_millis_external");
        interAcSessionTimeFirstAdForceMaxMillisExternal = (int) firebaseRemoteConfig.getLong("inter_ac_session_time_first_ad_force_max_millis_external");
        chatInterIdleTimeMillisMinExternal = (int) firebaseRemoteConfig.getLong("chat_inter_idle_time_millis_min_external");
        chatInterIdleTimeMillisMaxExternal = (int) firebaseRemoteConfig.getLong("chat_inter_idle_time_millis_max_external");
        rewardVideoHours = (int) firebaseRemoteConfig.getLong("reward_video_hours");
        membershipDialogAppStartupInterval = (int) firebaseRemoteConfig.getLong("membership_dialog_app_startup_interval");
        privacyPolicyVersion = (int) firebaseRemoteConfig.getLong("privacy_policy_version");
        chatWindowMultiplyBy = firebaseRemoteConfig.getDouble("chat_window_multiply_by");
        downloadRewardStartingRemote = (int) firebaseRemoteConfig.getLong("download_reward_starting_remote");
        downloadRewardEndingRemote = (int) firebaseRemoteConfig.getLong("download_reward_ending_remote");
        downloadRewardInternalIr = firebaseRemoteConfig.getBoolean("download_reward_internal_ir");
        downloadRewardExternalIr = firebaseRemoteConfig.getBoolean("download_reward_external_ir");
        downloadRewardPrice = firebaseRemoteConfig.getDouble("download_reward_price");
        remoteSelectBannerActiveInternal = firebaseRemoteConfig.getBoolean("remote_select_banner_active_internal");
        remoteSelectBannerActiveExternal = firebaseRemoteConfig.getBoolean("remote_select_banner_active_external");
        drawerNativeAdRefreshIntervalSec = (int) firebaseRemoteConfig.getLong("drawer_native_ad_refresh_interval_sec");
        drawerNativeAdPlacementIndex = (int) firebaseRemoteConfig.getLong("drawer_native_ad_placement_index");
        drawerRandomOpenAppStartInterval = (int) firebaseRemoteConfig.getLong("drawer_random_open_app_start_interval");
        drawerNativeAdEnabled = firebaseRemoteConfig.getBoolean("drawer_native_ad_enabled");
        drawerRandomOpenWaitTimeAfterClickMillis = firebaseRemoteConfig.getLong("drawer_random_open_wait_time_after_click_millis");
        interSmartTvSessionTimeFirstAdForceMaxMillis = (int) firebaseRemoteConfig.getLong("inter_smart_tv_session_time_first_ad_force_max_millis");
        interSmartTvClicksIntervalMax = (int) firebaseRemoteConfig.getLong("inter_smart_tv_clicks_interval_max");
        interSmartTvSessionTimeFirstAdForceMinMillis = (int) firebaseRemoteConfig.getLong("inter_smart_tv_session_time_first_ad_force_min_millis");
        interSmartTvClicksIntervalMin = (int) firebaseRemoteConfig.getLong("inter_smart_tv_clicks_interval_min");
        interSmartTvTouchPadToIgnoreInterval = (int) firebaseRemoteConfig.getLong("inter_smart_tv_touch_pad_to_ignore_interval");
        developerLetter1DaysSinceInstall = (int) firebaseRemoteConfig.getLong("developerLetter1DaysSinceInstall");
        developerLetter1MinAppOpenCount = (int) firebaseRemoteConfig.getLong("developerLetter1MinAppOpenCount");
        developerLetter1MaxAppOpenCount = (int) firebaseRemoteConfig.getLong("developerLetter1MaxAppOpenCount");
        developerLetter1Activated = firebaseRemoteConfig.getBoolean("developerLetter1Activated");
        interSmartAppStartupCountSoftener = (int) firebaseRemoteConfig.getLong("interSmartAppStartupCountSoftener");
        adEverySeconds = (int) firebaseRemoteConfig.getLong("adEverySeconds");
        userIdleSeconds = (int) firebaseRemoteConfig.getLong("userIdleSeconds");
        adRequestSecsBeforeShow = (int) firebaseRemoteConfig.getLong("adRequestSecsBeforeShow");

        adEverySecondsFirstStartup = (int) firebaseRemoteConfig.getLong("adEverySecondsFirstStartup");
        // The double-to-float narrowing keeps about seven significant digits, which is plenty for
        // a probability such as 0.25.
        adEverySecondsFirstStartupPopChance = (float) firebaseRemoteConfig.getDouble("adEverySecondsFirstStartupPopChance");
        adEverySecondsFirstStartupPopChanceGStore = (float) firebaseRemoteConfig.getDouble("adEverySecondsFirstStartupPopChanceGStore");
        endorsedContentDialogTimeMillis = (int) firebaseRemoteConfig.getLong("endorsedContentDialogTimeMillis");
        retryShowInterAdTimeoutSecs = (int) firebaseRemoteConfig.getLong("retryShowInterAdTimeoutSecs");


        adEverySecondsSecondStartup = (int) firebaseRemoteConfig.getLong("adEverySecondsSecondStartup");
        adEverySecondsSecondStartupPopChance = (float) firebaseRemoteConfig.getDouble("adEverySecondsSecondStartupPopChance");
        adEverySecondsSecondStartupPopChanceGStore = (float) firebaseRemoteConfig.getDouble("adEverySecondsSecondStartupPopChanceGStore");

        adStartupPopChance = (float) firebaseRemoteConfig.getDouble("adStartupPopChance");
        adStartupPopChanceGStore = (float) firebaseRemoteConfig.getDouble("adStartupPopChanceGStore");


        enforcedAdMinIntervalSecs = (int) firebaseRemoteConfig.getLong("enforcedAdMinIntervalSecs");

        // The keys read here begin with getPrmium and differ from the field names, so the Remote
        // Config entries must use these exact spellings.
        premiumDialogPopAppStartupCount1 = (int) firebaseRemoteConfig.getLong("getPrmiumDialogPopAppStartupCount1");
        premiumDialogPopAppStartupCount2 = (int) firebaseRemoteConfig.getLong("getPrmiumDialogPopAppStartupCount2");
        premiumDialogPopAppStartupCount3 = (int) firebaseRemoteConfig.getLong("getPrmiumDialogPopAppStartupCount3");
        premiumDialogPopAppStartupCount4LastingInterval = (int) firebaseRemoteConfig.getLong("getPrmiumDialogPopAppStartupCount4LastingInterval");
        // This key also carries the get prefix that the field name drops.
        unityInterAdUnitId = firebaseRemoteConfig.getString("getUnityInterAdUnitId");
        unityAdsEnabled = firebaseRemoteConfig.getBoolean("unityAdsEnabled");
        applovinAdsEnabled = firebaseRemoteConfig.getBoolean("applovinAdsEnabled");
        applovinSdkKey = firebaseRemoteConfig.getString("applovinSdkKey");

        // When the flag is off, these eight fields are skipped rather than cleared, so they keep
        // whatever they held before.
        if (awsKeysEnabled) {
            primaryAwsAccessKey = firebaseRemoteConfig.getString("primaryAWSAccessKey");
            primaryAwsSecretKey = firebaseRemoteConfig.getString("primaryAWSSecretKey");
            primaryBucketRef = firebaseRemoteConfig.getString("primaryBucketRef");
            primaryBucketName = firebaseRemoteConfig.getString("primaryBucketName");
            secondaryAwsAccessKey = firebaseRemoteConfig.getString("secondaryAWSAccessKey");
            secondaryAwsSecretKey = firebaseRemoteConfig.getString("secondaryAWSSecretKey");
            secondaryBucketRef = firebaseRemoteConfig.getString("secondaryBucketRef");
            secondaryBucketName = firebaseRemoteConfig.getString("secondaryBucketName");
        }
        aliexpressExternalIrUrl = firebaseRemoteConfig.getString("aliexpressExternalIrUrl");
        diyYouTubeUrl = firebaseRemoteConfig.getString("diyYouTubeUrl");
        latestVersionName = firebaseRemoteConfig.getString("latestVersionName");
        // Called only after every field from this pass is written, so the observer sees a complete
        // set; with no observer set, the update is seen only by code that reads the fields.
        if (observer != null) {
            observer.remoteConfUpdated();
        }

    }

    /**
     * Replaces any earlier observer, so only one is notified per update, and the new one is not
     * called now, only at the next applyRemoteValues.
     */
    public void setObserver(GeneralRemoteConfigObserver observer) {
        this.observer = observer;
    }
}

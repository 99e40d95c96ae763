/*
 * Serves the library's remote-config interface by reading each value from the RemoteConfigManager
 * singleton at call time, so every getter reflects whatever that manager holds after its latest
 * fetch. fetchData and setGeneralRemoteObserver pass straight through to the manager, which does
 * the fetching and notifies observers. The handler is a lazily created singleton whose one piece
 * of state is the emitter choice read from SharedPrefs on creation. The click, idle and first-ad
 * timing getters use that choice to pick between a field and its External twin, while the other
 * getters return one field regardless of emitter.
 */
package com.obbenia.philips_remote.utils;

import com.welvazo.generalremotelib.tools.RemoteConfigCallback;
import com.welvazo.generalremotelib.tools.remoteconfig.GeneralRemoteConfig;
import com.welvazo.generalremotelib.tools.remoteconfig.GeneralRemoteConfigObserver;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

/**
 * Holds no config values itself; getters never cache, so no refresh step is needed after a fetch
 * completes.
 */
public class RemoteConfigHandler implements GeneralRemoteConfig
{
    // Selects between the internal and external IR emitter values
    private final boolean isInternalIr;

    /**
     * Created on the first getInstance call and reused for as long as the class stays loaded.
     */
    private static RemoteConfigHandler instance;

    /**
     * Reads the emitter flag once; later changes to the stored preference are not seen by this
     * instance, since the field is final and the singleton is never replaced.
     */
    private RemoteConfigHandler()
    {
        this.isInternalIr = SharedPrefs.getInstance().isInternalEmitterDefined();
    }


    /**
     * Lazily creates the instance on first use and returns the same object afterwards, so the
     * emitter flag reflects the preference at that first call.
     */
    public static RemoteConfigHandler getInstance()
    {
        if (instance == null)
        {
            instance = new RemoteConfigHandler();
        }
        return instance;
    }

    /**
     * Plain pass-through: returns the manager's field as it stands at call time, including before
     * any fetch, with no default applied here. The getters that follow work the same way unless
     * noted.
     */
    @Override public int adEverySeconds() {
    return RemoteConfigManager.getInstance().adEverySeconds;
}

    @Override public int adEverySecondsFirstStartup() {
        return RemoteConfigManager.getInstance().adEverySecondsFirstStartup;
    }

    /**
     * Pop-chance values are floats, and the GStore variants are separate fields; which of them
     * applies is not decided here.
     */
    @Override public float adEverySecondsFirstStartupPopChance() {
        return RemoteConfigManager.getInstance().adEverySecondsFirstStartupPopChance;
    }

    @Override public float adEverySecondsFirstStartupPopChanceGStore() {
        return RemoteConfigManager.getInstance().adEverySecondsFirstStartupPopChanceGStore;
    }

    @Override public int adEverySecondsSecondStartup() {
        return RemoteConfigManager.getInstance().adEverySecondsSecondStartup;
    }

    @Override public float adEverySecondsSecondStartupPopChance() {
        return RemoteConfigManager.getInstance().adEverySecondsSecondStartupPopChance;
    }

    @Override public float adEverySecondsSecondStartupPopChanceGStore() {
        return RemoteConfigManager.getInstance().adEverySecondsSecondStartupPopChanceGStore;
    }

    @Override public int adRequestSecsBeforeShow() {
        return RemoteConfigManager.getInstance().adRequestSecsBeforeShow;
    }

    @Override public float adStartupPopChance() {
        return RemoteConfigManager.getInstance().adStartupPopChance;
    }

    @Override public float adStartupPopChanceGStore() {
        return RemoteConfigManager.getInstance().adStartupPopChanceGStore;
    }

    @Override public String aliexpressExternalIrUrl() {
        return RemoteConfigManager.getInstance().aliexpressExternalIrUrl;
    }

    @Override public boolean applovinAdsEnabled() {
        return RemoteConfigManager.getInstance().applovinAdsEnabled;
    }

    @Override public String applovinSdkKey() {
        return RemoteConfigManager.getInstance().applovinSdkKey;
    }

    @Override public boolean developerLetter1Activated() {
        return RemoteConfigManager.getInstance().developerLetter1Activated;
    }

    @Override public int developerLetter1DaysSinceInstall() {
        return RemoteConfigManager.getInstance().developerLetter1DaysSinceInstall;
    }

    @Override public int developerLetter1MaxAppOpenCount() {
        return RemoteConfigManager.getInstance().developerLetter1MaxAppOpenCount;
    }

    @Override public int developerLetter1MinAppOpenCount() {
        return RemoteConfigManager.getInstance().developerLetter1MinAppOpenCount;
    }

    @Override public String diyYouTubeUrl() {
        return RemoteConfigManager.getInstance().diyYouTubeUrl;
    }

    /**
     * Starting and ending remote values are returned as separate ints; this class does not relate
     * one to the other.
     */
    @Override public int downloadRewardEndingRemote() {
        return RemoteConfigManager.getInstance().downloadRewardEndingRemote;
    }

    /**
     * Method names differ from the manager fields here: ForExternalIr reads
     * downloadRewardExternalIr, ForInternalIr reads downloadRewardInternalIr and ForPrice reads
     * downloadRewardPrice.
     */
    @Override public boolean downloadRewardForExternalIr() {
        return RemoteConfigManager.getInstance().downloadRewardExternalIr;
    }

    @Override public boolean downloadRewardForInternalIr() {
        return RemoteConfigManager.getInstance().downloadRewardInternalIr;
    }

    @Override public double downloadRewardForPrice() {
        return RemoteConfigManager.getInstance().downloadRewardPrice;
    }

    @Override public int downloadRewardStartingRemote() {
        return RemoteConfigManager.getInstance().downloadRewardStartingRemote;
    }

    @Override public boolean drawerNativeAdEnabled() {
        return RemoteConfigManager.getInstance().drawerNativeAdEnabled;
    }

    /**
     * The open interval is an int, while the wait time after a click is a long in milliseconds,
     * matching the manager's field types.
     */
    @Override public int drawerRandomOpenAppStartInterval() {
        return RemoteConfigManager.getInstance().drawerRandomOpenAppStartInterval;
    }

    @Override public long drawerRandomOpenWaitTimeAfterClickMillis() {
        return RemoteConfigManager.getInstance().drawerRandomOpenWaitTimeAfterClickMillis;
    }

    @Override public int endorsedContentDialogTimeMillis() {
        return RemoteConfigManager.getInstance().endorsedContentDialogTimeMillis;
    }

    @Override public int enforcedAdMinIntervalSecs() {
        return RemoteConfigManager.getInstance().enforcedAdMinIntervalSecs;
    }

    /**
     * Delegates the whole fetch to the manager; the callback is passed through untouched, so
     * completion timing and thread are whatever the manager provides.
     */
    @Override public void fetchData(RemoteConfigCallback callback) {
        RemoteConfigManager.getInstance().fetch(callback);
    }

    /**
     * The Prmium spelling is fixed by the overridden interface method; each of these reads the
     * matching premiumDialogPopAppStartupCount field.
     */
    @Override public int getPrmiumDialogPopAppStartupCount1() {
        return RemoteConfigManager.getInstance().premiumDialogPopAppStartupCount1;
    }

    @Override public int getPrmiumDialogPopAppStartupCount2() {
        return RemoteConfigManager.getInstance().premiumDialogPopAppStartupCount2;
    }

    @Override public int getPrmiumDialogPopAppStartupCount3() {
        return RemoteConfigManager.getInstance().premiumDialogPopAppStartupCount3;
    }

    @Override public int getPrmiumDialogPopAppStartupCount4LastingInterval() {
        return RemoteConfigManager.getInstance().premiumDialogPopAppStartupCount4LastingInterval;
    }

    @Override public String getUnityInterAdUnitId() {
        return RemoteConfigManager.getInstance().unityInterAdUnitId;
    }

    /**
     * Emitter-dependent: with an internal emitter this returns interAcClicksIntervalMax, otherwise
     * interAcClicksIntervalMaxExternal. The same pattern repeats for the click, idle and first-ad
     * timing getters below.
     */
    @Override public int interACClicksIntervalMax() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interAcClicksIntervalMax;
        }
        else
        {
            return RemoteConfigManager.getInstance().interAcClicksIntervalMaxExternal;
        }
    }

    /**
     * Pairs with interACClicksIntervalMax; both consult the same flag, so min and max always come
     * from the same emitter set.
     */
    @Override public int interACClicksIntervalMin() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interAcClicksIntervalMin;
        }
        else
        {
            return RemoteConfigManager.getInstance().interAcClicksIntervalMinExternal;

        }

    }

    /**
     * For example, if the emitter flag was false at creation, this returns
     * interAcSessionTimeFirstAdForceMaxMillisExternal on every call.
     */
    @Override public int interACSessionTimeFirstAdForceMaxMillis() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interAcSessionTimeFirstAdForceMaxMillis;
        }
        else
        {
            return RemoteConfigManager.getInstance().interAcSessionTimeFirstAdForceMaxMillisExternal;

        }

    }

    @Override public int interACSessionTimeFirstAdForceMinMillis() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interAcSessionTimeFirstAdForceMinMillis;
        }
        else
        {
            return RemoteConfigManager.getInstance().interAcSessionTimeFirstAdForceMinMillisExternal;

        }
    }

    /**
     * Non-AC variant of the click interval: the AC getters above read interAc fields, these read
     * inter fields.
     */
    @Override public int interClicksIntervalMax() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interClicksIntervalMax;
        }
        else
        {
            return RemoteConfigManager.getInstance().interClicksIntervalMaxExternal;

        }

    }

    @Override public int interClicksIntervalMin() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interClicksIntervalMin;
        }
        else
        {
            return RemoteConfigManager.getInstance().interClicksIntervalMinExternal;

        }

    }

    /**
     * The interface says IdleTime while the manager fields say IdleWaitTime; this Max getter reads
     * interIdleWaitTimeMaxMillis or its External twin.
     */
    @Override public int interIdleTimeMillisMax() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interIdleWaitTimeMaxMillis;
        }
        else
        {
            return RemoteConfigManager.getInstance().interIdleWaitTimeMaxMillisExternal;

        }
    }

    @Override public int interIdleTimeMillisMin() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interIdleWaitTimeMinMillis;
        }
        else
        {
            return RemoteConfigManager.getInstance().interIdleWaitTimeMinMillisExternal;

        }
    }

    /**
     * Last emitter-dependent pair; every getter after this ignores the emitter flag.
     */
    @Override public int interSessionTimeFirstAdForceMaxMillis() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interSessionTimeFirstAdForceMaxMillis;
        }
        else
        {
            return RemoteConfigManager.getInstance().interSessionTimeFirstAdForceMaxMillisExternal;

        }

    }

    @Override public int interSessionTimeFirstAdForceMinMillis() {
        if (isInternalIr)
        {
            return RemoteConfigManager.getInstance().interSessionTimeFirstAdForceMinMillis;
        }
        else
        {
            return RemoteConfigManager.getInstance().interSessionTimeFirstAdForceMinMillisExternal;

        }

    }

    @Override public int interSmartAppStartupCountSoftener() {
        return RemoteConfigManager.getInstance().interSmartAppStartupCountSoftener;
    }

    /**
     * Smart TV intervals have no External variant and are returned the same for both emitters.
     */
    @Override public int interSmartTVClicksIntervalMax() {
        return RemoteConfigManager.getInstance().interSmartTvClicksIntervalMax;
    }

    @Override public int interSmartTVClicksIntervalMin() {
        return RemoteConfigManager.getInstance().interSmartTvClicksIntervalMin;
    }

    @Override public int interSmartTVSessionTimeFirstAdForceMaxMillis() {
        return RemoteConfigManager.getInstance().interSmartTvSessionTimeFirstAdForceMaxMillis;
    }

    @Override public int interSmartTVSessionTimeFirstAdForceMinMillis() {
        return RemoteConfigManager.getInstance().interSmartTvSessionTimeFirstAdForceMinMillis;
    }

    @Override public String latestVersionName() {
        return RemoteConfigManager.getInstance().latestVersionName;
    }

    /**
     * Reads membershipDialogAppStartupInterval, a differently named field.
     */
    @Override public int membershipDialogInterval() {
        return RemoteConfigManager.getInstance().membershipDialogAppStartupInterval;
    }

    /**
     * Both native-ad getters map to drawerNativeAd fields in the manager.
     */
    @Override public int nativeAdRefreshIntervalSec() {
        return RemoteConfigManager.getInstance().drawerNativeAdRefreshIntervalSec;
    }

    @Override public int nativeDrawerAdPlacementIndex() {
        return RemoteConfigManager.getInstance().drawerNativeAdPlacementIndex;
    }

    /**
     * Credential and bucket strings are returned as the manager holds them; this class neither
     * checks nor stores them.
     */
    @Override public String primaryAWSAccessKey() {
        return RemoteConfigManager.getInstance().primaryAwsAccessKey;
    }

    @Override public String primaryAWSSecretKey() {
        return RemoteConfigManager.getInstance().primaryAwsSecretKey;
    }

    @Override public String primaryBucketName() {
        return RemoteConfigManager.getInstance().primaryBucketName;
    }

    @Override public String primaryBucketRef() {
        return RemoteConfigManager.getInstance().primaryBucketRef;
    }

    /**
     * Both banner flags are exposed separately rather than chosen by isInternalIr, so the caller
     * decides which one applies.
     */
    @Override public boolean remoteSelectBannerActiveExternal() {
        return RemoteConfigManager.getInstance().remoteSelectBannerActiveExternal;
    }

    @Override public boolean remoteSelectBannerActiveInternal() {
        return RemoteConfigManager.getInstance().remoteSelectBannerActiveInternal;
    }

    @Override public int retryShowInterAdTimeoutSecs() {
        return RemoteConfigManager.getInstance().retryShowInterAdTimeoutSecs;
    }

    @Override public int rewardVideoHours() {
        return RemoteConfigManager.getInstance().rewardVideoHours;
    }

    @Override public String secondaryAWSAccessKey() {
        return RemoteConfigManager.getInstance().secondaryAwsAccessKey;
    }

    @Override public String secondaryAWSSecretKey() {
        return RemoteConfigManager.getInstance().secondaryAwsSecretKey;
    }

    @Override public String secondaryBucketName() {
        return RemoteConfigManager.getInstance().secondaryBucketName;
    }

    @Override public String secondaryBucketRef() {
        return RemoteConfigManager.getInstance().secondaryBucketRef;
    }

    /**
     * Registers the observer on the manager, not on this handler, so notification depends entirely
     * on the manager.
     */
    @Override public void setGeneralRemoteObserver(GeneralRemoteConfigObserver observer) {
        RemoteConfigManager.getInstance().setObserver(observer);
    }

    /**
     * Reads interSmartTvTouchPadToIgnoreInterval, so the method name does not match the field.
     */
    @Override public int touchPadClickToIgnoreInterval() {
        return RemoteConfigManager.getInstance().interSmartTvTouchPadToIgnoreInterval;
    }

    @Override public boolean unityAdsEnabled() {
        return RemoteConfigManager.getInstance().unityAdsEnabled;
    }

    /**
     * No conversion is done here; the value goes out as the manager stores it.
     */
    @Override public int userIdleSeconds() {
        return RemoteConfigManager.getInstance().userIdleSeconds;
    }
}

/*
 * Declares the read-only settings an app obtains from a remote configuration service: ad timing
 * and chances, dialog intervals, storage bucket credentials, feature switches and reward
 * thresholds. It also has one method that starts a fetch and one that registers an observer.
 * Implementations supply every value, and the interface sets no units, ranges or defaults.
 */
package com.welvazo.generalremotelib.tools.remoteconfig;

import com.welvazo.generalremotelib.tools.RemoteConfigCallback;

public interface GeneralRemoteConfig {
	int adEverySeconds();
	int adEverySecondsSecondStartup();
	int adEverySecondsFirstStartup();
	int adRequestSecsBeforeShow();
	/**
	 * The outcome comes through the callback's fetched or failed method. Nothing here says on
	 * which thread it arrives or whether the getters change before it fires.
	 */
	void fetchData(RemoteConfigCallback callback);
	float adEverySecondsFirstStartupPopChance();
	float adEverySecondsSecondStartupPopChance();
	float adStartupPopChance();

	int enforcedAdMinIntervalSecs();
	int userIdleSeconds();
	int rewardVideoHours();

	/**
	 * The only long getter; the other timing values are int.
	 */
	long drawerRandomOpenWaitTimeAfterClickMillis();
	int drawerRandomOpenAppStartInterval();
	int endorsedContentDialogTimeMillis();
	int membershipDialogInterval();

	/**
	 * The primary and secondary groups mirror each other, each with an access key, secret key,
	 * bucket name and bucket reference.
	 */
	String primaryAWSAccessKey();
	String primaryAWSSecretKey();
	String primaryBucketName();
	String primaryBucketRef();

	String secondaryAWSAccessKey();
	String secondaryAWSSecretKey();
	String secondaryBucketName();
	String secondaryBucketRef();

	String latestVersionName();
	String diyYouTubeUrl();
	String getUnityInterAdUnitId();
	String applovinSdkKey();
	String aliexpressExternalIrUrl();

	boolean remoteSelectBannerActiveExternal();
	boolean remoteSelectBannerActiveInternal();

	int getPrmiumDialogPopAppStartupCount1();
	int getPrmiumDialogPopAppStartupCount2();
	int getPrmiumDialogPopAppStartupCount3();
	int getPrmiumDialogPopAppStartupCount4LastingInterval();

	/**
	 * These three mirror the pop-chance getters declared above, under separate names.
	 */
	float adEverySecondsFirstStartupPopChanceGStore();
	float adEverySecondsSecondStartupPopChanceGStore();
	float adStartupPopChanceGStore();

	int touchPadClickToIgnoreInterval();
	int nativeAdRefreshIntervalSec();
	int nativeDrawerAdPlacementIndex();
	int retryShowInterAdTimeoutSecs();

	int interIdleTimeMillisMin();
	int interIdleTimeMillisMax();
	int interClicksIntervalMin();
	int interClicksIntervalMax();
	int interSessionTimeFirstAdForceMinMillis();
	int interSessionTimeFirstAdForceMaxMillis();

	int interACClicksIntervalMin();
	int interACClicksIntervalMax();
	int interACSessionTimeFirstAdForceMinMillis();
	int interACSessionTimeFirstAdForceMaxMillis();

	int interSmartAppStartupCountSoftener();
	int interSmartTVClicksIntervalMin();
	int interSmartTVClicksIntervalMax();
	int interSmartTVSessionTimeFirstAdForceMinMillis();
	int interSmartTVSessionTimeFirstAdForceMaxMillis();

	boolean drawerNativeAdEnabled();
	boolean unityAdsEnabled();
	boolean applovinAdsEnabled();
	boolean developerLetter1Activated();
	boolean downloadRewardForInternalIr();
	boolean downloadRewardForExternalIr();

	double downloadRewardForPrice();
	int downloadRewardStartingRemote();
	int downloadRewardEndingRemote();
	int developerLetter1MinAppOpenCount();
	int developerLetter1MaxAppOpenCount();
	int developerLetter1DaysSinceInstall();

	/**
	 * Nothing in the interface says whether a second call replaces an earlier observer or adds to
	 * it.
	 */
	void setGeneralRemoteObserver(GeneralRemoteConfigObserver observer);
}

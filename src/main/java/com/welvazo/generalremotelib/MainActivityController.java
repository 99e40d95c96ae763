/*
 * Coordinates the main screen of a remote-control app: it builds the helper objects, waits for two
 * readiness signals, and then routes navigation and remote-opening requests. The constructor first
 * stores the callback and the static config and analytics. It then builds helpers in setInstances,
 * and either re-attaches to a live RemoteManager or offers the rating prompt. The manager is
 * created only once instances exist and the network callback has reported a connection. The screen
 * becomes ready only when both the drawer (onDrawerBuilt) and the catalogue
 * (remoteConfigurationUpdated) have reported in; appReady then picks the start fragment and
 * dismisses the loading dialog. Opening a remote goes through checkIfToOpenActualRemote, which
 * either opens the remote at once or downloads it first and opens it in onRemoteDownloaded.
 */
package com.welvazo.generalremotelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialogs.ButtonDialog;
import app.dialogs.GoldenMembershipDialog;
import app.remote.flow.RemoteFragmentNavigator;
import app.remote5.AnalyticsEvents;
import app.remote5.AnonymousSignIn;
import app.remote5.CacheManager;
import app.remote5.OrientationHelper;
import app.remote5.RemoteManager;
import app.remote7.RemoteStorageManager;
import app.prirevik.ActualRemoteFragment;
import app.rewardad.RewardAdPresenter;
import app.ui.rating.RatingDialog;
import com.welvazo.generalremotelib.lifecycle.OnResumeManager;
import com.welvazo.generalremotelib.payments.InAppPaymentsController;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.privacypolicy.PrivacyPolicyCallback;
import com.welvazo.generalremotelib.tools.remoteconfig.GeneralRemoteConfig;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseUser;
import com.safedk.android.utils.Logger;
import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.ui.RemoteController;
import ixvadex.HeadsetPlugMonitor;
import ixvadex.IrHandler;
import app.dialogs2.LoadingDialog;
import network.NetworkChangeReceiver;
import network.NetworkObserver;
import app.ads.AdBanner;
import remotestore.AssetStore;
import drawer.DrawerCallbacks;
import drawer.RemoteHost;
import download.RemoteDownloader;
import registry.CallbackRegistry;
import res.StringIds;

import java.lang.ref.WeakReference;

/**
 * Implements the listener interfaces of the navigator, screen navigator, manager, network, drawer
 * and downloader, so each of those objects calls back into this one controller.
 */
public class MainActivityController implements RemoteFragmentNavigator.OpenRemoteListener, ScreenNavigator.NavigationCallbacks, RemoteManager.RemoteManagerCallback, NetworkObserver, PrivacyPolicyCallback, AssetStore.Listener, DrawerCallbacks, RemoteDownloader.Callback {
    /**
     * Static and overwritten by every constructor call, so it holds the start time of the most
     * recently created controller.
     */
    public static long sessionStart;
    private WeakReference<Activity> activityRef;
    private RemoteManager remoteManager;
    /**
     * Set by requestLoadActualRemoteAsFirstScreen and cleared by fragLoadComplete the first time
     * the root fragment reports loading, so that one load is not tracked.
     */
    private boolean loadingActualRemoteAsFirstScreen;

    /**
     * managerReady and drawerReady are the two halves of readiness; appReady does nothing until
     * both are true.
     */
    private boolean managerReady;
    private boolean drawerReady;
    /**
     * setInstancesDone and hasInternet are both required by initRemoteManager before it creates
     * the manager.
     */
    private boolean setInstancesDone;
    private boolean hasInternet;
    private HeadsetPlugMonitor irModeSwitchHandler;
    private OrientationHelper orientationController;
    private AnonymousSignIn signInAnonymous;
    private RemoteHost drawerManager;
    private LoadingDialog loadingDialog;
    private UpdateEnforcer updateEnforcer;
    private RemoteFragmentNavigator fragHandler;
    private IrHandler irHandler;
    private ProgressDialogController progressDialogController;
    private ScreenNavigator screenController;
    private String rootFragTag;
    private SharedPrefs sharedPrefs;
    private RemoteStorageManager remoteStorageService;
    /**
     * Set at the end of a successful appReady run and read through isAppReady.
     */
    private boolean appReady;
    private GeneralRemoteCallback activityCallback;
    /**
     * Static, so getRemoteConfig and getFirebaseAnalytics return whatever the latest constructor
     * assigned, and null before any controller exists.
     */
    private static GeneralRemoteConfig generalRemoteConfig;
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Set only when the timed random drawer open fires; once true, checkRandomDrawerOpen no longer
     * schedules another one for this controller.
     */
    private boolean drawerOpenedRandomly;
    /**
     * Passed to RemoteManager.startSearch when the manager is created, and decides the
     * restored-state branch in the constructor.
     */
    private final boolean savedInstanceStateAlive;
    /**
     * Holds the pending random-open timer so a later button press can cancel it and start a new
     * one.
     */
    private CountDownTimer randomDrawerOpenWaitTimer;

    /**
     * The static config and analytics are assigned before setInstances because initRemoteManager,
     * reached from setInstances, registers the manager on generalRemoteConfig.
     */
    public MainActivityController(GeneralRemoteCallback genericCallback, boolean savedInstanceStateAlive) {
        sessionStart = System.currentTimeMillis();
        this.activityCallback = genericCallback;
        generalRemoteConfig = activityCallback.getGeneralRemoteAppWrapper().getGeneralRemoteConfig();
        firebaseAnalytics = activityCallback.getGeneralRemoteAppWrapper().getFirebaseAnalytics();
        this.activityRef = genericCallback.getActivity();
        this.savedInstanceStateAlive = savedInstanceStateAlive;
        setInstances();

        // Restored state with a live manager: re-attach to it instead of starting over
        if (savedInstanceStateAlive && RemoteManager.getManager() != null) {
            // remoteConfigurationUpdated does not read its argument, so null is passed; the call
            // marks the manager half of readiness at once.
            RemoteManager.initWith(this, progressDialogController);
            remoteConfigurationUpdated(null);
        } else {
            // The rating prompt is checked only on a fresh start, not when re-attaching to a
            // restored manager.
            checkRecommendWindow();
        }
    }

    /**
     * The activity must be a FragmentActivity, or the cast for the fragment navigator throws
     * ClassCastException. The loading dialog shown here stays up until appReady releases it.
     */
    private void setInstances() {
        sharedPrefs = SharedPrefs.getInstance();
        loadingDialog = new LoadingDialog(activityRef.get());
        loadingDialog.show();
        drawerManager = new RemoteHost();
        signInAnonymous = new AnonymousSignIn();
        progressDialogController = new ProgressDialogController(activityRef.get());
        orientationController = new OrientationHelper(activityRef.get());
        fragHandler = new RemoteFragmentNavigator((FragmentActivity) activityRef.get(), sharedPrefs, this);
        irHandler = IrHandler.getInstance();
        irHandler.init(activityRef.get());
        CallbackRegistry.setCallback(activityCallback);
        screenController = new ScreenNavigator(sharedPrefs, this);
        irModeSwitchHandler = new HeadsetPlugMonitor(this);
        // Must be set before initRemoteManager runs, because that method checks it. The manager is
        // created here only if hasInternet is already true; otherwise the hasInternet callback
        // creates it later.
        setInstancesDone = true;
        initRemoteManager();
        // This timestamp is what isTimePast measures from when deciding on the developer letter.
        sharedPrefs.setFirstOpenTimestamp(System.currentTimeMillis());
    }

    /**
     * Keeps the enforcer only when an update is required; otherwise the field is cleared back to
     * null.
     */
    private void checkForUpdates() {
        updateEnforcer = new UpdateEnforcer();
        boolean isForced = updateEnforcer.isUpdateRequired(activityRef.get());
        if (!isForced)
            updateEnforcer = null;
    }

    /**
     * Runs after every remote button press. Cancelling the earlier timer restarts the wait on each
     * press, so the drawer opens only after a quiet period. For example, with a wait of 3000 ms
     * and presses at 0 and 2000 ms, it opens at 5000 ms.
     */
    private void checkRandomDrawerOpen() {
        int startupCount = SharedPrefs.getInstance().getAppStartupCount();
        int drawerRandomOpenAppStartInterval = getRemoteConfig().drawerRandomOpenAppStartInterval();
        long drawerRandomOpenWaitTimeAfterClickMillis = getRemoteConfig().drawerRandomOpenWaitTimeAfterClickMillis();
        // A non-positive interval turns this off. With an interval of 3, startups 3, 6, 9 and so
        // on qualify. The drawer opens at most once per controller, and never for golden members
        // or when the drawer native ad is off.
        if (drawerRandomOpenAppStartInterval > 0 && startupCount % drawerRandomOpenAppStartInterval == 0 && !drawerOpenedRandomly && !InAppPaymentsController.isGoldenMember() && getRemoteConfig().drawerNativeAdEnabled()) {
            if (randomDrawerOpenWaitTimer != null)
                randomDrawerOpenWaitTimer.cancel();
            // The tick interval equals the whole wait, and onTick does nothing; only onFinish
            // matters.
            randomDrawerOpenWaitTimer = new CountDownTimer(drawerRandomOpenWaitTimeAfterClickMillis, drawerRandomOpenWaitTimeAfterClickMillis) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    drawerManager.openDrawer();
                    drawerOpenedRandomly = true;
                }
            };
            randomDrawerOpenWaitTimer.start();
        }
    }

    /**
     * The rating request is built and loaded only on exactly the 5th or the 10th app startup.
     */
    private void checkRecommendWindow() {
        if (SharedPrefs.getInstance().getAppStartupCount() == 5 || SharedPrefs.getInstance().getAppStartupCount() == 10) {
            RatingDialog dialog = new RatingDialog(getActivity());
            dialog.createRequest().build().load();
        }
    }

    private void currentFragChanged(String tag) {
        fragHandler.setCurrentTag(tag);
    }

    /**
     * Called by both onDrawerBuilt and remoteConfigurationUpdated. Whichever arrives second passes
     * the guard and runs the start-up sequence.
     */
    private void appReady() {
        if (drawerReady && managerReady) {
            drawerManager.setManager(getManager());
            drawerManager.populate();
            drawerManager.setVibrate(SharedPrefs.getInstance().getVibrateMode());
            if (drawerManager.hasPendingUpdate()) drawerManager.applyPendingUpdate();
            Log.d("mainActivityController", "remote configuration updated");
            // The start fragment comes from the screen navigator and is stored as pending so
            // fragLoadComplete can recognise it as the root tag.
            rootFragTag = screenController.getStartFragment();
            fragHandler.setPendingTag(rootFragTag);
            if (rootFragTag.equals("company_select_frag")) {
                // Requires at least one category; an empty category list makes get(0) throw
                // IndexOutOfBoundsException.
                sharedPrefs.setLastCategory((String) RemoteSorter.getInstance().getCategories().get(0));
            }
            screenController.start(rootFragTag);
            orientationController.setAutoRotate(sharedPrefs.getExternalIRChecked());
            sharedPrefs.setDownloadRemotesOnceCompleted();
            sharedPrefs.setReFetchFBRemoteConfig(false);
            sharedPrefs.setRemoteConfigFetchedFirstTime(true);
            appReady = true;
            Log.d("NullManager", "appReady");
            // The dialog is released and nulled here; isLoadingDialogShown and hasInternet check
            // for null before touching it.
            if (loadingDialog != null) {
                loadingDialog.release();
                loadingDialog = null;
            }
            tryPopPremiumDialog();
            SharedPrefs.getInstance().setSessionRestarts(0);
        }
    }

    /**
     * Because && binds tighter than ||, the letter shows when the user is not golden, the letter
     * is active, it has not been shown and letters are not muted, and in addition either enough
     * days and at least the minimum opens have passed, or the maximum open count has been reached.
     * For example, with min 3, max 10 and 2 days, a 4th open on day 1 shows nothing, but a 10th
     * open on day 1 shows the letter.
     */
    private void tryDisplayDeveloperLetter1() {
        if (!InAppPaymentsController.isGoldenMember() && generalRemoteConfig.developerLetter1Activated()
                && !sharedPrefs.getIsDeveloperLetter1Shown() && !sharedPrefs.getIsNeverShowLetters()
                && (isTimePast(sharedPrefs.getFirstOpenTimestamp(), generalRemoteConfig.developerLetter1DaysSinceInstall())
                && sharedPrefs.getAppStartupCount() >= generalRemoteConfig.developerLetter1MinAppOpenCount()
                || sharedPrefs.getAppStartupCount() >= generalRemoteConfig.developerLetter1MaxAppOpenCount())) {
            // The first-time event is logged only before the tried flag is set just below, so it
            // fires once per install.
            if (!sharedPrefs.getIsDeveloperLetter1TriedShow()) {
                AnalyticsEvents.logEvent(activityRef.get(), "DEVELOPER_LETTER_1_SHOW_FIRST_TIME_", AnalyticsEvents.createBaseBundle());
            }
            AnalyticsEvents.logEvent(activityRef.get(), "DEVELOPER_LETTER_1_TRIED_SHOW_", AnalyticsEvents.createBaseBundle());
            sharedPrefs.setIsDeveloperLetter1TriedShow(true);
            // Each of the three buttons marks the letter as shown. Only the third also mutes all
            // later letters, and only the second opens the golden membership dialog.
            new ButtonDialog(activityRef.get(), new ButtonDialog.ButtonListener() {
                @Override
                public void onFirstAction() {
                    sharedPrefs.setIsDeveloperLetter1Shown(true);
                    AnalyticsEvents.logEvent(activityRef.get(), "DEVELOPER_LETTER_1_CLICKED_PREFER_ADS_", AnalyticsEvents.createBaseBundle());
                }

                @Override
                public void onSecondAction() {
                    AnalyticsEvents.logEvent(activityRef.get(), "DEVELOPER_LETTER_1_CLICKED_PREMIUM_", AnalyticsEvents.createBaseBundle());
                    sharedPrefs.setIsDeveloperLetter1Shown(true);
                    // When the reward dialog is dismissed, the drawer native ad is removed and the
                    // app returns to the main menu.
                    new GoldenMembershipDialog(activityRef.get(), new RewardAdPresenter(new RewardAdPresenter.RewardAdCallbacks() {
                        @Override
                        public void onDismissed() {
                            AnalyticsEvents.logEvent(activityRef.get(), "DEVELOPER_LETTER_1_COMPLETED_PREMIUM_", AnalyticsEvents.createBaseBundle());
                            CrashReporter.reportFabric("[Membership] golden membership granted");
                            drawerManager.getNativeAdHolder().removeAd();
                            drawerManager.callMainMenu();
                        }

                        @Override
                        public void onRewarded() {

                        }
                    }, activityRef.get())).createTask().build().load();
                }

                @Override
                public void onThirdAction() {
                    AnalyticsEvents.logEvent(activityRef.get(), "DEVELOPER_LETTER_1_NEVER_SEND_LETTERS_", AnalyticsEvents.createBaseBundle());
                    sharedPrefs.setIsDeveloperLetter1Shown(true);
                    sharedPrefs.setIsNeverShowLetters(true);
                }
            }).createTask().build().load();
        }
    }

    public void userSignedIn(FirebaseUser firebaseUser) {
    }

    /**
     * Supplies the drawer half of readiness; the build is started in remoteConfigurationUpdated.
     */
    @Override
    public void onDrawerBuilt() {
        drawerReady = true;
        appReady();
    }

    @Override
    public void onDrawerSlide() {

    }

    /**
     * While the drawer covers the actual remote screen, its controller is disabled and its ad
     * hidden; other fragments are left alone.
     */
    @Override
    public void onDrawerOpen() {
        if (fragHandler.getVisibleFragmentTag() != null) {
            if (fragHandler.getVisibleFragmentTag().equals("actual_remote_frag")) {
                fragHandler.getActualRemoteFragment().setControllerEnabled(false);
                fragHandler.getActualRemoteFragment().setAdVisibility(false);
            }
        }
    }

    /**
     * Only the ad visibility is restored here.
     */
    @Override
    public void onDrawerClose() {
        if (fragHandler.getVisibleFragmentTag() != null) {
            if (fragHandler.getVisibleFragmentTag().equals("actual_remote_frag")) {
                fragHandler.getActualRemoteFragment().setAdVisibility(true);
            }
        }
    }

    /**
     * For example, daysInterval 2 adds 172,800,000 ms; the 1000L literal keeps the product in
     * long.
     */
    private boolean isTimePast(long fromTimestamp, int daysInterval) {
        // True once now is past fromTimestamp plus the interval (long arithmetic).
        return fromTimestamp + (daysInterval * 1000L * 60 * 60 * 24) < System.currentTimeMillis();
    }

    /**
     * Golden members never see it. For example, with counts 2, 5 and 8 and an interval of 10, the
     * dialog pops on startups 2, 5, 8, 10, 20, 30 and so on. A non-positive interval turns the
     * repeating part off and avoids a modulo by zero.
     */
    private void tryPopPremiumDialog() {
        if (InAppPaymentsController.isGoldenMember()) return;
        int appStartupCount = SharedPrefs.getInstance().getAppStartupCount();
        int alwaysOnAppStartup1 = getRemoteConfig().getPrmiumDialogPopAppStartupCount1();
        int alwaysOnAppStartup2 = getRemoteConfig().getPrmiumDialogPopAppStartupCount2();
        int alwaysOnAppStartup3 = getRemoteConfig().getPrmiumDialogPopAppStartupCount3();
        int startedIntervalAtAppStartup4 = getRemoteConfig().getPrmiumDialogPopAppStartupCount4LastingInterval();
        boolean everyXAppStartups = startedIntervalAtAppStartup4 > 0 && appStartupCount % startedIntervalAtAppStartup4 == 0;

        if (appStartupCount == alwaysOnAppStartup1 || appStartupCount == alwaysOnAppStartup2 || appStartupCount == alwaysOnAppStartup3 || everyXAppStartups) {
            RewardAdPresenter presenter = new RewardAdPresenter(new RewardAdPresenter.RewardAdCallbacks() {
                @Override
                public void onRewarded() {

                }

                @Override
                public void onDismissed() {
                    AnalyticsEvents.logEvent(activityRef.get(), "DEVELOPER_LETTER_1_COMPLETED_PREMIUM_", AnalyticsEvents.createBaseBundle());
                    CrashReporter.reportFabric("[Membership] golden membership granted");
                    drawerManager.getNativeAdHolder().removeAd();
                    drawerManager.callMainMenu();
                }
            }, activityRef.get());

            new GoldenMembershipDialog(activityRef.get(), presenter).createTask().build().load();
        }
    }

    /**
     * Shows an on or off message, then stores the new mode; the drawer reads this mode back in
     * appReady.
     */
    private void notifyVibrateParams(boolean checked) {
        if (checked) CacheManager.showMessage(activityRef.get(), activityRef.get().getResources().getString(StringIds.vibrateOnMessage));
        else CacheManager.showMessage(activityRef.get(), activityRef.get().getResources().getString(StringIds.vibrateOffMessage));

        sharedPrefs.setVibrateMode(checked);
    }

    public static GeneralRemoteConfig getRemoteConfig() {
        return generalRemoteConfig;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * The downloaded flag in shared prefs decides whether the remote opens at once or is
     * downloaded first.
     */
    @Override
    public void checkIfToOpenActualRemote(RemoteObj remoteObject) {
        boolean isDownloaded = sharedPrefs.isRemoteDownloaded(remoteObject.getRemoteId());
        if (isDownloaded) {
            CrashReporter.reportFabric("the remote is saved in the shared prefs. Checking if it is null");
            openActualPrireVik(remoteObject);
        } else {
            downloadRemote(remoteObject);
        }
    }

    /**
     * Each download gets its own progress dialog. This controller implements
     * RemoteDownloader.Callback, and its onRemoteDownloaded opens the remote once the download
     * completes.
     */
    public void downloadRemote(final RemoteObj remoteObject) {
        CrashReporter.reportFabric("seems like the remote doesn't exists. Downloading it.");
        ProgressDialogController dialog = new ProgressDialogController(getActivity());
        getManager().downloadRemote(remoteObject.getRemoteId(), new RemoteDownloader(this, remoteObject), dialog, getActivity().getString(StringIds.downloadingRemoteMessage));
    }

    /**
     * SendFormActivity is started with no_tv 2 here, 1 from onRequestAboutActivity and 3 from
     * onRequestOpenMissingRemoteActivity; the value tells that screen which request it serves.
     */
    private void onRequestOpenMissingTVActivity() {
        Intent intent = new Intent(activityRef.get(), SendFormActivity.class);
        intent.putExtra("no_tv", 2);
        startActivityLogged(activityRef.get(), intent);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public GeneralRemoteCallback getActivityCallback() {
        return activityCallback;
    }

    /**
     * Only valid while an actual remote fragment exists, the case that remoteButton checks for.
     */
    public AdBanner getAdHandler() {
        return getFragHandler().getActualRemoteFragment().getAdBanner();
    }

    public AnonymousSignIn getAnonymousSignIn() {
        return signInAnonymous;
    }

    public Context getContext() {
        return activityCallback.getActivity().get();
    }

    @Override
    public String getCurrentFrag() {
        return fragHandler.getVisibleFragmentTag();
    }

    public RemoteHost getDrawerManager() {
        return drawerManager;
    }

    public FragmentManager getFm() {
        return fragHandler.getFragmentManager();
    }

    public RemoteFragmentNavigator getFragHandler() {
        return fragHandler;
    }

    public IrHandler getIrHandler() {
        return irHandler;
    }

    public HeadsetPlugMonitor getIrModeSwitchHandler() {
        return irModeSwitchHandler;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Reads the static manager held by RemoteManager rather than the remoteManager field, so after
     * a restore it returns the manager that already existed.
     */
    public AssetStore getManager() {
        return RemoteManager.getManager();
    }

    public OrientationHelper getOrientationController() {
        return orientationController;
    }

    public ProgressDialogController getProgressDialog() {
        return progressDialogController;
    }

    @Override
    public AssetStore getRemoteManager() {
        return getManager();
    }

    public OrientationHelper getScreenOrientationController() {
        return orientationController;
    }

    public SharedPrefs getSharedPrefs() {
        return sharedPrefs;
    }

    /**
     * The drawer is closed only when the actual remote screen is visible. The remote is marked as
     * a favourite before the open-or-download check.
     */
    @Override
    public void loadActualRemoteFromDrawer(RemoteObj remoteObject) {
        CrashReporter.reportFabric("actual remote request open from drawer click, remoteObject is null? " + (remoteObject == null));
        AnalyticsEvents.logEvent(activityRef.get(), "drawer_remote_clicked", AnalyticsEvents.createBaseBundle());
        if ("actual_remote_frag".equals(fragHandler.getVisibleFragmentTag()))
            drawerManager.closeDrawer();
        remoteObject.setFav(true);
        checkIfToOpenActualRemote(remoteObject);
    }

    @Override
    public void onVibrateClicked(boolean checked) {
        notifyVibrateParams(checked);
    }

    /**
     * The drawer is told about the remote first. The remote's definition is then stored statically
     * on ActualRemoteFragment before the navigator selects it. getRemote must return a remote for
     * this id, or reading definition throws.
     */
    private void openActualPrireVik(RemoteObj remoteObject) {
        drawerManager.onActualRemoteEntered(remoteObject);
        ActualRemoteFragment.setRemoteDefinition(getManager().getRemote(remoteObject.getRemoteId()).definition);
        fragHandler.selectRemote(remoteObject, getManager(), drawerManager);
    }

    /**
     * The selected TV goes to the manager and is kept in prefs as the last TV, together with the
     * volume-set flag.
     */
    @Override
    public void onTvSelected(String tv) {
        getManager().setTv(tv);
        CrashReporter.reportFabric("tv changed to: " + tv);
        sharedPrefs.setLastTV(tv);
        sharedPrefs.setVolumeSetOnce(true);
        System.out.println("tv changed to: " + tv);
    }

    @Override
    public void onRemoteDownloaded(RemoteObj remoteObject) {
        openActualPrireVik(remoteObject);
    }

    @Override
    public void callMissingTV() {
        onRequestOpenMissingTVActivity();
    }

    @Override
    public void callAboutActivity() {
        onRequestAboutActivity();
    }

    /**
     * If clearing the back stack throws IllegalStateException, as fragment operations do once the
     * activity state is saved, a flag is recorded with OnResumeManager instead.
     */
    @Override
    public void callMainMenu() {
        CrashReporter.reportFabric("[drawer] on main menu clickedIrOrSmart");
        drawerManager.closeDrawer();
        try {
            fragHandler.clearBackStack();
        } catch (IllegalStateException e) {
            OnResumeManager.setIsCallMainMenu(true);
        }
    }

    private void onRequestAboutActivity() {
        Activity activity = activityRef.get();
        startActivityLogged(activity, new Intent(activity, SendFormActivity.class).putExtra("no_tv", 1));
    }

    public void loadActualPrireVikFromRemoteSelect(RemoteObj remoteObj) {
        CrashReporter.reportFabric("actual remote request open from remote select, remoteObject is null? " + (remoteObj == null));
        checkIfToOpenActualRemote(remoteObj);
    }

    /**
     * movement requests
     */


    public void onHamClick() {
        drawerManager.openDrawer();
    }

    @Override
    public void requestOpenCategorySelectFrag(RemoteObj remoteObject) {
        openCategorySelectFrag(remoteObject);
    }

    @Override
    public void requestOpenCompanySelectFrag(String category, RemoteObj remoteObject) {
        openCompanySelectFrag(category, remoteObject);
    }

    @Override
    public void requestOpenRemoteSelectFrag(String category, String company, RemoteObj remoteObject) {
        openRemoteSelectFrag(category, company, remoteObject);
    }

    private void openCategorySelectFrag(RemoteObj remoteObject) {
        fragHandler.showCategorySelect(remoteObject);
    }

    public void openCompanySelectFrag(String category, RemoteObj remoteObject) {
        fragHandler.showCompanySelect(category, remoteObject);
    }

    public void openRemoteSelectFrag(String category, String company, RemoteObj remoteObject) {
        fragHandler.showRemoteSelect(category, company, remoteObject);
    }

    public void onRequestOpenMissingRemoteActivity() {
        Intent intent = new Intent(activityRef.get(), SendFormActivity.class);
        intent.putExtra("no_tv", 3);
        startActivityLogged(activityRef.get(), intent);
    }

    public void popBackStack() {
        fragHandler.goBack();
    }

    /**
     * Raises the flag so fragLoadComplete skips tracking the root fragment once, then runs the
     * normal open-or-download check.
     */
    public void requestLoadActualRemoteAsFirstScreen(RemoteObj remote) {
        loadingActualRemoteAsFirstScreen = true;
        CrashReporter.reportFabric("actual remote request open from last remote, remoteObject is null? " + (remote == null));
        CrashReporter.reportFabric("is sharedPrefs.getLastRemote() =  null? " + (sharedPrefs.getLastRemote() == null));
        checkIfToOpenActualRemote(remote);
    }

    @Override
    public void externalIrToggled(boolean enableExternalIr) {
        irModeSwitchHandler.onIrSmartToggled(enableExternalIr);
    }

    public void restartApp() {
        activityCallback.restartApp();
    }

    /**
     * If the flag is set and the root tag (for example company_select_frag) reports loading, the
     * flag is cleared and nothing else happens. Every other tag becomes the current tag and has
     * its remote list populated.
     */
    public void fragLoadComplete(String tag) {
        if (loadingActualRemoteAsFirstScreen && tag.equals(rootFragTag)) {
            loadingActualRemoteAsFirstScreen = false;
        } else {
            currentFragChanged(tag);
            fragHandler.populateRemoteList(tag);
        }
    }

    /**
     * Offline before the first full download, only the loading message changes to the no-internet
     * text. In every other case, the observer is removed once downloads have completed before, and
     * the no-internet text is swapped back to loading.
     */
    @Override
    public void hasInternet(boolean hasInternet) {
        if (!hasInternet && !SharedPrefs.getInstance().getDownloadRemotesOnceCompleted()) {
            if (loadingDialog != null)
                loadingDialog.getMessageView().setText(StringIds.noInternetMessage);
        } else {
            if (SharedPrefs.getInstance().getDownloadRemotesOnceCompleted())
                NetworkChangeReceiver.getInstance().removeObserver(this);
            if (loadingDialog != null && loadingDialog.getMessageView().getText().equals(getContext().getString(StringIds.noInternetMessage)))
                loadingDialog.getMessageView().setText(getContext().getString(StringIds.loadingMessage));

            // The local flag makes the first report of a connection create the manager; later
            // reports skip creating it again.
            if (!this.hasInternet) {
                this.hasInternet = true;
                initRemoteManager();
            }

        }
    }

    /**
     * Both setInstances and hasInternet call this method, so whichever of the two conditions is
     * met last triggers creation of the manager.
     */
    private void initRemoteManager() {
        if (hasInternet && setInstancesDone) {
            Log.d("restartLogger", "initManager");
            remoteManager = new RemoteManager();
            // The manager builds the catalogue once Remote Config brings the keys.
            generalRemoteConfig.setGeneralRemoteObserver(remoteManager);
            // The controller is handed over as a weak reference, plus once more as a listener.
            remoteManager.startSearch(new WeakReference<>(this), savedInstanceStateAlive, progressDialogController, this);
        }
    }

    public boolean isAppReady() {
        return appReady;
    }

    public boolean isLoadingDialogShown() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Order matters here. The manager is reloaded and the sorter initialised, then the drawer
     * build starts, which reports back through onDrawerBuilt. Next the sorter gets the remotes and
     * the fragments are found or created, and anonymous sign-in is attempted if needed. Only after
     * all of that is the manager half of readiness marked.
     */
    @Override
    public void remoteConfigurationUpdated(RemoteStorageManager remoteStorageService) {
        getManager().reload();
        CrashReporter.reportFabric("Conf updated, is manager null? " + (getManager() == null));
        RemoteSorter.getInstance().init(activityRef.get());
        sharedPrefs.getDownloadRemotesOnceCompleted();
        drawerManager.buildDrawerTask(this, getManager()).build().load();
        RemoteSorter.getInstance().setup(getManager().getRemotes(), getManager());
        fragHandler.findOrCreateFragments();
        if (signInAnonymous.isSignedIn() == false) {
            signInAnonymous.signInAnonymously();
        }

        managerReady = true;
        appReady();
        Log.d("NullManager", "remoteConfigurationUpdated");
    }

    /**
     * Uses the remoteManager field, which only initRemoteManager assigns.
     */
    @Override
    public void storageManagerReady() {
        remoteManager.showDownloadDialog(getActivity(), progressDialogController);
    }

    /**
     * Presses are ignored when no actual remote fragment exists. Otherwise the press is forwarded,
     * the drawer is notified, and the random drawer open is checked again.
     */
    @Override
    public void remoteButton(boolean isPressed, RemoteController.ButtonPress buttonPress) {

        if (fragHandler.getActualRemoteFragment() == null) return;

        fragHandler.getActualRemoteFragment().onActionPerformed(isPressed, buttonPress);
        if (drawerManager != null) drawerManager.onRemoteButtonPressed();
        checkRandomDrawerOpen();
    }

    /**
     * Starts the activity after logging the call; a null intent is ignored.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        // The call is logged before the null check, so a null intent is logged but never started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * observers
     */

    @Override
    public void termsOfServiceConsented() {
    }

    @Override
    public void termsOfServiceNonConsented() {

    }
}

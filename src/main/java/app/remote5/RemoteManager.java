/*
 * Creates the static remote-catalog manager, using AWS keys from remote config and two S3 download
 * routes. startSearch returns early if a manager exists. Otherwise it arms a 30-second watchdog,
 * counts restarts in SharedPrefs and registers as a config observer. It then initializes at once
 * if a primary access key is present, or after a config fetch. Initialization builds credential
 * providers, registers bucket routes, sets up logging and thumbnail providers, creates the
 * AssetStore and may clear the cache and restart. The watchdog clears the cache and restarts
 * unless cancelTimer runs first, for example through showDownloadDialog.
 */
package app.remote5;

import android.content.Context;
import android.os.Handler;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.RemoteConfigCallback;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.remoteconfig.GeneralRemoteConfigObserver;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.welvazo.generalremotelib.tvremote.RoutableResourceFetcher;
import com.valderen.android.ui.ProgressDialogController;

import java.lang.ref.WeakReference;

import app.download.S3FileDownloader;
import app.remote2.ManagerHolder;
import app.remote2.RemoteHelper;
import java.util.ArrayList;

import logging.Logger;
import state.StateProvider;

public class RemoteManager implements GeneralRemoteConfigObserver {
    /**
     * Set only by initWith. While it is true, startTimer arms no watchdog.
     */
    private static boolean initialized;
    private RemoteManagerCallback callback;
    private AWSCredentialsProvider primaryCredentials;
    private AWSCredentialsProvider secondaryCredentials;
    /**
     * Its referent is cast both to MainActivityController and to AssetStore.Listener, so the
     * object passed in must implement both.
     */
    private WeakReference activityRef;
    private ProgressDialogController dialogController;

    public  interface RemoteManagerCallback {
    }

    /**
     * Static, so the manager outlives RemoteManager instances. A non-null value makes startSearch
     * and remoteConfUpdated skip initialization.
     */
    private static remotestore.AssetStore manager;

    /**
     * Registers bucket routes, sets the volume stream, adds a logger sink and hands local
     * thumbnail names to RemoteHelper before the manager is created. It finishes with a non-forced
     * cache check.
     */
    private void initManager(final ProgressDialogController dialogController) {
        registerBucketFetchers();
        ((MainActivityController) activityRef.get()).getActivity().setVolumeControlStream(audio.AudioSettings.getVolumeStream());

        Logger logger = Logger.getInstance();
        logger.addSink(new Logger.Sink("Logger"));
        // listAssets returns null on an IOException. The loop below guards against that, and
        // setProviders receives the null unchanged.
        ArrayList<String> thumbnailList = AssetUtils.listAssets(((MainActivityController) activityRef.get()).getContext(), "remotes");
        RemoteHelper.setProviders(thumbnailList);
        LogUtils.logDebug("local remotes thumbnail list:");
        if (thumbnailList != null) for (String fileName : thumbnailList){
            LogUtils.logDebug("assest: " + fileName);
        }
        RemoteHelper.configure(((MainActivityController) activityRef.get()).getActivity());
        manager = RemoteHelper.getManager((remotestore.AssetStore.Listener) activityRef.get(), dialogController);
        manager.setLanguage("en");
        CrashReporter.reportFabric("Manager ready, Is it null tho? " + (manager == null));
        clearCacheAndRestart(false);
    }

    /**
     * Alternate entry that marks the class initialized, which disables the watchdog. It creates
     * the manager directly, without credentials or bucket routes.
     */
    public static void initWith(remotestore.AssetStore.Listener listener, ProgressDialogController dialogController){
        initialized = true;
        manager = RemoteHelper.getManager(listener, dialogController);
    }

    private void restartInit(ProgressDialogController dialogController) {
        setupCredentials();
        initManager(dialogController);

    }

    public static remotestore.AssetStore getManager (){
        return manager;
    }

    public void startSearch(WeakReference activityRef, final boolean isFirstStartup, final ProgressDialogController dialogController, final RemoteManagerCallback callback){
        if (manager != null) {
            return;
        }
        startTimer();
        this.activityRef = activityRef;
        this.dialogController = dialogController;
        this.callback = callback;

        // The restart counter persists and goes up on every call that gets past the manager check,
        // for example 2 becomes 3, which is then reported.
        int sessionRestarts = SharedPrefs.getInstance().getSessionRestarts();
        sessionRestarts++;
        SharedPrefs.getInstance().setSessionRestarts(sessionRestarts);
        CrashReporter.reportFabric(String.format("Manager initSearchAdapter count (restarts did in this session): %s", sessionRestarts));

        MainActivityController.getRemoteConfig().setGeneralRemoteObserver(this);
        if (hasAwsKeys()){
            restartInit(dialogController);
        } else {
            // A failed fetch does nothing here. Initialization can still happen later through
            // remoteConfUpdated once keys are present.
            MainActivityController.getRemoteConfig().fetchData(new RemoteConfigCallback() {
                @Override
                public void remoteConfigFetched() {
                    restartInit(dialogController);
                }

                @Override
                public void remoteConfigFetchFailed() {

                }
            });
        }

    }

    /**
     * Checks only the primary access key, and null or empty counts as missing.
     */
    private boolean hasAwsKeys(){
        return MainActivityController.getRemoteConfig().primaryAWSAccessKey() != null && !MainActivityController.getRemoteConfig().primaryAWSAccessKey().isEmpty();
    }

    /**
     * The manager == null check keeps a later config update from rebuilding a manager that already
     * exists.
     */
    @Override
    public void remoteConfUpdated() {
        if (hasAwsKeys() && manager == null){
            setupCredentials();
            initManager(dialogController);
        }
    }

    /**
     * Each fetcher gets two routes keyed by the bucket refs from remote config. Each route is
     * backed by an S3FileDownloader with its matching credentials. Those credential fields are
     * read when the fetcher becomes ready, so setupCredentials must have run by then.
     */
    private void registerBucketFetchers() {
        RemoteHelper.setStateProvider(new StateProvider());
        RemoteHelper.requestFetcher(new RemoteHelper.FetcherCallback() {
            @Override
            public void onFetcherReady(RoutableResourceFetcher fetcher) {

                fetcher.addRoute(MainActivityController.getRemoteConfig().primaryBucketRef(),
                        new S3FileDownloader(
                                primaryCredentials, MainActivityController.getRemoteConfig().primaryBucketName()));

                fetcher.addRoute(MainActivityController.getRemoteConfig().secondaryBucketRef(),
                        new S3FileDownloader(
                                secondaryCredentials, MainActivityController.getRemoteConfig().secondaryBucketName()));
            }
        });
    }

    /**
     * The AWSCredentials objects read their keys from remote config each time they are asked, not
     * once at construction.
     */
    private void setupCredentials() {
        primaryCredentials = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return MainActivityController.getRemoteConfig().primaryAWSAccessKey();
            }

            @Override
            public String getAWSSecretKey() {
                return MainActivityController.getRemoteConfig().primaryAWSSecretKey();
            }
        });
        secondaryCredentials = new StaticCredentialsProvider(new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {
                return MainActivityController.getRemoteConfig().secondaryAWSAccessKey();
            }

            @Override
            public String getAWSSecretKey() {
                return MainActivityController.getRemoteConfig().secondaryAWSSecretKey();
            }
        });
    }

    private Handler timerHandler;
    /**
     * Watchdog that, if it fires, forces a cache clear and an app restart.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            CrashReporter.reportFabric("download timer finished running and havent dismissed. deleting app data and restarting");
            clearCacheAndRestart(true);
        }
    };

    /**
     * Removes the pending watchdog and drops the handler. It returns at once when no timer is
     * armed.
     */
    public void cancelTimer(){
        if (timerHandler == null){
            return;
        }
        timerHandler.removeCallbacks(timeoutTask);
        timeoutTask = null;
        timerHandler = null;
    }

    /**
     * Opening the download dialog cancels the watchdog before the downloading message is sent.
     */
    public void showDownloadDialog(Context context, final ProgressDialogController dialogController){
        cancelTimer();
        System.out.println("download dialog initiated!");
        ManagerHolder.sendEvent(dialogController, context.getResources().getString(res.StringIds.DOWNLOADING_REMOTES));
    }

    /**
     * && binds tighter than ||. So it clears when forced, or when no full remote download has
     * completed and startup count is above 1. Example: not forced, never completed, count 2 clears
     * and restarts, while count 1 does nothing. activityRef must already be set.
     */
    public void clearCacheAndRestart(boolean hasToClear){
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        int startupCount = SharedPrefs.getInstance().getAppStartupCount();
        if (hasToClear || !sharedPrefs.getDownloadRemotesOnceCompleted() && startupCount > 1 ) {
            CrashReporter.reportFabric("CLEARING CACHE");
            CacheManager.clear(((MainActivityController) activityRef.get()).getActivity().getApplicationContext());
            ((MainActivityController) activityRef.get()).restartApp();
            CrashReporter.reportFabric("RESTART APP");
        }
    }

    // Clears the cache and restarts the app unless cancelTimer() is called within 30 seconds.
    public void startTimer (){
        System.out.println("download start timer stopped!");
        // Skipped after initWith. The 30,000 ms delay is posted on the Handler bound to the
        // calling thread's Looper.
        if (initialized) {
            return;
        }
        timerHandler = new Handler();
        timerHandler.postDelayed(timeoutTask, 30 * 1000L);
    }
}

/*
 * Hosts the app's single screen and holds back its setup until the privacy policy is accepted.
 * onCreate sets the layout, then either shows a PrivacyPolicyDialog or, if consent was stored
 * earlier, goes straight to termsOfServiceConsented. It also starts a separate User Messaging
 * Platform consent request whose failures are only logged. termsOfServiceConsented builds the
 * MainActivityController and the lifecycle managers that wrap it, so until then every manager
 * field is null and the lifecycle overrides skip them. Most interface callbacks either return
 * AppConstants values or forward to the controller.
 */
package com.obbenia.philips_remote;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.GeneralRemoteCallback;
import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.frags.FragCallback;
import com.welvazo.generalremotelib.lifecycle.OnBackPressedManager;
import com.welvazo.generalremotelib.lifecycle.OnCreateManager;
import com.welvazo.generalremotelib.lifecycle.OnDestroyManager;
import com.welvazo.generalremotelib.lifecycle.OnPauseManager;
import com.welvazo.generalremotelib.lifecycle.OnResumeManager;
import com.welvazo.generalremotelib.lifecycle.OnStopManager;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.privacypolicy.PrivacyPolicyCallback;
import com.welvazo.generalremotelib.tools.privacypolicy.PrivacyPolicyDialog;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.ref.WeakReference;

import constants.AppConstants;

import remotestore.AssetStore;

import layouts.LayoutIds;

public class MainActivity extends FragmentActivity implements FragCallback, OnBackPressedManager.OnBackPressedCallback, GeneralRemoteCallback, PrivacyPolicyCallback
{


    /**
     * Created only in createController, after privacy-policy consent; methods that forward to it
     * without a null check assume that point has passed.
     */
    private MainActivityController mainController;
    private OnBackPressedManager backPressedManager;
    private OnResumeManager resumeManager;
    private OnPauseManager pauseManager;
    private OnDestroyManager destroyManager;
    private OnStopManager stopManager;
    private OnCreateManager createManager;
    /**
     * Whether onCreate received a saved Bundle; kept so the controller, which may be built later
     * when consent arrives, still learns if this is a restored instance.
     */
    private boolean hasSavedState;
    private PrivacyPolicyDialog privacyPolicyDialog;
    private ConsentInformation consentInformation;



    /**
     * Refreshes consent status without marking the user as under the age of consent; on success it
     * goes on to show the consent form when one is required, and on failure it only logs. It does
     * not block or delay controller creation.
     */
    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> showConsentFormIfRequired(),
                (requestConsentError) -> logConsentUpdateError(requestConsentError));

    }

    /**
     * Receives null when the form was shown or not needed without error, so only a non-null error
     * is logged, as code then message: code 1 with message "x" logs "1: x".
     */
    private static void logConsentFormError(FormError formError)
    {
        if (formError != null)
        {
            String m = "%s: %s";
            String s = String.format(m, formError.getErrorCode(), formError.getMessage());
            Log.w("consent error", s);
        }
    }

    private void showConsentFormIfRequired()
    {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                (formError) -> logConsentFormError(formError));
    }


    private static void logConsentUpdateError(FormError error)
    {
        String m = "%s: %s";
        String s = String.format(m, error.getErrorCode(), error.getMessage());
        Log.w("concsent error", s);
    }

    /**
     * Reuses one dialog instance across repeated refusals. When consent is already stored it skips
     * the dialog and runs the consented path at once, which is how returning users get their
     * controller during onCreate.
     */
    private void showPrivacyPolicyIfNeeded() {
        if (!SharedPrefs.getInstance().isConsentToPrivacyPolicy())
        {
            if (privacyPolicyDialog == null)
            {
                privacyPolicyDialog = new PrivacyPolicyDialog(this, this);
            }

            privacyPolicyDialog.show();
        }
        else
        {
            termsOfServiceConsented();
        }


    }

    /**
     * Managers must be built after the controller because all of them except destroyManager take
     * it in their constructor.
     */
    private void createController(boolean hasSavedState) {
        mainController = new MainActivityController(this, hasSavedState);
        createLifecycleManagers();
    }

    private void createLifecycleManagers() {
        resumeManager = new OnResumeManager(mainController);
        // Also takes this activity as callback, so the manager can hand control back through
        // onSuperBackRequested for the framework's default back handling.
        backPressedManager = new OnBackPressedManager(mainController, this);
        pauseManager = new OnPauseManager(mainController);
        destroyManager = new OnDestroyManager();
        stopManager = new OnStopManager(mainController);
    }

    @Override public void fragLoadComplete(String fragName) {
        mainController.fragLoadComplete(fragName);
    }

    @Override public WeakReference getActivity() {
        return new WeakReference(this);
    }

    @Override public int getAppId() {
        return AppConstants.appId;
    }

    @Override public int getAppName() {
        return AppConstants.appName;
    }

    @Override public int getApplovinInterAdUnitId() {
        return AppConstants.applovinInterAdUnitId;
    }

    @Override public int getBannerId() {
        return AppConstants.bannerId;
    }

    @Override public GeneralRemoteAppWrapper getGeneralRemoteAppWrapper() {
        return (App)getApplication();
    }

    @Override public int getInterId() {
        return AppConstants.interId;
    }

    /**
     * Unlike the other forwarders, this one tolerates a call before consent and returns null then.
     */
    @Override public AssetStore getManager()
    {
        if (mainController != null)
            return mainController.getManager();
        return null;
    }

    @Override public int getNativeDrawerAdId() {
        return AppConstants.nativeDrawerAdId;
    }

    @Override public int getRewardId() {
        return AppConstants.rewardId;
    }

    @Override public int getUnityGameId() {
        return AppConstants.unityGameId;
    }

    @Override public void loadActualPrireVikFromRemoteSelect(RemoteObj remoteObj) {
        mainController.loadActualPrireVikFromRemoteSelect(remoteObj);
    }

    /**
     * Before consent no manager exists, so Back does nothing at the activity level.
     */
    @Override public void onBackPressed() {
        if (backPressedManager != null)
        {
            backPressedManager.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);

        // Recorded before showPrivacyPolicyIfNeeded because that call may build the controller
        // right away from this flag.
        hasSavedState = savedInstanceState != null;
        showPrivacyPolicyIfNeeded();
        requestConsent();
    }

    /**
     * Each lifecycle override logs, forwards to its manager if consent has created it, then calls
     * super.
     */
    @Override protected void onDestroy() {
        Log.i("bug", "main activity onDestroy");
        if (destroyManager != null)
            destroyManager.onDestroy();
        super.onDestroy();
    }

    @Override public void onHamClick() {
        mainController.onHamClick();
    }

    @Override protected void onPause() {
        Log.i("bug", "main activity onPause");
        if (pauseManager != null)
            pauseManager.onPause();
        super.onPause();
    }

    @Override public void onRequestOpenMissingRemoteActivity() {
        mainController.onRequestOpenMissingRemoteActivity();
    }

    @Override protected void onResume() {
        Log.i("bug", "main activity onResume");
        if (resumeManager != null)
            resumeManager.onResume();
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override protected void onStop() {
        Log.i("bug", "main activity onStop: ");
        if (stopManager != null)
            stopManager.onStop();
        super.onStop();
    }

    @Override public void onSuperBackRequested() {
        super.onBackPressed();
    }

    @Override public void openCompanySelectFrag(String category) {
        mainController.openCompanySelectFrag(category, null);
    }

    @Override public void openRemoteSelectFrag(String category, String company) {
        mainController.openRemoteSelectFrag(category, company, null);
    }

    /**
     * Only reports the event and shows a toast; nothing here restarts or recreates the activity.
     */
    @Override public void restartApp() {
        CrashReporter.reportFabric("APP RESTARTED2");
        Toast.makeText(this, "Something went wrong - Try deleting app data", Toast.LENGTH_LONG).show();
    }

    @Override public void setAppShortName() {
        SharedPrefs.getInstance().setAppShortName(getResources().getString(AppConstants.appShortName));
    }

    /**
     * Persists consent so later launches skip the dialog, then builds the controller and managers
     * and runs the create manager. onResume is then invoked directly so the new resume manager
     * gets a resume pass; if the system's onResume ran before consent, resumeManager was null then
     * and skipped it.
     */
    @Override public void termsOfServiceConsented() {
        SharedPrefs.getInstance().setPrivacyPolicyConsented(true);
        createController(hasSavedState);
        createManager = new OnCreateManager(mainController);
        createManager.onCreate();
        onResume();
    }

    /**
     * Refusal shows the same dialog again, so the controller is not built until consent is given.
     */
    @Override public void termsOfServiceNonConsented() {
        showPrivacyPolicyIfNeeded();


    }
}

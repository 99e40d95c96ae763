/*
 * Runs the main activity's resume work as the counterpart of OnPauseManager. It stops the
 * transition timer started on pause, registers the IR mode and network receivers, and shows
 * pending UI. Two static flags carry state across instances: crashedLastRun makes the next resume
 * end the process, and callMainMenu makes the next resume open the main menu once. OnStopManager's
 * stopped flag is cleared first.
 */
package com.welvazo.generalremotelib.lifecycle;

import android.util.Log;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import network.NetworkChangeReceiver;

public class OnResumeManager {

    /**
     * Set through setIsCallMainMenu and cleared once the menu is opened, so it acts on a single
     * resume.
     */
    private static boolean callMainMenu;
    private static boolean crashedLastRun;

    public static boolean isCrashedLastRun() {
        return crashedLastRun;
    }

    public static void setCrashedLastRun(boolean crashedLastRun) {
        OnResumeManager.crashedLastRun = crashedLastRun;
    }

    public static void setIsCallMainMenu(boolean callMainMenu) {
        OnResumeManager.callMainMenu = callMainMenu;
    }

    private final MainActivityController mainActivityController;

    public OnResumeManager(MainActivityController mainActivityController) {
        this.mainActivityController = mainActivityController;
    }

    /**
     * Reads the wrapper's came-from-background flag before stopping the timer that onPause
     * started.
     */
    private void handleCameFromBackground() {
        if (mainActivityController.getActivityCallback().getGeneralRemoteAppWrapper().getJustCameFromBackground()) {
            mainActivityController.getActivityCallback().getGeneralRemoteAppWrapper().setAppMinimizedAtleastOnce(true);
        }
        mainActivityController.getActivityCallback().getGeneralRemoteAppWrapper().stopActivityTransitionTimer();
    }

    public void onResume() {

        Log.i("lifeecycle", "onResume: ");

        CrashReporter.reportFabric("[Activity Main] onResume");

        OnStopManager.setStopped(false);
        handleCameFromBackground();

        // Checked before any receiver is registered, so a run flagged as crashed ends without
        // registering anything. The flag is reset before the exit.
        if (crashedLastRun) {
            crashedLastRun = false;
            System.exit(0);
            return;
        }

        try {
            mainActivityController.getActivity().registerReceiver(mainActivityController.getIrModeSwitchHandler().getReceiver(),
                    mainActivityController.getIrModeSwitchHandler().getIntentFilter());
            NetworkChangeReceiver.getInstance().register(mainActivityController.getActivity());
        } catch (IllegalArgumentException ignored) {}

        // Added outside the try, so the controller is observed even when registering a receiver
        // failed.
        NetworkChangeReceiver.getInstance().addObserver(mainActivityController);

        if (mainActivityController.getOrientationController() != null) {
            mainActivityController.getOrientationController().onResume();
        }

        if (mainActivityController.getLoadingDialog() != null) {
            mainActivityController.getLoadingDialog().show();
        }

        if (callMainMenu) {
            mainActivityController.callMainMenu();
            callMainMenu = false;
        }

        SharedPrefs.getInstance().setLastClosedActivity(mainActivityController.getActivity().getClass().getSimpleName());
    }
}

/*
 * Runs the main activity's pause work. It starts the app wrapper's transition timer and detaches
 * the receivers that OnResumeManager registers. It then forwards onPause to the optional manager
 * and orientation controller held by MainActivityController, each only when it is non-null.
 */
package com.welvazo.generalremotelib.lifecycle;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import network.NetworkChangeReceiver;

public class OnPauseManager {

    private final MainActivityController mainActivityController;

    public OnPauseManager(MainActivityController mainActivityController) {
        this.mainActivityController = mainActivityController;
    }

    public void onPause() {
        CrashReporter.reportFabric("[Activity Main] onPaused");
        mainActivityController.getActivityCallback().getGeneralRemoteAppWrapper().startActivityTransitionTimer();

        // Unregistering a receiver that was never registered throws IllegalArgumentException, and
        // catching it lets pause finish. If the first call throws, the network observer cleanup in
        // this block is skipped.
        try {
            mainActivityController.getActivity().unregisterReceiver(mainActivityController.getIrModeSwitchHandler().getReceiver());
            NetworkChangeReceiver.getInstance().clearObservers();
            NetworkChangeReceiver.getInstance().unregister(mainActivityController.getActivity());
        } catch (IllegalArgumentException ignored) {}

        if (mainActivityController.getManager() != null) {
            mainActivityController.getManager().onPause();
        }

        if (mainActivityController.getOrientationController() != null) {
            mainActivityController.getOrientationController().onPause();
        }
    }
}

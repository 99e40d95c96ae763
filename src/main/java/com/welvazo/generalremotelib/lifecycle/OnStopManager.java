/*
 * Marks the main activity as stopped in a static flag that other code reads through isStopped, and
 * stops the shared ActivityTimer. OnResumeManager clears the flag on the next resume.
 */
package com.welvazo.generalremotelib.lifecycle;

import android.util.Log;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import timer.ActivityTimer;

public class OnStopManager {

    private static boolean stopped;

    public static boolean isStopped() {
        return stopped;
    }

    public static void setStopped(boolean stopped) {
        OnStopManager.stopped = stopped;
    }

    private final MainActivityController controller;

    public OnStopManager(MainActivityController controller) {
        this.controller = controller;
    }

    public void onStop() {
        CrashReporter.reportFabric("[Activity Main] onStop");
        ActivityTimer.getInstance().stop();
        stopped = true;
        Log.i("lifeecycle", "onStop: ");
    }
}

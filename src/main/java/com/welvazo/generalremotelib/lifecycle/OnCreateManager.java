package com.welvazo.generalremotelib.lifecycle;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

/**
 * The create step of the main activity's lifecycle, beside the resume, pause, stop and destroy
 * managers.
 */
public class OnCreateManager {

    private final MainActivityController mainActivityController;

    public OnCreateManager(MainActivityController mainActivityController) {
        this.mainActivityController = mainActivityController;
    }

    public void onCreate() {
        // Records the activity's create step in the crash reports.
        CrashReporter.reportFabric("[Activity Main] onCreate");
    }
}

/*
 * Logs the main activity's destruction and clears the static BaseRemoteFragment.appReady flag.
 */
package com.welvazo.generalremotelib.lifecycle;

import app.remote.flow.BaseRemoteFragment;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

public class OnDestroyManager {

    public void onDestroy() {
        CrashReporter.reportFabric("[Activity Main] onDestroy");
        BaseRemoteFragment.appReady = false;
    }
}

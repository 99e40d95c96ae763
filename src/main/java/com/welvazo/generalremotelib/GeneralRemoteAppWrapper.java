/*
 * Gives shared library code the host application's shared-preferences wrapper, remote config
 * object and analytics instance. It also lets that code start and stop an activity transition
 * timer, set the minimized flag, and ask whether the app just came from background.
 */
package com.welvazo.generalremotelib;

import com.welvazo.generalremotelib.tools.remoteconfig.GeneralRemoteConfig;
import com.welvazo.generalremotelib.tools.sharedprefs.GeneralRemoteSharedPrefsWrapper;
import com.google.firebase.analytics.FirebaseAnalytics;

public interface GeneralRemoteAppWrapper {

    GeneralRemoteSharedPrefsWrapper getGeneralRemoteSharedPrefs();
    GeneralRemoteConfig getGeneralRemoteConfig();
    FirebaseAnalytics getFirebaseAnalytics();
    void setAppMinimizedAtleastOnce(Boolean appMinimizedAtleastOnce);
    void startActivityTransitionTimer();
    void stopActivityTransitionTimer();
    boolean getJustCameFromBackground();
}

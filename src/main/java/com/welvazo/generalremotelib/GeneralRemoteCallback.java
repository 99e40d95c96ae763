/*
 * The host app supplies int identifiers for its ad units and app, the current activity through a
 * weak reference so the library never keeps it alive, and a restart hook.
 */
package com.welvazo.generalremotelib;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface GeneralRemoteCallback {

    int getInterId();
    int getBannerId();
    int getNativeDrawerAdId();
    int getRewardId();
    int getAppId();
    int getUnityGameId();
    int getApplovinInterAdUnitId();
    int getAppName();
    void setAppShortName();
    WeakReference<Activity> getActivity();
    void restartApp();
    GeneralRemoteAppWrapper getGeneralRemoteAppWrapper();

}

/*
 * Fills in what FlowHostActivity and GeneralRemoteCallback require, with zero ids and an empty
 * setter. It returns itself as the activity and the running Application as the app wrapper, so
 * that a MainActivityController can be built around it.
 */
package drawer;

import android.app.Activity;

import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.GeneralRemoteCallback;

import java.lang.ref.WeakReference;

import app.remote.flow.FlowHostActivity;

/**
 * Hosts the main controller in tests in place of MainActivity.
 */
public class DrawerHostActivity extends FlowHostActivity implements GeneralRemoteCallback {
    /**
     * Every id here is 0, so no real ad or app resource is supplied.
     */
    @Override public int getInterId() { return 0; }
    @Override public int getBannerId() { return 0; }
    @Override public int getNativeDrawerAdId() { return 0; }
    @Override public int getRewardId() { return 0; }
    @Override public int getAppId() { return 0; }
    @Override public int getUnityGameId() { return 0; }
    @Override public int getApplovinInterAdUnitId() { return 0; }
    @Override public int getAppName() { return 0; }
    @Override public void setAppShortName() { }

    @Override
    public WeakReference<Activity> getActivity() {
        // Each call makes a new WeakReference to this same activity.
        return new WeakReference<>(this);
    }

    @Override
    public GeneralRemoteAppWrapper getGeneralRemoteAppWrapper() {
        // The cast assumes the test application is a GeneralRemoteAppWrapper; any other
        // Application class makes this throw ClassCastException.
        return (GeneralRemoteAppWrapper) getApplication();
    }
}

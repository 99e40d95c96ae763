/*
 * Hosts a small set of fragments in one container and switches between them through
 * NoIrFragmentNavigator whenever switchFragment from NavigationCallbacks is called. The lifecycle
 * callbacks only log and report to CrashReporter before or after calling super.
 */
package com.welvazo.generalremotelib.noir;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import app.remote5.AnalyticsEvents;
import app.remote5.LogUtils;

import res.LayoutIds;

import com.welvazo.generalremotelib.NavigationCallbacks;

public class NoIrActivity extends FragmentActivity implements NavigationCallbacks {

    private NoIrFragmentNavigator navigator;

    /**
     * Initializes fragment navigator and navigate to main frag
     */
    private void initNavigator() {
        // The navigator is rebuilt on every onCreate and picks up fragments the fragment manager
        // restored. Its first navigateTo adds the main fragment only when the container is empty,
        // so a recreated activity keeps the fragment it was showing.
        navigator = new NoIrFragmentNavigator(this);
        navigator.navigateTo("no ir main frag");
    }

    @Override
    public void switchFragment(String fragmentTag) {
        CrashReporter.reportFabric("switch fragment to " + fragmentTag);
        // Later navigations replace the container content and are pushed on the back stack, so the
        // default back press pops to the previous fragment.
        navigator.navigateTo(fragmentTag);
    }

    @Override
    public void onBackPressed() {
        LogUtils.logDebug("no ir acitity onbackpresed");
        CrashReporter.reportFabric("[Activity NoIr] onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("no ir acitity oncreate");
        setContentView(LayoutIds.NO_IR_ACTIVITY);
        CrashReporter.reportFabric("[Activity NoIr] onCreate");
        initNavigator();

        // Logged only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            AnalyticsEvents.logEvent(this, "no_ir_activity_opened", AnalyticsEvents.createBaseBundle());
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.logDebug("no ir acitity ondestroy");
        CrashReporter.reportFabric("[Activity NoIr] onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtils.logDebug("no ir acitity onstop");
        CrashReporter.reportFabric("[Activity NoIr] onPaused");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.logDebug("no ir acitity onresume");
        CrashReporter.reportFabric("[Activity NoIr] onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtils.logDebug("no ir acitity onstop");
        CrashReporter.reportFabric("[Activity NoIr] onStop");
        super.onStop();
    }
}

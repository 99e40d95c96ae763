/*
 * Sets up the app's shared services when the process starts and hands them to the remote library
 * through GeneralRemoteAppWrapper. onCreate runs the steps in a fixed order: the app prefs wrapper
 * first, then Firebase analytics and Mobile Ads, the library's shared prefs, the remote config
 * manager, and last the in-app payments controller, with this object as its ready callback. A pair
 * of timer methods drives the justCameFromBackground flag. A start with no stop within two seconds
 * sets the flag true, and any stop clears it.
 */
package com.obbenia.philips_remote

import android.app.Application
import app.prefs.AppPrefsWrapper
import com.obbenia.philips_remote.utils.RemoteConfigHandler
import com.obbenia.philips_remote.utils.RemoteConfigManager
import com.welvazo.generalremotelib.GeneralRemoteAppWrapper
import com.welvazo.generalremotelib.payments.InAppPaymentsController
import com.welvazo.generalremotelib.tools.remoteconfig.GeneralRemoteConfig
import com.welvazo.generalremotelib.tools.sharedprefs.GeneralRemoteSharedPrefsWrapper
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Timer
import java.util.TimerTask

class App : Application(), GeneralRemoteAppWrapper, InAppPaymentsController.RdyCallback{
    /**
     * The delay, in milliseconds, before the timer task marks the app as having come back from the
     * background.
     */
    private val MAX_ACTIVITY_TRANSITION_TIME_MS: Long = 2000
    private var mActivityTransitionTimer: Timer? = null
    private var mActivityTransitionTimerTask: TimerTask? = null
    private var appMinimizedAtleastOnce: Boolean = false
    /**
     * True only after a started timer has fired with no stop in between, and reset to false by
     * every call to stopActivityTransitionTimer.
     */
    private var justCameFromBackground: Boolean = false
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun getJustCameFromBackground(): Boolean {
        return justCameFromBackground
    }

    override fun getFirebaseAnalytics(): FirebaseAnalytics {
        // The non-null assertion throws if this is called before onCreate has run
        // initFirebaseInstances.
        return mFirebaseAnalytics!!
    }

    override fun setAppMinimizedAtleastOnce(appMinimizedAtleastOnce: Boolean) {
        this.appMinimizedAtleastOnce = appMinimizedAtleastOnce
    }

    override fun getGeneralRemoteConfig(): GeneralRemoteConfig {
        return getRemoteConfigHandler()
    }

    override fun getGeneralRemoteSharedPrefs(): GeneralRemoteSharedPrefsWrapper {
        return getSharedPrefsHandler()
    }

    override fun onCreate() {
        super.onCreate()

        // Initialized with the application context before any other setup in onCreate, and
        // returned later by getGeneralRemoteSharedPrefs.
        AppPrefsWrapper.getInstance().init(this)

        initFirebaseInstances()
        runGeneralRemoteInstances()
        // The result is discarded, so the call only forces the singleton to be created at startup.
        RemoteConfigManager.getInstance()
        // Passes this both as the context and as the RdyCallback, so the ready signal arrives at
        // inAppPurchaserRdy, which does nothing with it.
        InAppPaymentsController.getInstance().init(this, this)
    }

    private fun runGeneralRemoteInstances() {
        SharedPrefs.getInstance().initSharedPrefs(this)
    }

    private fun initFirebaseInstances() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The completion listener is empty, so the result of initialization is ignored.
        MobileAds.initialize(this) {}
    }

    override fun startActivityTransitionTimer() {
        // If no activity resumes within the transition time, the app went to the background.
        mActivityTransitionTimer = Timer()
        mActivityTransitionTimerTask = object : TimerTask() {
            override fun run() {
                justCameFromBackground = true
            }
        }
        // Example: a start at t=0 with no stop by t=2000 ms sets the flag true, while a stop at
        // t=1500 ms cancels the task first.
        mActivityTransitionTimer!!.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS)
    }

    override fun stopActivityTransitionTimer() {
        mActivityTransitionTimerTask?.cancel()
        mActivityTransitionTimer?.cancel()
        // The flag is cleared even when the task has already fired, so it stays true only until
        // the next stop.
        justCameFromBackground = false
    }

    private fun getSharedPrefsHandler() : AppPrefsWrapper {
        return AppPrefsWrapper.getInstance()
    }

    private fun getRemoteConfigHandler(): RemoteConfigHandler {
        return RemoteConfigHandler.getInstance()
    }

    override fun inAppPurchaserRdy() {

    }


}

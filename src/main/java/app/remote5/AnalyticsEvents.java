/*
 * Builds Firebase Analytics parameter bundles for app events and sends them. Each create method
 * starts from a new Bundle and first stamps the shared device state, which is the internal IR
 * emitter flag, the external IR toggle and premium status, read from SharedPrefs and the payments
 * controller. It then adds its own event keys. logEvent posts an event name with a bundle through
 * FirebaseAnalytics.
 */
package app.remote5;

import android.content.Context;
import android.os.Bundle;

import com.welvazo.generalremotelib.payments.InAppPaymentsController;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AnalyticsEvents {

    public static String savedToFavoritesEvent = "remote_saved_to_fav";

    public static String sessionEndedEvent = "actual_remote_session_ended";

    public static Bundle createBaseBundle() {
        Bundle bundle = new Bundle();
        addDeviceState(bundle);
        return bundle;

    }

    public static Bundle createCompanyBundle(String companyName) {
        Bundle bundle = new Bundle();
        addDeviceState(bundle);
        bundle.putString("companyName", companyName);
        return bundle;

    }

    /**
     * Records the remote id plus the session's click count and length in seconds, and echoes both
     * numbers to the debug log.
     */
    public static Bundle createSessionBundle(String remoteId, int clickNum, int seconds) {
        Bundle bundle = new Bundle();
        addDeviceState(bundle);
        bundle.putString("remote_id", remoteId);
        bundle.putInt("session_clicks", clickNum);
        bundle.putInt("session_seconds", seconds);
        LogUtils.logDebug("session_seconds: " + seconds);
        LogUtils.logDebug("session_clicks: " + clickNum);
        return bundle;

    }

    public static Bundle createFavoriteBundle(String remoteId, String remoteName) {
        Bundle bundle = new Bundle();
        addDeviceState(bundle);
        bundle.putString("remote_id", remoteId);
        bundle.putString("user_fav_remote_name", remoteName);
        return bundle;

    }

    public static Bundle createMissingRemoteBundle(String targetName) {
        Bundle bundle = new Bundle();
        addDeviceState(bundle);
        bundle.putString("missing_remote_company", targetName);
        return bundle;

    }

    /**
     * Looks up the FirebaseAnalytics instance for the given context on every call instead of
     * keeping one.
     */
    public static void logEvent(Context context, final String eventName, Bundle eventBundle) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(eventName, eventBundle);
    }

    /**
     * Every bundle built here gets the same three boolean keys, and they come before any event
     * keys. Because their names differ from every event key, nothing overwrites them.
     */
    private static void addDeviceState(Bundle bundle) {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        boolean irDefined = sharedPrefs.isInternalEmitterDefined();
        bundle.putBoolean("internal_ir_defined", irDefined);
        bundle.putBoolean("external_ir_activated", sharedPrefs.getExternalIRChecked());
        bundle.putBoolean("premium_user", InAppPaymentsController.isGoldenMember());
        LogUtils.logDebug("internal_ir_defined: " + sharedPrefs.isInternalEmitterDefined());
    }
}

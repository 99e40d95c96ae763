package com.obbenia.philips_remote;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for all tests, so the app's singletons outlive a test. This
 * drops them, empties the app's prefs files and runs App.onCreate again, as a new install would.
 */
public final class FreshStart {
    /**
     * Each entry is a class name and a static field. If either is renamed, start throws with that
     * name in the message.
     */
    private static final String[][] SINGLETONS = {
            {"com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs", "sharedPrefs"},
            {"com.welvazo.generalremotelib.payments.InAppPaymentsController", "instance"},
            {"com.welvazo.generalremotelib.tools.sharedprefs.savedremotes.SavedRemotes", "instance"},
            {"com.welvazo.generalremotelib.RemoteSorter", "instance"},
            {"app.remote5.RemoteManager", "manager"},
            {"app.remote5.RemoteManager", "initialized"},
            {"app.remote2.RemoteHelper", "instance"},
            {"app.remote2.ManagerHolder", "provider"},
            {"app.remote2.ManagerHolder", "manager"},
            {"network.NetworkChangeReceiver", "instance"},
            {"network.NetworkChangeReceiver", "registered"},
            {"ixvadex.IrHandler", "instance"},
            {"app.dialogs2.DialogTracker", "dialogs"},
    };

    private FreshStart() {
    }

    public static App app() {
        return start(true);
    }

    /** The same install started again in a new process: prefs and files stay. */
    public static App process() {
        return start(false);
    }

    private static App start(boolean newInstall) {
        for (String[] s : SINGLETONS) {
            try {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                // A primitive boolean cannot hold null, so flags go back to false. All other
                // fields become null.
                f.set(null, f.getType() == boolean.class ? (Object) false : null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(s[0] + "." + s[1], e);
            }
        }
        App app = (App) RuntimeEnvironment.getApplication();
        // Only a new install clears these three prefs files. A process restart keeps them.
        for (String name : newInstall ? new String[]{"philips_remote", "philips_remote_remotes_sorter", "philips_remote_saved_remotes"} : new String[0]) {
            app.getSharedPreferences(name, 0).edit().clear().commit();
        }
        // onCreate runs again on the same application object, after its singletons were dropped
        // above.
        app.onCreate();
        return app;
    }
}

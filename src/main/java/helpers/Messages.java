package helpers;

import android.app.Activity;

import app.remote5.CacheManager;

/**
 * Short messages to the user.
 */
public class Messages {
    public static void show(Activity activity, String message) {
        // The display style is whatever CacheManager.showMessage does.
        CacheManager.showMessage(activity, message);
    }
}

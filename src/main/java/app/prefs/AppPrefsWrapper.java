/*
 * Keeps one shared object that stores the last closed activity in private shared preferences and
 * supplies the preference-file names and key strings that the remote library asks for. getInstance
 * creates the object on first use. init must run before getLastClosedActivity or
 * setLastClosedActivity, because both read the static handle that init assigns. The file names are
 * all built from the app name.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.generalremotelib.tools.sharedprefs.GeneralRemoteSharedPrefsWrapper;

public class AppPrefsWrapper implements GeneralRemoteSharedPrefsWrapper{

    private static AppPrefsWrapper instance;
    private static SharedPreferences sharedPrefs;

    private AppPrefsWrapper() {}

    public static AppPrefsWrapper getInstance() {
        if (instance == null)
            instance = new AppPrefsWrapper();
        return instance;
    }

    /**
     * Each call replaces the static handle, opening the file named by getSharedPrefsName.
     */
    public void init(final Context context) {
        sharedPrefs=context.getSharedPreferences(getSharedPrefsName(), Context.MODE_PRIVATE);
    }

    @Override
    public String getLastClosedActivity() {
        // Returns an empty string until a value has been stored.
        return sharedPrefs.getString("last_closed_activity", "");
    }

    @Override
    public void setLastClosedActivity( final String lastClosedActivity ) {
        sharedPrefs.edit().putString("last_closed_activity", lastClosedActivity).apply();
    }

    @Override public String getRemotesSorterSharedPrefsName() {
        return AppVersion.info.getName() +"_remotes_sorter";
    }

    @Override public String getSharedPrefsName() {
        return AppVersion.info.getName();
    }

    @Override public String getSavedRemotesSharedPrefsName() {
        return AppVersion.info.getName() +"_saved_remotes";
    }

    @Override public String getAppStartupCountKey() {
        return "startupCount";
    }

    @Override public String isUserPremiumKey() {
        return "premium_user";
    }

    @Override public String isInternalEmitterDefinedKey() {
        return "emitterDefined";
    }

}

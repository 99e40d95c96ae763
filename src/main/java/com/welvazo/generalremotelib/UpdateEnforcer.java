package com.welvazo.generalremotelib;

import android.app.Activity;
import android.util.Log;

import app.remote5.CacheManager;
import updater.RemoteUpdater;

/**
 * checks whether the installed version is older than the latest version from the remote config
 * and shows the update prompt if so.
 */

public class UpdateEnforcer {
    private RemoteUpdater updater;


    /**
     * Drops the last dot segment, e.g. "2.5.3" gives "2.5"; a string with no dot makes substring
     * throw.
     */
    private static String stripLastSegment(String version) {
        int i = version.lastIndexOf(".");
        return version.substring(0, i);
    }


    boolean isUpdateRequired(Activity activity) {
        String version = CacheManager.getVersionName(activity);
        // No installed version name means no prompt.
        if (version == null) {
            return false;
        }


        // latest also needs at least one dot, and every part left must be a number, or parseInt
        // throws.
        String latest = MainActivityController.getRemoteConfig().latestVersionName();
        // What remains is compared part by part as whole numbers, so "2.10" ranks above "2.9".
        String[] latestVersion = stripLastSegment(latest).split("\\.");
        String[] currentVersion = stripLastSegment(version).split("\\.");
        int order = 0;
        // A missing part counts as 0, so "2" equals "2.0". E.g. "2.5.3" against "2.6.0" compares
        // "2.5" with "2.6": order is 1, so the prompt shows.
        for (int i = 0; order == 0 && i < Math.max(latestVersion.length, currentVersion.length); i++)
            order = Integer.compare(i < latestVersion.length ? Integer.parseInt(latestVersion[i]) : 0,
                    i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0);

        if (order > 0) {
            updater = new RemoteUpdater(activity);
            // The update dialog is shown right here, not by the caller.
            updater.prepare().create().show();


            Log.d("updateEnforcer", "update required. current version " + version + " latest is " + latest);

            return true;
        }

        return false;
    }
}

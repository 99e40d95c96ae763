/*
 * Supplies, from the host app, the preferences file name and the key names that SharedPrefs reads,
 * and stores the name of the last closed activity.
 */
package com.welvazo.generalremotelib.tools.sharedprefs;

import org.jetbrains.annotations.NotNull;

public interface GeneralRemoteSharedPrefsWrapper {
    @NotNull String getSharedPrefsName();
    @NotNull String isUserPremiumKey();
    @NotNull String isInternalEmitterDefinedKey();
    @NotNull String getAppStartupCountKey();
    @NotNull String getRemotesSorterSharedPrefsName();
    @NotNull String getLastClosedActivity();
    @NotNull String getSavedRemotesSharedPrefsName();
    void setLastClosedActivity(@NotNull String newLastClosedActivity);

}

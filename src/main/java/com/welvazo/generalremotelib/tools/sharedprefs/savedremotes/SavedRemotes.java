/*
 * Keeps the saved remotes as a singleton, with an in-memory map that mirrors a prefs file of TV
 * name to remote JSON. init must run before load or save, since both use prefs. load rebuilds the
 * map from the file, and save writes to both the file and the map.
 */
package com.welvazo.generalremotelib.tools.sharedprefs.savedremotes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.remotes.RemoteObj;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remotes the user saved under a TV name, kept as JSON in the prefs file named by
 * getSavedRemotesSharedPrefsName().
 */
public class SavedRemotes {
    private static SavedRemotes instance;
    private SharedPreferences prefs;
    private final GSonHelper gSonHelper = new GSonHelper();
    /**
     * Keeps the order in which entries were put; the order of prefs.getAll() is not defined, so
     * the order after load follows it.
     */
    private final Map<String, RemoteObj> remotes = new LinkedHashMap<>();

    private SavedRemotes() {}

    public static SavedRemotes getInstance() {
        if (instance == null) {
            instance = new SavedRemotes();
        }
        return instance;
    }

    public void init(Activity activity) {
        String name = ((GeneralRemoteAppWrapper) activity.getApplicationContext()).getGeneralRemoteSharedPrefs().getSavedRemotesSharedPrefsName();
        prefs = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Map<String, RemoteObj> load() {
        // Cleared so that entries gone from the prefs do not stay in the map.
        remotes.clear();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // Each value must be a JSON String; a type that names no known class is read as a
            // MiscRemoteObj.
            remotes.put(e.getKey(), gSonHelper.jsonToRemote((String) e.getValue()));
        }
        // Returns the internal map itself, so later saves show up in it.
        return remotes;
    }

    public void save(String friendlyTvName, RemoteObj remote) {
        // apply writes in the background; saving again under the same name replaces the earlier
        // remote.
        prefs.edit().putString(friendlyTvName, gSonHelper.remoteToJson(remote)).apply();
        remotes.put(friendlyTvName, remote);
    }

    public boolean isSaved(String friendlyTvName) {
        // Checks only the in-memory map, so entries in the file count only after load.
        return remotes.containsKey(friendlyTvName);
    }
}

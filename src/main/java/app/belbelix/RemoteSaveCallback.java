package app.belbelix;

import android.app.Activity;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import drawer.RemoteHost;

/**
 * Saves the shown remote under a TV name and refreshes the drawer's saved remotes.
 */
public class RemoteSaveCallback {

    public void save(Activity activity, RemoteHost host, String friendlyTvName, RemoteObj remoteObj) {
        // A null remote saves nothing and leaves the drawer as it was.
        if (remoteObj == null) return;
        host.getSavedRemotesStore().save(friendlyTvName, remoteObj);
        // Refreshed after saving, so the list includes the new entry.
        host.refreshFavs();
    }
}

/*
 * Saves a remote in the host's saved-remotes store under the given name, refreshes the host's
 * favourites, then tells the optional listener that name.
 */
package app.remoteadd;

import android.app.Activity;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import drawer.RemoteHost;

/**
 * Saves a remote under a TV name and refreshes the drawer's saved remotes.
 */
public class RemoteAdder {

    public interface OnRemoteReady {
        void onRemoteReady(String name);
    }

    private final Activity activity;
    private final RemoteHost host;

    public RemoteAdder(Activity activity, RemoteHost host) {
        this.activity = activity;
        this.host = host;
    }

    public void addNamedRemote(String name, RemoteObj remote, OnRemoteReady listener) {
        host.getSavedRemotesStore().save(name, remote);
        host.refreshFavs();
        // Runs only after both the save and the refresh have returned; a null listener is skipped.
        if (listener != null) listener.onRemoteReady(name);
    }
}

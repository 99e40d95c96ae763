/*
 * Holds the current RemoteObj and rebuilds the drawer's saved-remote rows from the host's
 * saved-remotes store. dispatchType can be called again and again: it first removes the rows it
 * added last time, then inserts fresh ones right after the anchor row tagged "Saved remotes open
 * default". Each row's tag is its TV name, so the adapter's findItem locates it.
 */
package app.remote.holder;

import android.app.Activity;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.remotes.RemoteObj;

import java.util.ArrayList;
import java.util.List;

import app.drawer.items.RemoteItem;
import app.list.RemoteListAdapter;
import drawer.PrimaryDrawerItem;
import drawer.RemoteHost;

/**
 * Keeps the remote on screen and the drawer's saved-remote rows, one per saved TV name, under the
 * "Saved remotes" title; "No remotes default" stands in when none is saved.
 */
public class RemoteHolder {
    private final Activity activity;
    private final RemoteHost host;
    private final List<RemoteItem> savedRows = new ArrayList<>();
    private RemoteObj remote;

    public RemoteHolder(Activity activity, RemoteHost host) {
        this.activity = activity;
        this.host = host;
    }

    public void setRemote(RemoteObj remote) {
        this.remote = remote;
    }

    public RemoteObj getRemote() {
        return remote;
    }

    public void dispatchType() {
        RemoteListAdapter model = host.getDrawerModel();
        for (RemoteItem row : savedRows) model.removeItem(row);
        savedRows.clear();
        // If no anchor row exists, getPosition returns -1 and the rows start at position 0.
        int position = model.getPosition(model.findItem("Saved remotes open default")) + 1;
        List<String> names = new ArrayList<>(host.getSavedRemotesStore().load().keySet());
        if (names.isEmpty()) {
            savedRows.add(new PrimaryDrawerItem().withNameRes(R.string.drawer_no_saved_remotes).withTag("No remotes default"));
        }
        for (String name : names) {
            savedRows.add(new PrimaryDrawerItem().withName(name).withTag(name));
        }
        // Incrementing position keeps the rows in order after the anchor; each addItem redraws the
        // whole drawer.
        for (RemoteItem row : savedRows) model.addItem(row, position++);
    }
}

package app.remotelist;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import app.list.RemoteListAdapter;
import drawer.RemoteHost;

/**
 * Makes the click listener of a saved-remote row: it opens the remote saved under that name.
 */
public class DrawerRemoteClickFactory {
    private final RemoteHost host;

    public DrawerRemoteClickFactory(RemoteHost host) {
        this.host = host;
    }

    public RemoteListAdapter.OnItemClickListener createClickListener(final String name) {
        return (view, position, item) -> {
            // The store is read on each click, so a remote removed after the row was made is not
            // opened.
            RemoteObj remote = host.getSavedRemotesStore().load().get(name);
            if (remote != null) host.onRemoteSelected(remote);
            // Returns true even when nothing is saved under the name.
            return true;
        };
    }
}

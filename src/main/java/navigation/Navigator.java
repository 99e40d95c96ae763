package navigation;

import android.app.Activity;

import app.list.RemoteListAdapter;
import drawer.RemoteHost;

/**
 * Click listeners of the drawer rows: a row goes to the drawer's own click handling; the
 * favourites and volume rows open the drawer's host remote list.
 */
public class Navigator {
    private Activity activity;
    private RemoteHost host;

    public Navigator(Activity activity, RemoteHost host) {
        this.activity = activity;
        this.host = host;
    }

    public RemoteListAdapter.OnItemClickListener getItemClickListener() {
        // Returns true for every row, marking the click handled even when no host is set.
        return (view, position, item) -> {
            // host is null after release(), and clicks then do nothing.
            if (host != null) host.onItemClick(item, position);
            return true;
        };
    }

    public RemoteListAdapter.OnItemClickListener getFavsClickListener() {
        return getItemClickListener();
    }

    public RemoteListAdapter.OnItemClickListener getVolumeClickListener() {
        return getItemClickListener();
    }

    /**
     * Listeners handed out before this still read the cleared host, so they stop acting.
     */
    public void release() {
        activity = null;
        host = null;
    }
}

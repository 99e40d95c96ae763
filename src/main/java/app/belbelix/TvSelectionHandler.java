package app.belbelix;

import android.app.Activity;

import drawer.RemoteHost;

/**
 * Hands the chosen TV to the drawer's host, then shows it in the TV selector row.
 */
public class TvSelectionHandler {

    public void handleTvSelected(Activity activity, RemoteHost host, String friendlyTvName) {
        host.getDrawerCallbacks().onTvSelected(friendlyTvName);
        // Refreshed after the callback, so the row shows what it changed.
        host.refreshTvSelector();
    }
}

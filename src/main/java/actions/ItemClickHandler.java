/*
 * Sends a tapped drawer row to the host. The row's tag, compared as a string, picks one of six
 * fixed actions. Any other tag is used as a name to look up in the host's saved remotes store, and
 * a row with a null tag does nothing.
 */
package actions;

import android.app.Activity;

import app.brimetor.BrimeTorDialog;
import app.drawer.items.RemoteItem;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import drawer.RemoteHost;
import ui.favorites.FavoritesDialog;

/**
 * Acts on a clicked drawer row, chosen by its tag; a saved TV name opens that saved remote.
 */
public class ItemClickHandler {

    public void handle(Activity activity, RemoteHost host, RemoteItem item, int index) {
        Object tag = item.getTag();
        // Returning here means toString is never called on a null tag.
        if (tag == null) return;
        switch (tag.toString()) {
            case "Main menu default":
                host.callMainMenu();
                break;
            case "About default":
                host.callAboutActivity();
                break;
            case "Missing tv default":
                host.getDrawerCallbacks().callMissingTV();
                break;
            case "Not working default":
                host.onRemoteNotWorking();
                break;
            case "Save remote default":
                new FavoritesDialog(activity, host).show();
                break;
            case "Tv selector default":
                new BrimeTorDialog(activity, host).show();
                break;
            default:
                // The store is loaded again on every click. A tag that matches no saved name gives
                // null, and the click then does nothing.
                RemoteObj saved = host.getSavedRemotesStore().load().get(tag.toString());
                if (saved != null) host.onRemoteSelected(saved);
        }
    }
}

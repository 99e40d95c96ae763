/*
 * Builds and shows an alert dialog listing the saved remote names, read fresh from the shared
 * SavedRemotes store on each show. The tapped name goes to the listener. With no saved remotes, a
 * message replaces the list, so the listener is never called.
 */
package app.brimetor;

import android.app.Activity;
import android.app.AlertDialog;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.tools.sharedprefs.savedremotes.SavedRemotes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the saved TVs.
 */
public class BrimeTorDialog {

    public interface OnTvSelectedListener {
        void onTvSelected(String friendlyTvName);
    }

    private final Activity activity;
    private final OnTvSelectedListener listener;

    public BrimeTorDialog(Activity activity, OnTvSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public AlertDialog show() {
        // Copied into a list so the tapped index maps back to a name; the order follows the
        // store's key set.
        final List<String> names = new ArrayList<>(SavedRemotes.getInstance().load().keySet());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.select_tv_title);
        if (names.isEmpty()) {
            builder.setMessage(R.string.drawer_no_saved_remotes);
        } else {
            // which is the tapped row's index into names.
            builder.setItems(names.toArray(new String[0]), (dialog, which) -> listener.onTvSelected(names.get(which)));
        }
        return builder.show();
    }
}

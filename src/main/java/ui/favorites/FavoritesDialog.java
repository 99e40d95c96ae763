/*
 * Shows an alert dialog with a single-line text field and hands the trimmed text to the listener
 * when save is pressed.
 */
package ui.favorites;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.obbenia.philips_remote.R;

/**
 * Asks for a TV name under which the shown remote is saved.
 */
public class FavoritesDialog {

    public interface FavoriteListener {
        void onFavoriteAdded(String friendlyTvName);
    }

    private final Activity activity;
    private final FavoriteListener listener;

    public FavoritesDialog(Activity activity, FavoriteListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Builds and displays the dialog in one call; the returned dialog lets the caller dismiss it.
     */
    public AlertDialog show() {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.favorites_title)
                .setView(input)
                .setPositiveButton(R.string.favorites_save, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    // Blank input, e.g. three spaces trimmed to empty, closes the dialog without
                    // calling the listener.
                    if (!name.isEmpty()) listener.onFavoriteAdded(name);
                })
                .show();
    }
}

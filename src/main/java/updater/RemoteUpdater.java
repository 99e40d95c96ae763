/*
 * Builds the update prompt without showing it; the caller shows or adjusts the returned builder.
 */
package updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obbenia.philips_remote.R;

import app.remote5.CacheManager;

/**
 * The "update available" dialog; its button opens the app's store page.
 */
public class RemoteUpdater {
    private final Activity activity;

    public RemoteUpdater(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog.Builder prepare() {
        // Not cancelable, so back presses and outside taps leave it open. The one button, which
        // opens the store page, is the only way out.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CacheManager.openStore(activity);
                    }
                });
    }
}

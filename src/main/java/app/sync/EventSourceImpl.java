package app.sync;

import android.content.SharedPreferences;

import com.valderen.android.ui.ProgressDialogController;

import app.events.EventSource;
import app.remote2.ManagerHolder;
import app.remote7.RemoteStorageManager;
import remotestore.AssetStore;

/**
 * Gives the progress of the store's running sync. The version key records when the first (full)
 * sync was started; without it, or when asked, a sync is started if none is running.
 */
public class EventSourceImpl implements ManagerHolder.EventSourceProvider {
    private final AssetStore store;
    private final String versionKey;
    private final SharedPreferences preferences;
    private final ProgressDialogController dialog;

    public EventSourceImpl(AssetStore store, String versionKey, SharedPreferences preferences, ProgressDialogController dialog) {
        this.store = store;
        this.versionKey = versionKey;
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public EventSource getEventSource(boolean req) {
        RemoteStorageManager storage = store.getStorage();
        // With no storage there is nothing to report, and no sync is started.
        if (storage == null) return null;
        EventSource progress = storage.getProgress();
        // An absent versionKey means no full sync has been started yet.
        boolean firstSync = !preferences.contains(versionKey);
        // A running sync is reused. A new one starts only when asked or when the first full sync
        // is still due.
        if (progress == null && (req || firstSync)) {
            progress = storage.startSync(firstSync);
        }
        // The key is written only once a sync is running. If startSync returns null, the next call
        // tries the full sync again.
        if (progress != null && firstSync) {
            preferences.edit().putLong(versionKey, System.currentTimeMillis()).apply();
        }
        return progress;
    }
}

package download;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import app.remote7.SingleRemoteCallback;

/**
 * Ends an on-demand remote download: on success the remote is marked downloaded (so it opens
 * from the store next time) and the callback opens it.
 */
public class RemoteDownloader implements SingleRemoteCallback {

    public interface Callback {
        void onRemoteDownloaded(RemoteObj remote);
    }

    private final Callback callback;
    private final RemoteObj remote;

    public RemoteDownloader(Callback callback, RemoteObj remote) {
        this.callback = callback;
        this.remote = remote;
    }

    @Override
    public void complete(Object errorOrNull) {
        // On failure the remote stays not downloaded and the callback never runs, so the caller
        // hears nothing.
        if (errorOrNull != null) {
            CrashReporter.reportFabric("remote download failed: " + remote.getRemoteId() + " " + errorOrNull);
            return;
        }
        // Marked before the callback, so code it runs already finds the remote downloaded.
        SharedPrefs.getInstance().setRemoteDownloaded(remote.getRemoteId());
        callback.onRemoteDownloaded(remote);
    }
}

/*
 * Keeps a local copy of a remote index file and the resources it lists, and reports progress and
 * completion. initialize() loads the index from localStore if it is stored, and otherwise starts a
 * forced beginSync. beginSync creates a fresh ProgressState and flushes the DelayedRequestSender;
 * the index it returns arrives in onValue, is written under remoteId and re-read by loadLocal into
 * processConfig. processConfig builds the catalog and thumbnail map, collects the paths not yet
 * stored, and hands them to a RequestDispatcher whose batch listener writes each download into
 * localStore. At batch end, control goes to a pending single-remote callback or to finish(), which
 * publishes the final progress event and notifies the weakly held SyncListener. The dispatcher
 * field is non-null only while a batch runs, and the progress field only between beginSync and
 * finish.
 */
package app.remote7;

import android.util.Log;

import com.valderen.android.ui.ProgressDialogController;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.remote.catalog.RemoteCatalog;
import app.remote.catalog.RemoteEntry;
import progress.ProgressReporter;
import progress.ProgressState;
import storage.AssetOpener;
import app.sync.DelayedRequestSender;
import app.sync.RequestDispatcher;
import app.sync.RequestFactory;
import util.ConfigNode;
import util.Downloader;
import util.DebugLog;

public class SyncRemoteDataStore implements DelayedRequestSender.ValueListener, AssetOpener, ProgressReporter.ProgressObserver {
    private final DelayedRequestSender sender;
    private final String remoteId;
    private final AssetOpener localStore;
    private final RequestFactory context;
    private final List excluded;
    private RemoteCatalog catalog;
    private RequestDispatcher dispatcher;
    private WeakReference listener = new WeakReference(null);
    private SingleRemoteCallback callback;

    public interface SyncListener {
        void onSyncComplete(SyncRemoteDataStore store, boolean success);
    }

    /**
     * Set by beginSync. While true, filterMissing returns every path and processConfig deletes the
     * stored remote files. It is reset once processConfig gets past its dispatcher check.
     */
    private boolean forceAll = false;

    // Keeps everything up to and including the first '}' and appends the thumbnail location
    private String buildThumbnailPath(String xmlPath, String entryName) {
        return xmlPath.substring(0, xmlPath.indexOf("}") + 1) + "assets/remotes_thumbnails/" + entryName + ".png";
    }

    /**
     * When no index is stored, the sync ends as failed and the catalog stays unchanged.
     */
    private void loadLocal() {
        InputStream fd = this.localStore.open(this.remoteId);
        if (fd != null) {
            ConfigNode root = ConfigNode.parse(fd);
            processConfig(root);
        } else {
            finish(false);
        }
    }

    public SyncRemoteDataStore(RequestFactory context, String remoteId, AssetOpener localStore, List excludedRemoteIDs) {
        this.remoteId = remoteId;
        this.context = context;
        this.sender = new DelayedRequestSender(context, remoteId).setListener(this);
        this.localStore = localStore;
        this.excluded = excludedRemoteIDs;
    }

    /**
     * Writes through this AssetOpener are discarded; downloads reach localStore directly from the
     * batch listener.
     */
    @Override
    public void write(String id, InputStream stream) {
    }

    private void processConfig(ConfigNode root) {
        // An index that arrives while a batch is still running is ignored: the catalog is not
        // replaced and finish is not called for it.
        if (this.dispatcher != null) {
            Log.w("SyncRemoteDataStore","Already downloading files");
        } else {
            List urls = new LinkedList();

            this.catalog = new RemoteCatalog(root);

            Map thumbnails = buildThumbnailMap();
            // The thumbnail targets become the catalog's translations, so the getTranslationValues
            // pass below queues any of them that are missing.
            this.catalog.setTranslations(thumbnails);

            collectMissing(urls, this.catalog.getXmlPaths());
            collectMissing(urls, this.catalog.getAssetPaths());
            collectMissing(urls, this.catalog.getTranslationValues());
            collectMissing(urls, this.catalog.getLocalizedXmlPaths(null));

            // Deletion runs after the missing list is built; under forceAll that list already
            // holds every path, so the deleted files are downloaded again.
            if (this.forceAll) {
                removeAll(this.catalog.getRemotePaths());
                this.forceAll = false;
            }

            if (urls.size() > 0) {
                DebugLog.log("OLEN: downloading " + urls.size() + " objects");
                // Events from the dispatcher's reporter are forwarded through onObservableEvent
                // into the current progress state.
                this.dispatcher = new RequestDispatcher(5, this.context);
                if (this.progress != null) this.progress.publish(ProgressState.Events.stage("fetching_resources"));
                this.dispatcher.getReporter().subscribe(this);
                this.dispatcher.enqueue(new RequestDispatcher.RequestBatch(urls, createDownloadCallback()));
            } else {
                // Nothing to download, so the sync completes at once as successful.
                finish(true);
            }
        }
    }

    private void collectMissing(List out, List paths) {
        out.addAll(filterMissing(paths));
    }

    private List filterMissing(List paths) {
        // Under forceAll the caller receives the very list passed in, not a copy.
        if (this.forceAll) return paths;
        List out = new LinkedList();
        for (Object item: paths) {
            String path = (String) item;
            if (!this.localStore.contains(path)) {
                out.add(path);
            }
        }
        return out;
    }

    private Map buildThumbnailMap() {
        boolean forceUpdate;
        Map t = new HashMap();
        for (String path: (List<String>) this.catalog.getRemotePaths()) {
            // A remote gets a thumbnail entry when its file is not stored, when forceAll is set,
            // or when its path contains "blank_remote"; despite its name, forceUpdate being true
            // means the path is skipped.
            forceUpdate = this.localStore.contains(path) && !this.forceAll && !path.contains("blank_remote");
            if (!forceUpdate) {
                // The ID runs from after the first '/' to the first '.', so "remotes/tv.xml" gives
                // "tv".
                String remoteID = path.substring(path.indexOf("/") + 1, path.indexOf("."));

                if (excluded != null && excluded.contains(remoteID)) continue;

                String target = buildThumbnailPath(path, remoteID);
                t.put(remoteID, target);
                DebugLog.log("OLEN: remote's " + remoteID + "thumbnail does not exist locally, I'll download it in case I didn't already");
            }
        }
        return t;
    }

    private void finish(boolean success) {
        if (this.progress != null) {
            this.progress.publish(ProgressState.Events.finished(success));
            this.progress = null;
        }
        // The listener is held weakly; once collected, only the progress event is published.
        SyncListener listener = (SyncListener) this.listener.get();
        if (listener != null) {
            listener.onSyncComplete(this, success);
        }
    }

    private void syncOrFetch() {
        boolean flag;
        flag = this.localStore.contains(this.remoteId);
        if (flag) {
            loadLocal();
        } else {
            beginSync(true);
        }
    }

    private RequestDispatcher.BatchListener createDownloadCallback() {
        return new RequestDispatcher.BatchListener() {
            // Stores the downloaded stream under its URL, then completes the download callback
            // with null.
            public void saveResource(String url, InputStream fd, Downloader.DownloadCallback callback) {
                localStore.write(url, fd);
                callback.complete(null);
            }

            @Override
            public void onStart(String src) {
            }

            @Override
            public void onDownloaded(String url, Object value, Downloader.DownloadCallback callback) {
                saveResource(url, (InputStream) value, callback);
            }

            @Override
            public void onDone(String url, boolean success) {
                // Only failed URLs are passed to the catalog's checkEntry, and only once a catalog
                // exists.
                if (success) {
                } else if (catalog != null) {
                    catalog.checkEntry(url);
                }
            }

            @Override
            public void onBatchDone(int successCount, int errorCount, int totalCount) {
                // Any failure makes the batch unsuccessful: with 4 files and 3 failed, the message
                // reads "3 of 4 files failed".
                boolean success = errorCount == 0;
                DebugLog.log("sync complete with " + successCount + " files and " + errorCount + " failed");
                dispatcher.stop();
                // Clearing the dispatcher lets a later processConfig or fetchRemote start a new
                // batch.
                dispatcher = null;

                // A single-remote download reports to its own callback, not as a catalogue sync.
                if (callback != null) {
                    SingleRemoteCallback single = callback;
                    // The field is cleared before the call, so a fetchRemote started inside
                    // complete() keeps its own callback.
                    callback = null;
                    single.complete(success ? null : errorCount + " of " + totalCount + " files failed");
                } else {
                    finish(success);
                }
            }
        };
    }

    @Override
    public InputStream open(String path) {
        return this.localStore.open(path);
    }

    @Override
    public void onValue(String path, Object value) {
        // The delivered path is not used; the value is stored under remoteId, the name loadLocal
        // reads back.
        saveAndReload(path, (InputStream) value);
    }

    @Override
    public void remove(String id) {
    }

    @Override
    public boolean contains(String id) {
        return this.localStore.contains(id);
    }

    /**
     * Needs a loaded catalog. The callback is stored before the lookup, so for an unknown
     * identifier it only logs, and the stored callback is the one the next batch end reports to.
     */
    public void fetchRemote(String remoteIdentifier, SingleRemoteCallback callback, ProgressDialogController dlg, String name) {
        this.callback = callback;
        String assetPath = this.catalog.getPathByName(remoteIdentifier);
        if (assetPath == null) {
            DebugLog.log("OLEN: the remoteID " + remoteIdentifier + " does not exist within the config file of the app");
        } else {
            this.dispatcher = new RequestDispatcher(5, this.context);
            dlg.start(1, name, this.dispatcher.getReporter());
            if (this.progress != null) this.progress.publish(ProgressState.Events.stage("fetching_resources"));
            this.dispatcher.getReporter().subscribe(this);
            this.dispatcher.enqueue(new RequestDispatcher.RequestBatch(assetPath, createDownloadCallback()));
        }
    }

    public void saveAndReload(String path, InputStream data) {
        this.localStore.write(this.remoteId, data);
        // Publishes full progress for the index before it is re-parsed and any resources are
        // queued.
        if (this.progress != null) this.progress.publish(ProgressState.Events.progress(100, 1, 0, 0));
        loadLocal();
    }

    public RemoteCatalog getConfig() {
        return this.catalog;
    }

    /**
     * Non-null only between beginSync and finish; forwardProgress drops events outside that
     * window.
     */
    private ProgressState progress = null;

    public ProgressState getProgress() {
        return this.progress;
    }

    /**
     * Returns null when the store does not hold the path.
     */
    public ConfigNode parseResource(String xmlPath) {
        InputStream fd = this.localStore.open(xmlPath);
        return fd != null ? ConfigNode.parse(fd) : null;
    }

    public void forwardProgress(ProgressReporter src, ProgressState.Event event) {
        if (this.progress != null) this.progress.publish(event);
    }

    @Override
    public void onObservableEvent(ProgressReporter source, Object event) {
        this.forwardProgress(source, (ProgressState.Event) event);
    }

    /**
     * Synchronized, and it replaces any earlier progress state, so previous holders stop receiving
     * events. The index requested by flush arrives later through onValue.
     */
    public synchronized ProgressState beginSync(boolean forceAll) {
        ProgressState.IndexingState rv;
        this.progress = rv = new ProgressState.IndexingState();
        this.forceAll = forceAll;
        rv.publish(ProgressState.Events.stage("fetching_index"));
        this.sender.flush();
        return this.progress;
    }

    public void removeAll(List paths) {
        for (Object item: paths) {
            String path = (String) item;
            this.localStore.remove(path);
        }
    }

    /**
     * Needs a loaded catalog and a known remote name.
     */
    public void removeRemote(String remoteName) {
        RemoteEntry e = this.catalog.getRemote(remoteName);
        this.localStore.remove(e.url);
    }

    public void setListener(SyncListener cb) {
        // Held weakly, so the caller must keep its own reference for notifications to arrive.
        this.listener = new WeakReference(cb);
    }

    /**
     * Can complete synchronously and notify the listener, so setListener must come first.
     */
    public void initialize() {
        this.syncOrFetch();
    }
}

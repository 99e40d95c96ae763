package remotestore;

import android.os.Handler;
import android.os.Looper;

import com.valderen.android.ui.ProgressDialogController;
import com.valderen.remotemanager.ui.RemoteController;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.sharedprefs.savedremotes.SavedRemotes;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.State;
import app.events.EventSource;
import app.keys.ChainedKeyResolver;
import app.keys.KeyResolverParser;
import app.remote.catalog.RemoteCatalog;
import app.remote.catalog.RemoteEntry;
import app.remote2.ManagerHolder;
import app.remote7.RemoteStorageManager;
import app.remote7.SingleRemoteCallback;
import app.remotepackage.PackageSource;
import app.remotepackage.RemotePackage;

/**
 * The app's remote store: the downloaded catalogue and remote packages (through the storage the
 * session gives) and the image remote on screen (through a RemoteController). Storage and button
 * events go to every added Listener.
 */
public class AssetStore implements RemoteStorageManager.StorageListener, RemoteController.RemoteKeyListener {

    public interface Session {
        State createState();
    }

    public interface Listener extends RemoteStorageManager.StorageListener, RemoteController.RemoteKeyListener {
    }

    private final State state;
    private final RemoteController controller = new RemoteController();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private RemoteStorageManager storage;
    private String language;
    /**
     * null means no TV is chosen, and reload then uses every TV's table.
     */
    private String tv;
    private String stamp;

    /**
     * createState runs once per store. Setting the listener here routes button presses to
     * addListener's listeners.
     */
    public AssetStore(Session session) {
        this.state = session.createState();
        controller.setListener(this);
    }

    /**
     * null and duplicate listeners are ignored.
     */
    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Joins the storage once the state has one, on the main thread's next turn: a cached catalogue
     * is reported at once on joining, and the app keeps this store only when its factory returns.
     */
    public void initialize() {
        // The state's callback may run on any thread. Posting to the main looper keeps the storage
        // join and reload on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        state.addCallback(new State.Callback() {
            @Override
            public void onEvent(State.Event event) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        RemoteStorageManager source = state.getSource();
                        // Only the first source is joined; later events that carry a source are
                        // ignored.
                        if (source != null && storage == null) {
                            storage = source;
                            // reload runs before setListener, so the controller has its key table
                            // before any storage event is forwarded.
                            reload();
                            source.setListener(AssetStore.this);
                        }
                    }
                });
            }
        });
    }

    public RemoteStorageManager getStorage() {
        return storage;
    }

    public EventSource getEventSource() {
        return ManagerHolder.getEventSource(false);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Reads the key tables again: the chosen TV's, or all TVs' when none is chosen. A TV is chosen
     * by the name its remote was saved under, and its table is named after that remote's maker.
     */
    public void reload() {
        // Before storage joins, this does nothing. setTv still keeps the TV name for the reload
        // that runs on joining.
        if (storage == null) return;
        controller.setStrings(tv != null ? tvKeys(tv) : storage.getStrings());
    }

    private ChainedKeyResolver tvKeys(String tvName) {
        RemoteCatalog catalog = storage.getSyncStore().getConfig();
        // With no catalogue or TV node, this falls back to every TV's table.
        if (catalog == null || catalog.getTvsNode() == null) return storage.getStrings();
        RemoteObj saved = SavedRemotes.getInstance().load().get(tvName);
        RemoteEntry entry = saved != null ? storage.findRemote(saved.getRemoteId()) : null;
        // The maker is lower-cased in Locale.ROOT, so "Acme" becomes "acme" on every device
        // locale. Without a saved remote or catalogue entry, the TV name is used unchanged.
        String table = entry != null ? entry.manufacturer.toLowerCase(Locale.ROOT) : tvName;
        for (Object path : catalog.getXmlPaths()) {
            // A path that is not a String throws ClassCastException.
            String p = (String) path;
            // Matches "acme.xml" at the root or "dir/acme.xml". The "/" stops "xacme.xml" from
            // matching. The first match in getXmlPaths order wins.
            if (p.equals(table + ".xml") || p.endsWith("/" + table + ".xml")) {
                ChainedKeyResolver keys = new ChainedKeyResolver();
                KeyResolverParser.readKeyGroups(keys, storage.getSyncStore().parseResource(p));
                return keys;
            }
        }
        // When no file matches, this falls back to every TV's table.
        return storage.getStrings();
    }

    public void setTv(String tv) {
        this.tv = tv;
        reload();
    }

    /**
     * Same as setTv, including the reload.
     */
    public void restoreTv(String tv) {
        setTv(tv);
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    /**
     * The view is detached on pause, so attachRemoteView must run again on resume.
     */
    public void onPause() {
        controller.detachView();
    }

    /** The ids of every remote in the catalogue. */
    public List getRemotes() {
        // An empty list until storage joins.
        return storage != null ? storage.getRemoteList() : Collections.emptyList();
    }

    public RemotePackage getRemote(String id) {
        RemoteEntry entry = storage != null ? storage.findRemote(id) : null;
        // A new RemotePackage on each call. null while storage is absent or the id is unknown.
        return entry != null ? new RemotePackage(id, entry, this) : null;
    }

    public RemotePackage getRemotePackage(String id) {
        return getRemote(id);
    }

    public RemotePackage getDownloadedRemote(String id) {
        return getRemote(id);
    }

    /** The stored package of a remote, read into memory; null when it is not downloaded. */
    public PackageSource getPackageSource(String id) {
        // Also null until storage joins.
        return storage != null ? storage.openRemoteStream(id, false) : null;
    }

    public void loadRemotePackage(PackageSource source) {
        controller.loadArchive(source);
    }

    public void attachRemoteView(RemoteInteractiveView view) {
        controller.attachView(view);
    }

    public void detachRemoteView() {
        controller.detachView();
    }

    public void downloadRemote(String id, SingleRemoteCallback callback, ProgressDialogController dialog, String title) {
        // There is no storage check here. Called before storage joins, this throws a
        // NullPointerException.
        storage.fetchRemote(id, callback, dialog, title);
    }

    /** Remotes not downloaded yet, whose thumbnails come from the cloud. */
    public Set getCloudRemoteNames() {
        return storage != null ? storage.getRemoteNames() : Collections.emptySet();
    }

    public InputStream openCloudThumbnail(String id) {
        return storage != null ? storage.openIcon(id) : null;
    }

    @Override
    public void remoteConfigurationUpdated(RemoteStorageManager manager) {
        // Copy-on-write: a listener added during this loop misses the current event.
        for (Listener listener : listeners) listener.remoteConfigurationUpdated(manager);
    }

    @Override
    public void storageManagerReady() {
        for (Listener listener : listeners) listener.storageManagerReady();
    }

    @Override
    public void remoteButton(boolean pressed, RemoteController.ButtonPress keyPress) {
        for (Listener listener : listeners) listener.remoteButton(pressed, keyPress);
    }
}

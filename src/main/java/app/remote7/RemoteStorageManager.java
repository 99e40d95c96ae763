/*
 * Wraps a SyncRemoteDataStore and turns its index into lookups the rest of the app can query. The
 * constructor creates the store, registers itself as its SyncListener and initializes it, so a
 * locally stored index can be reported back before the constructor returns. On every sync
 * completion it adopts the store's catalog, rebuilds one string table per locale from that
 * locale's XML resources, and notifies a weakly held StorageListener. Query methods read the
 * current catalog and return an empty collection or null while none is loaded. localize() resolves
 * a name through one of those per-locale tables, falling back to the name itself.
 */
package app.remote7;

import android.util.Log;

import com.valderen.android.ui.ProgressDialogController;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.remote.catalog.RemoteCatalog;
import app.remote.catalog.RemoteEntry;
import app.keys.ChainedKeyResolver;
import app.keys.KeyResolverParser;
import progress.ProgressState;
import app.remotepackage.InMemoryZipPackage;
import app.remotepackage.PackageSource;
import app.remotepackage.ZipPackageSource;
import storage.AssetOpener;
import app.sync.RequestFactory;
import util.ConfigNode;

public class RemoteStorageManager implements SyncRemoteDataStore.SyncListener {

    public interface StorageListener {
        void remoteConfigurationUpdated(RemoteStorageManager manager);

        void storageManagerReady();
    }

    private final SyncRemoteDataStore sync;
    private RemoteCatalog config;
    private Map sections = new HashMap();
    private WeakReference listener = new WeakReference(null);

    public RemoteStorageManager(RequestFactory context, String indexFileName, AssetOpener storage, List excludedRemoteIDs) {
        this.sync = new SyncRemoteDataStore(context, indexFileName, storage, excludedRemoteIDs);
        // The listener is registered before initialize() because initialize can finish
        // synchronously and call onSyncComplete straight away.
        this.sync.setListener(this);
        this.sync.initialize();
    }

    /**
     * HashMap order is unspecified, so the chosen section is whichever key iteration yields first;
     * null when no sections exist.
     */
    private String firstSectionName() {
        Set names = this.sections.keySet();
        return names.size() == 0 ? null : (String) names.iterator().next();
    }

    /**
     * Builds into a fresh map and swaps it in at the end, so sections is never left holding a
     * partly rebuilt set of locales.
     */
    private void rebuildSections() {
        Map m = new HashMap();
        for (String locale: (Set<String>) this.config.getLocales()) {
            m.put(locale, buildSection(this.config.getLocalizedXmlPaths(locale)));
        }
        sections = m;
    }

    /**
     * Files are read in list order and a name found in a later file overwrites an earlier one.
     * Files the store cannot open are skipped. Only children tagged "string" that have a name
     * attribute are kept, so <string name="ok">OK</string> adds "ok" → "OK".
     */
    private StringTable buildSection(List paths) {
        StringTable st = new StringTable();
        for (Object item: paths) {
            String path = (String) item;
            ConfigNode v = this.sync.parseResource(path);
            if (v != null) {
                for (Object child: v.children) {
                    ConfigNode cc = (ConfigNode) child;
                    if (cc.tag.equals("string")) {
                        String name = cc.attribute("name");
                        String value = cc.value;
                        if (name != null) {
                            st.put(name, value);
                        }
                    }
                }
            }
        }
        return st;
    }

    private void notifyListener() {
        StorageListener l = (StorageListener) this.listener.get();
        if (l != null) {
            l.remoteConfigurationUpdated(this);
        }
    }

    /**
     * With temporary false the whole stream is opened now and wrapped in an InMemoryZipPackage,
     * giving null when the store lacks the path. With temporary true, a ZipPackageSource receives
     * the store and the path.
     */
    private PackageSource openStream(String path, boolean temporary) {
        if (!temporary) {
            InputStream fd = this.sync.open(path);
            return fd != null ? new app.remotepackage.InMemoryZipPackage(fd) : null;
        } else
            return new ZipPackageSource(this.sync, path);
    }

    @Override
    public void onSyncComplete(SyncRemoteDataStore sync, boolean success) {
        Log.d("RemoteStorageManager", "Sync update complete: " + success);
        RemoteCatalog cfg = sync.getConfig();
        // A failed sync still adopts the catalog if the store holds one. If it failed with no
        // catalog, the previous config and sections are kept. The listener is told in every case.
        if (success || cfg != null) {
            this.config = cfg;
            rebuildSections();
        }
        notifyListener();
    }

    public List getRemoteList() {
        RemoteCatalog c = this.config;
        return c!=null ? c.getRemoteNames() : Collections.emptyList();
    }

    public void fetchRemote(String remoteIdentifier, SingleRemoteCallback callback, ProgressDialogController progressDialogController, String title) {
        this.sync.fetchRemote(remoteIdentifier, callback, progressDialogController, title);
    }

    public SyncRemoteDataStore getSyncStore() {
        return this.sync;
    }

    public ProgressState getProgress() {
        return this.sync.getProgress();
    }

    public RemoteEntry findRemote(String remoteName) {
        RemoteCatalog c = this.config;
        return c!=null ? c.getRemote(remoteName) : null;
    }

    /**
     * wantStream is passed on as the temporary flag, so true yields a ZipPackageSource and false a
     * fully loaded package.
     */
    public PackageSource openRemoteStream(String remoteName, boolean wantStream) {
        RemoteEntry e = findRemote(remoteName);
        return e!=null ? openStream(e.url, wantStream) : null;
    }

    public Set getRemoteNames() {
        RemoteCatalog c = this.config;
        return c!=null ? c.getTranslationKeys() : Collections.emptySet();
    }

    public String getThumbnailPath(String rn) {
        RemoteCatalog c = this.config;
        return c!=null ? c.getAssetPath(rn) : null;
    }

    public String getIconPath(String rn) {
        RemoteCatalog c = this.config;
        return c!=null ? c.getTranslation(rn) : null;
    }

    public ProgressState startSync(boolean forceAll) {
        return this.sync.beginSync(forceAll);
    }

    /**
     * cb must be non-null, since storageManagerReady is called on it unconditionally. If a catalog
     * is already loaded, the new listener first receives remoteConfigurationUpdated, then
     * storageManagerReady.
     */
    public void setListener(StorageListener cb) {
        this.listener = new WeakReference(cb);
        if (this.config != null) {
            this.notifyListener();
        }
        cb.storageManagerReady();
    }

    public InputStream openThumbnail(String remoteID) {
        String path = getThumbnailPath(remoteID);
        return path != null ? this.sync.open(path) : null;
    }

    public InputStream openIcon(String remoteID) {
        String path = getIconPath(remoteID);
        return path != null ? this.sync.open(path) : null;
    }

    /**
     * With section null and sections holding only "en", the "en" table is used. A name missing
     * from the table, or an unknown section, returns the name unchanged. With no sections at all,
     * the name is also returned unchanged.
     */
    public String localize(String name, String section) {
        String realSection = section;
        if (realSection == null) realSection = this.firstSectionName();
        if (realSection == null) return name;

        StringTable st = (StringTable) this.sections.get(realSection);
        return st != null ? st.lookup(name) : name;
    }

    /**
     * Builds a fresh resolver on each call by re-reading every catalog XML path from the local
     * store; with no catalog the resolver is returned empty.
     */
    public ChainedKeyResolver getStrings() {
        ChainedKeyResolver rv = new ChainedKeyResolver();
        RemoteCatalog c = this.config;
        if (c != null) {
            for (Object path : c.getXmlPaths()) {
                KeyResolverParser.readKeyGroups(rv, this.sync.parseResource((String) path));
            }
        }
        return rv;
    }

    /**
     * lookup falls back to the key itself, so a missing entry yields the name and a null name
     * yields null.
     */
    static private class StringTable {
        private Map values = new HashMap();
        void put(String name, String value) {
            this.values.put(name, value);
        }

        String lookup(String name) {
            String value = name != null ? (String) this.values.get(name) : null;
            return value != null ? value : name;
        }
    }
}

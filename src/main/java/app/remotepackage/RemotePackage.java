package app.remotepackage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Set;

import app.remote.catalog.RemoteEntry;
import app.remote.catalog.RemoteLayout;
import remotestore.AssetStore;

/**
 * One remote of the catalogue: its id, brand (folderName), device categories (buttons) and entry.
 */
public class RemotePackage {
    public final String remoteId;
    public final String folderName;
    public final Set buttons;
    public final RemoteEntry definition;
    private final AssetStore store;

    public RemotePackage(String remoteId, RemoteEntry definition, AssetStore store) {
        this.remoteId = remoteId;
        this.folderName = definition.manufacturer;
        this.buttons = definition.categories;
        this.definition = definition;
        this.store = store;
    }

    /** The layout and key table of the downloaded package; null when it is not downloaded. */
    public RemoteLayout getConfig() {
        // The package is read and parsed again on every call.
        PackageSource source = store.getPackageSource(remoteId);
        byte[] config = source != null ? source.readBytes("config.xml") : null;
        return config != null ? new RemoteLayout(new ByteArrayInputStream(config)) : null;
    }

    /** The thumbnail fetched with the catalogue, stored next to the package's storage prefix. */
    public InputStream openThumbnail() {
        String url = definition.url;
        // The prefix runs through the first "}"; "p}x" with id "r1" gives
        // "p}assets/remotes_thumbnails/r1.png". Without "}" the prefix is empty.
        String path = url.substring(0, url.indexOf("}") + 1) + "assets/remotes_thumbnails/" + remoteId + ".png";
        return store.getStorage().getSyncStore().open(path);
    }
}

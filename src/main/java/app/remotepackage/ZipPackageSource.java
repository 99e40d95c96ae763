/*
 * Implements PackageSource by reopening the stored zip through the AssetOpener on every read. It
 * scans the entries in order until a name matches, then reads that entry with
 * InMemoryZipPackage.readAll. It returns null when the file cannot be opened, no entry matches or
 * an IOException occurs.
 */
package app.remotepackage;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import storage.AssetOpener;

/**
 * Opens the stored zip again on each read, so nothing is held in memory.
 */
public class ZipPackageSource implements PackageSource {
    private final AssetOpener store;
    private final String path;

    public ZipPackageSource(AssetOpener store, String path) {
        this.store = store;
        this.path = path;
    }

    @Override
    public byte[] readBytes(String name) {
        InputStream stream = store.open(path);
        // A null stream means there is no stored file for this path.
        if (stream == null) return null;
        try (ZipInputStream in = new ZipInputStream(stream)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // The first matching entry wins, and returning inside the try still closes the
                // stream.
                if (entry.getName().equals(name)) return InMemoryZipPackage.readAll(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Implements PackageSource by reading every non-directory zip entry into a name-to-bytes map in
 * the constructor, so each later read is a map lookup. An IOException is only logged and keeps the
 * entries read so far; unknown names give null.
 */
package app.remotepackage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a whole zip into memory at construction.
 */
public class InMemoryZipPackage implements PackageSource {
    private final Map<String, byte[]> entries = new HashMap<>();

    public InMemoryZipPackage(InputStream zip) {
        try (ZipInputStream in = new ZipInputStream(zip)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // An entry name that appears twice keeps the bytes of the later entry.
                if (!entry.isDirectory()) entries.put(entry.getName(), readAll(in));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also used by ZipPackageSource; it reads only the current zip entry, because the stream
     * reports its end at the entry boundary.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Override
    public byte[] readBytes(String entry) {
        return entries.get(entry);
    }
}

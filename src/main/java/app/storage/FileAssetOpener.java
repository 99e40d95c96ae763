/*
 * Maps each key to one file in a folder and implements the four store operations over it. Every
 * method derives the file through fileFor, so all agree on the name, and only write creates the
 * folder.
 */
package app.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import storage.AssetOpener;

/**
 * Stores each key as one file in a folder; the key is URL-encoded into a safe file name.
 */
public class FileAssetOpener implements AssetOpener {
    private final File dir;

    public FileAssetOpener(File dir) {
        this.dir = dir;
    }

    private File fileFor(String key) {
        try {
            // For example, key "a/b c" becomes the name "a%2Fb+c"; UTF-8 is always supported, so
            // the catch does not run in practice.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public InputStream open(String key) {
        try {
            return new FileInputStream(fileFor(key));
        } catch (FileNotFoundException e) {
            // A missing key gives null rather than an exception, so callers test for null.
            return null;
        }
    }

    /** Writes through a temporary file, so a failed write leaves no half file under the key. */
    @Override
    public void write(String key, InputStream stream) {
        if (stream == null) return;
        File target = fileFor(key);
        // The temporary file sits in the same folder, so the rename stays within one file system.
        File tmp = new File(dir, target.getName() + ".tmp");
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) > 0) out.write(buffer, 0, n);
            } finally {
                // The caller's stream is closed here even when copying fails.
                stream.close();
            }
            if (!tmp.renameTo(target)) {
                // If the rename fails, for example where an existing target is not replaced, the
                // old file is removed and the rename tried again.
                target.delete();
                tmp.renameTo(target);
            }
        } catch (IOException e) {
            tmp.delete();
            e.printStackTrace();
        }
    }

    @Override
    public void remove(String key) {
        fileFor(key).delete();
    }

    @Override
    public boolean contains(String key) {
        return fileFor(key).isFile();
    }
}

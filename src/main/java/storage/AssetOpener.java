package storage;

import java.io.InputStream;

/**
 * Key-value store of files; keys are the catalogue paths, e.g. "{p}remotes/x.zip".
 */
public interface AssetOpener {
    /** Null when the key is not stored. */
    InputStream open(String key);

    void write(String key, InputStream stream);

    void remove(String key);

    /**
     * Takes the same catalogue paths as open, which returns null for absent keys.
     */
    boolean contains(String key);
}

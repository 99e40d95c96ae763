package app.remotepackage;

/**
 * A remote package (zip): config.xml plus its images.
 */
public interface PackageSource {
    /** The entry's bytes, or null when the package has no such entry. */
    byte[] readBytes(String entry);
}

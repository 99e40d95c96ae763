package util;

public abstract class Downloader {
    /** Told once when a downloaded stream has been handled; null means it was handled without error. */
    public interface DownloadCallback {
        void complete(Object errorOrNull);
    }
}

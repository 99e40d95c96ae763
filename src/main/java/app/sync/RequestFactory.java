package app.sync;

import app.common.Download;

/**
 * Starts fetching one stored object by key.
 */
public interface RequestFactory {
    /**
     * Called on worker threads by RequestDispatcher and DelayedRequestSender.
     */
    Download create(String key);
}

package app.events;

import progress.ProgressReporter;

/**
 * Something a progress dialog can follow: it publishes progress events to its observers.
 */
public interface EventSource {
    void subscribe(ProgressReporter.ProgressObserver observer);

    /**
     * Pass the same observer that was given to subscribe.
     */
    void unsubscribe(ProgressReporter.ProgressObserver observer);
}

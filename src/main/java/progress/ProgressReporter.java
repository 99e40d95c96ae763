/*
 * Keeps a list of observers and calls each one synchronously with every published event, on the
 * publisher's own thread.
 */
package progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.events.EventSource;

/**
 * Hands every published event to its observers, on the publishing thread.
 */
public class ProgressReporter implements EventSource {

    public interface ProgressObserver {
        void onObservableEvent(ProgressReporter source, Object event);
    }

    /**
     * A copy-on-write list, so observers can subscribe or unsubscribe during publish without
     * breaking the loop; a publish already running still reaches the observers that were present
     * when it began.
     */
    private final List<ProgressObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public void subscribe(ProgressObserver observer) {
        // Null observers and duplicate observers are ignored.
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    @Override
    public void unsubscribe(ProgressObserver observer) {
        observers.remove(observer);
    }

    public void publish(Object event) {
        for (ProgressObserver observer : observers) {
            observer.onObservableEvent(this, event);
        }
    }
}

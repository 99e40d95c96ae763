package app.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.remote7.RemoteStorageManager;

/**
 * Holds the store's storage source once it exists; callbacks hear each event, and a callback
 * added after an event hears the last one at once.
 */
public class State {

    public interface Callback {
        void onEvent(Event event);
    }

    public static class Event {
    }

    /**
     * Copy-on-write, so a callback can be added while fire is iterating.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private volatile RemoteStorageManager source;
    private volatile Event last;

    public static Builder builder() {
        return new Builder();
    }

    /** A state whose event has already happened. */
    public static State ready() {
        State state = new State();
        state.fire(new Event());
        return state;
    }

    public RemoteStorageManager getSource() {
        return source;
    }

    /**
     * A callback added while fire runs may hear the same event twice, once from fire and once
     * here.
     */
    public void addCallback(Callback callback) {
        callbacks.add(callback);
        Event event = last;
        if (event != null) callback.onEvent(event);
    }

    private void fire(Event event) {
        // Set before notifying, so a callback added meanwhile still gets it.
        last = event;
        for (Callback callback : callbacks) callback.onEvent(event);
    }

    public static class Builder {
        public final State state = new State();

        public Builder setSource(RemoteStorageManager source) {
            // Set before fire, so callbacks already see it through getSource.
            state.source = source;
            state.fire(new Event());
            return this;
        }
    }
}

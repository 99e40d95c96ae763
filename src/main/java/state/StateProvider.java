package state;

import app.common.State;
import app.remote2.RemoteHelper;

/**
 * Lets the store build its storage at once: its state is ready from the start.
 */
public class StateProvider implements RemoteHelper.StateSourceProvider {
    @Override
    public State getState() {
        // A new ready state on every call. Nothing here ever reports not-ready.
        return State.ready();
    }
}

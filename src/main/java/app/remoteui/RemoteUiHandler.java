package app.remoteui;

import app.list.RemoteListAdapter;

/**
 * What the actual remote asks of the drawer: key presses, refresh and reset of its rows, the row
 * list itself, and a listener told when the smart-mode row is toggled.
 */
public interface RemoteUiHandler {

    interface Listener {
        void onToggle();
    }

    void onRemoteKeyPressed();

    void refreshUi();

    void resetUi();

    RemoteListAdapter getListAdapter();

    /**
     * The listener is later told when the smart-mode row is toggled.
     */
    void onReady(Listener listener);
}

/*
 * Keeps one process-wide AssetStore and the event-source provider built with it in static fields,
 * and starts progress dialogs over that store's event source. getManager must first run with a
 * non-null factory; until then getEventSource returns null and sendEvent starts no dialog.
 */
package app.remote2;

import com.valderen.android.ui.ProgressDialogController;

import remotestore.AssetStore;
import util.DebugLog;
import app.events.EventSource;

public abstract class ManagerHolder {

    private static EventSourceProvider provider;
    private static AssetStore manager;

    public static EventSource getEventSource(boolean req) {
        if (provider != null) {
            return provider.getEventSource(req);
        }
        return null;
    }

    public interface ManagerFactory {
        AssetStore.Session createState();
        EventSourceProvider createProvider(AssetStore sh, ProgressDialogController dlg);
    }

    public interface EventSourceProvider {
        EventSource getEventSource(boolean req);
    }

    /**
     * The first call with a factory builds the store and its provider, adds the listener and only
     * then initializes the store. Later calls just add the listener. A null factory before any
     * store exists returns null and creates nothing.
     */
    public static AssetStore getManager(ManagerFactory f, AssetStore.Listener app, ProgressDialogController dlg) {
        if (manager == null) {
            if (f != null) {
                manager = new AssetStore(f.createState());
                provider = f.createProvider(manager, dlg);
                manager.addListener(app);
                manager.initialize();
            } else {
                return null;
            }
        } else {
            manager.addListener(app);
        }
        return manager;
    }

    public static void sendEvent(ProgressDialogController dlg, String message) {
        dispatchEvent(dlg, message, manager != null ? manager.getEventSource() : null);
    }

    /**
     * With a null source this only logs, so dlg is touched only when a source exists.
     */
    public static void dispatchEvent(ProgressDialogController dlg, String message, EventSource eventSource) {
        DebugLog.log("is event source null? " + (eventSource == null));
        if (eventSource != null) {
            dlg.start(1, message, eventSource);
        }
    }
}

/*
 * Singleton that collects configuration and then builds the shared AssetStore through
 * ManagerHolder. The config, fetcher and optional state provider are each set once, and later
 * calls to set them are ignored. Calls must come in order: setProviders if used, then configure or
 * configureFor, then requestFetcher, then getManager. setStateProvider only affects states created
 * after it is set. The store's session and event-source provider read the config and fetcher when
 * they run, so the config and fetcher feed both the storage manager and the event source.
 */
package app.remote2;

import android.content.Context;

import com.welvazo.generalremotelib.tvremote.RoutableResourceFetcher;
import com.valderen.android.ui.ProgressDialogController;

import java.util.List;

import remotestore.AssetStore;
import app.common.State;
import app.mapping.PackageAliases;
import app.remote7.RemoteStorageManager;
import app.sync.EventSourceImpl;

public class RemoteHelper {

    private static RemoteHelper instance;
    /**
     * Read only when the config is first built, so setting it after configure leaves that config's
     * list unchanged.
     */
    private static List list;
    private PreferenceConfig config;
    private RoutableResourceFetcher fetcher;
    private ManagerHolder.ManagerFactory managerFactory;
    private StateSourceProvider stateProvider;

    // Singleton accessor
    public static synchronized RemoteHelper getInstance() {
        if (instance == null) {
            instance = new RemoteHelper();
        }
        return instance;
    }

    // Configuration helpers
    public static void configure(Context context) {
        String packageName = context.getPackageName();
        // A package with an alias uses the alias to name the config. Otherwise null makes
        // initConfig fall back to the package name.
        String alias = PackageAliases.getPackageAliases().containsKey(packageName)
                ? (String) PackageAliases.getPackageAliases().get(packageName) : null;
        configureFor(context, alias);
    }

    public static void setProviders(List providers) {
        list = providers;
    }

    public static AssetStore getManager(AssetStore.Listener listener, ProgressDialogController controller) {
        return getInstance().createManager(listener, controller);
    }

    public static void setStateProvider(StateSourceProvider provider) {
        getInstance().applyStateProvider(provider);
    }

    public static void requestFetcher(FetcherCallback callback) {
        getInstance().applyFetcher(callback);
    }

    public static void configureFor(Context context, String packageName) {
        getInstance().initConfig(context, packageName);
    }

    // Private helpers
    private synchronized void initConfig(Context context, String packageName) {
        // The first call wins. A later call with another package name keeps the earlier config.
        if (config == null) {
            config = new PreferenceConfig(context, packageName == null ? context.getPackageName() : packageName, list);
        }
    }

    private AssetStore createManager(AssetStore.Listener listener, ProgressDialogController controller) {
        // The config and fetcher checks guard only the first call. After that the factory exists
        // and ManagerHolder returns the same store, only adding the listener.
        if (managerFactory == null) {
            if (config == null) {
                throw new RuntimeException("TVRemoteHelper.configure(context [, packageName]) must be called before getManager()");
            }
            if (fetcher == null) {
                throw new RuntimeException("TVRemoteHelper.configure(storageProviderConfigurator) must be called before getManager()");
            }
            managerFactory = new ManagerFactoryImpl();
        }
        return ManagerHolder.getManager(managerFactory, listener, controller);
    }

    private synchronized void applyStateProvider(StateSourceProvider provider) {
        if (stateProvider == null) {
            stateProvider = provider;
        }
    }

    private synchronized void applyFetcher(FetcherCallback callback) {
        // The callback runs only on the first request, with the new fetcher. Callbacks passed
        // later are never invoked.
        if (fetcher == null) {
            fetcher = new RoutableResourceFetcher();
            callback.onFetcherReady(fetcher);
        }
    }

    // Interfaces and factory implementations
    public interface StateSourceProvider {
        State getState();
    }

    public interface FetcherCallback {
        void onFetcherReady(RoutableResourceFetcher fetcher);
    }

    private class ManagerFactoryImpl implements ManagerHolder.ManagerFactory {

        @Override
        public AssetStore.Session createState() {
            return new StateFactoryImpl();
        }

        @Override
        public ManagerHolder.EventSourceProvider createProvider(AssetStore sh, ProgressDialogController dlg) {
            // Reads config at call time, which createManager has already checked is non-null.
            PreferenceConfig current = config;
            return new EventSourceImpl(sh, current.versionKey, current.preferences, dlg);
        }
    }

    private class StateFactoryImpl implements AssetStore.Session {

        @Override
        public State createState() {
            State.Builder builder = State.builder();
            // Snapshot of the state provider at the moment the store asks for a state.
            StateSourceProvider provider = stateProvider;
            if (provider != null) {
                // Wait for the provider's state before creating the source
                provider.getState().addCallback(new State.Callback() {
                    @Override
                    public void onEvent(State.Event event) {
                        // The source is set whenever the provider's state reports an event, which
                        // may happen after createState has returned the state.
                        builder.setSource(createEventSource());
                    }
                });
            } else {
                builder.setSource(createEventSource());
            }
            return builder.state;
        }

        private RemoteStorageManager createEventSource() {
            PreferenceConfig current = config;
            // Each call builds a new RemoteStorageManager from the fetcher and the config's file
            // name, storage and list.
            return new RemoteStorageManager(fetcher, current.xmlFileName, current.storage, current.listeners);
        }
    }
}

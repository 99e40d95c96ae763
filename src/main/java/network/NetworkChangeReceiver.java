package network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import java.util.ArrayList;

/**
 * BroadcastReceiver para notificar a todos los observadores si hay internet o no en cada momento.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static NetworkChangeReceiver instance;
    private ArrayList<NetworkObserver> observers;
    /**
     * This static flag makes register and unregister idempotent. Android throws if the same
     * receiver is unregistered when it is not registered.
     */
    public static boolean registered = false;

    /**
     * Constructor privado (patrón Singleton).
     */
    private NetworkChangeReceiver() {
    }

    /**
     * Indica si hay internet o no.
     *
     * @param context Contexto sobre el cual saber el estado de internet.
     * @return true Si hay internet, false en caso contrario.
     */
    public static boolean isConnected(Context context) {
        // Any state other than NOT_CONNECTED counts as having internet.
        if (ConnectionType.getConnectionState(context) == ConnectionType.NOT_CONNECTED)
            return false;
        else
            return true;
    }

    /**
     * Obtiene la única instancia de NetworkChangeReceiver.
     *
     * @return Única instancia de NetworkChangeReceiver.
     */
    public static NetworkChangeReceiver getInstance() {
        if (instance == null)
            instance = new NetworkChangeReceiver();
        return instance;
    }

    /**
     * Crea un IntentFilter con los filtros preconfigurados.
     *
     * @return Intent Filter preconfigurado.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Priority 100 applies when this filter is used for ordered broadcasts.
        intentFilter.setPriority(100);
        return intentFilter;
    }

    /**
     * Limpia la lista de observadores.
     */
    public void clearObservers() {
        if (observers != null)
            observers.clear();
    }

    /**
     * Registra la instancia como BroadcastReceiver.
     * @param activity Actividad sobre la que añadir este receiver.
     */
    public void register(Activity activity) {
        if (registered)
            return;
        registered = true;
        // The singleton is always registered, not this, so register and unregister stay consistent
        // with the single static flag.
        activity.registerReceiver(NetworkChangeReceiver.getInstance(), NetworkChangeReceiver.createIntentFilter());
    }

    /**
     * Añade un observador para ser notificado cada vez que cambie el estado de internet.
     *
     * @param observer Observador a añadir.
     */
    public void addObserver(NetworkObserver observer) {
        // The list is created lazily on the first addObserver call.
        if (observers == null)
            observers = new ArrayList<>();

        // Duplicates are rejected by equals, so an observer is notified at most once per change.
        if (observers.contains(observer))
            return;

        observers.add(observer);
    }

    /**
     * Notifica a todos los observadores que el estado de internet ha cambiado.
     *
     * @param hasInternet Indica si hay internet o no.
     */
    public void notifyObservers(boolean hasInternet) {
        // A RuntimeException ends the loop, so observers after the failing one miss that change.
        // This includes the NullPointerException thrown when no observer was ever added.
        try {
            for (NetworkObserver observer : observers) {
                if (observer != null)
                    observer.hasInternet(hasInternet);
            }
        } catch (RuntimeException ex) {
            CrashReporter.reportFabric("[NetworkObserver] couldn't notify observer about network change. Reason: " + ex.getMessage());
        }
    }

    /**
     * Des registra la instancia de BroadcastReceiver
     * @param activity Actividad sobre la que eliminar este receiver.
     */
    public void unregister(Activity activity) {
        if (!registered)
            return;
        registered = false;
        // This must receive an Activity whose context registered the receiver; unregistering
        // through a different context throws.
        activity.unregisterReceiver(NetworkChangeReceiver.getInstance());
    }

    /**
     * Elimina un observador para que ya no sea notificado ante cambios en el estado de internet.
     *
     * @param observer Observador a eliminar.
     */
    public void removeObserver(NetworkObserver observer) {
        if (observers != null && observers.contains(observer))
            observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Observers are notified on every connectivity broadcast, even if the connected state has
        // not changed.
        notifyObservers(isConnected(context));
    }
}

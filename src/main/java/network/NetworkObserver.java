package network;

/**
 * Observador para recibir notificaciones de cambios en el estado de la red.
 */
public interface NetworkObserver {

    /**
     * Notifica al observador que el estado de la red ha cambiado.
     * @param hasInternet true si tiene internet, false en caso contrario.
     */
    void hasInternet(boolean hasInternet);
}

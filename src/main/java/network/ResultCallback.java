package network;

/**
 * Callback para recibir el resultado de una operación.
 */
public interface ResultCallback {

    /**
     * A llamar cuando se tenga el resultado.
     * @param result Resultado obtenido.
     */
     void onResult(WifiStateMonitor.Info result);

}

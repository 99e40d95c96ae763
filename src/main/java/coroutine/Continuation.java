package coroutine;

import kotlin.coroutines.CoroutineContext;

/**
 * Interfaz de continuación de una corrutina.
 */
public interface Continuation {

    /**
     * @return el contexto de la corrutina
     */
    CoroutineContext getContext();

    /**
     * Reanuda la corrutina con el resultado indicado.
     * @param result Resultado con el que se reanuda la corrutina
     */
    void resumeWith(Object result);
}

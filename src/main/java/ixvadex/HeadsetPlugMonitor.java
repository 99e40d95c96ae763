package ixvadex;

import android.content.Intent;
import android.content.IntentFilter;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import helpers.HeadsetListener;
import app.remote5.CacheManager;

import res.StringIds;

/**
 * Monitor del estado de conexión de los auriculares/jack.
 * Responde a eventos de conexión y desconexión del jack, gestiona el estado de emisión IR
 * y controla la orientación de pantalla según el modo seleccionado.
 */
public class HeadsetPlugMonitor implements HeadsetListener.Callback {

    /**
     * This holds the last state reported by onPlugChanged and stays false until the first plug
     * broadcast. It is static, so IrHandler can read it without an instance.
     */
    private static boolean headsetPlugged;

    private final IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    private final HeadsetListener listener = new HeadsetListener(this);

    private final MainActivityController controller;

    /**
     * @param controller Controlador principal de la actividad
     */
    public HeadsetPlugMonitor(MainActivityController controller) {
        this.controller = controller;
    }

    /**
     * @return true si los auriculares/jack están actualmente enchufados
     */
    public static boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    /**
     * Callback cuando cambia el estado de conexión del jack de auriculares.
     * Actualiza el estado global y loguea el evento.
     *
     * @param isPlugged true si el jack se ha conectado, false si se ha desconectado
     */
    @Override
    public void onPlugChanged(boolean isPlugged) {
        CrashReporter.reportFabric("Headphones plugged? " + isPlugged);
        // The analytics event is sent before the flag is updated, on every change, including
        // repeats of the same state.
        HeadsetPlugMonitor.headsetPlugged = isPlugged;
    }

    /**
     * Callback cuando el usuario activa o desactiva el modo IR/jack mediante el switch.
     * Si se activa IR y el jack ya está enchufado, activa IR externo y bloquea la orientación.
     * Si se activa IR pero el jack no está enchufado, apaga el switch del drawer y muestra un mensaje.
     * Si se desactiva, desactiva IR externo y desbloquea la orientación.
     *
     * @param clickedIrOrSmart true si se activa el IR externo por jack, false para desactivarlo
     */
    public void onIrSmartToggled(boolean clickedIrOrSmart) {
        System.out.print("toggle clickedIrOrSmart: " + clickedIrOrSmart);
        if (clickedIrOrSmart) {
            // External IR is enabled only when the jack is already plugged. The pref, the
            // IrHandler flag and reverse-portrait rotation are all set together.
            if (headsetPlugged) {
                controller.getSharedPrefs().setExternalIRChecked(true);
                IrHandler.setIrEnabled(true);
                controller.getScreenOrientationController().setAutoRotate(true);
            } else {
                // With no jack, the drawer switch is reset, the pref is cleared and reverse portrait
                // is turned off. IrHandler.setIrEnabled is not called in this branch.
                controller.getDrawerManager().setExternalIr(false);
                controller.getSharedPrefs().setExternalIRChecked(false);
                controller.getScreenOrientationController().setAutoRotate(false);
                CacheManager.showMessage(controller.getContext(), controller.getContext().getString(StringIds.headset_not_plugged));
            }
        } else {
            // Turning the switch off clears both the IrHandler flag and the pref and turns reverse
            // portrait off.
            IrHandler.setIrEnabled(false);
            controller.getSharedPrefs().setExternalIRChecked(false);
            controller.getScreenOrientationController().setAutoRotate(false);
        }
    }

    /**
     * @return el listener de eventos de conexión del jack
     */
    public HeadsetListener getReceiver() {
        return listener;
    }

    /**
     * @return el IntentFilter configurado para detectar eventos de conexión del jack
     */
    public IntentFilter getIntentFilter() {
        return headsetFilter;
    }
}

package ixvadex;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.core.util.Pair;

import signal.SignalData;
import signal.SignalEncoder;
import signal.SignalType;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import app.device.DeviceType;
import ircode.IrCode;

import app.logging.LogcatLogger;

import hardware.EmitterFactory;

import irtools.IrTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import res.StringIds;

import app.remote5.CacheManager;

/**
 * Manejador de emisión de señales IR, ya sea mediante el emisor detectado en el dispositivo
 * o mediante un emisor externo conectado al jack de auriculares.
 */
public class IrHandler {

    private static IrHandler instance = null;
    private EmitterFactory emitterFactory;
    private int nextIndex = 0;
    private DeviceType emitter;
    private LogcatLogger irConfig;

    private static boolean irEnabled;
    private static boolean active = true;

    static int irCommandCount;
    static boolean irUserReported;

    /**
     * Parsea una cadena de señal IR en hexadecimal a un Pair con la frecuencia portadora
     * y el array de duraciones de pulso/pausa.
     *
     * @param irCodeString Señal en formato hexadecimal separada por espacios
     * @return Par con la frecuencia en Hz como Integer y el array de duraciones como int[]
     */
    private static Pair parseSignal(String irCodeString) {
        // Tokens are split on single spaces. The first token is discarded, the second is the
        // frequency word, and the next two are discarded too. Fewer than four tokens throws
        // IndexOutOfBoundsException, and a token that is not hex throws NumberFormatException.
        List<String> pieces = new ArrayList<>(Arrays.asList(irCodeString.split(" ")));
        pieces.remove(0);
        int freqHex = Integer.parseInt(pieces.remove(0), 16);
        pieces.remove(0);
        pieces.remove(0);
        for (int i = 0; i < pieces.size(); i++) {
            int rawValue = Integer.parseInt(pieces.get(i), 16);
            pieces.set(i, Integer.toString(rawValue));
        }
        // The frequency word is converted to Hz. For example, 0x6D (109) gives 1000000 / (109 *
        // 0.241246), about 38029. A word of 0 divides by double zero, and the (int) cast then
        // yields Integer.MAX_VALUE.
        double frequency = 1000000 / (freqHex * 0.241246);
        int[] code = new int[pieces.size()];
        for (int i = 0; i < code.length; i++) {
            code[i] = Integer.parseInt(pieces.get(i));
        }
        return new Pair((int) frequency, code);
    }

    /**
     * Obtiene la instancia única de IrHandler (patrón singleton).
     *
     * @return Instancia de IrHandler
     */
    public static IrHandler getInstance() {
        if (instance == null) {
            instance = new IrHandler();
        }
        return instance;
    }

    /**
     * Emite una señal IR a través del jack de auriculares y la detiene pasados 200 ms.
     *
     * @param irSignal Señal IR en formato hexadecimal separada por espacios
     * @param context  Contexto desde el que se emite la señal
     */
    private void sendAndReset(String irSignal, Context context) {
        // The signal goes out through the headset jack, not the built-in emitter.
        IrTools.send(context, IrTools.parse(irSignal));

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Emission stops 200 ms after it starts.
                IrTools.stop();
            }
        }, 200);
    }

    /**
     * Lanza una tarea asíncrona para transmitir la señal IR por el emisor detectado.
     *
     * @param irCode Código IR a transmitir
     */
    private void startAsyncTransmit(String irCode) {
        // Transmission runs off the main thread. init must have completed first, because transmit
        // uses irConfig, emitter and emitterFactory.
        new TransmitTask(irCode).execute();
    }

    /**
     * Activa o desactiva el uso de IR externo.
     *
     * @param enabled true para utilizar IR enviando señales por cable
     */
    public static void setIrEnabled(boolean enabled) {
        irEnabled = enabled;
    }

    /**
     * Transmite la señal IR a través del emisor detectado.
     * Parsea la señal, la codifica con SignalEncoder y alterna entre
     * los IrCodes generados en cada transmisión.
     *
     * @param irCodeString Señal IR en hexadecimal separado por espacios
     */
    private void transmit(String irCodeString) {
        // Only one SignalData is ever added, so irCodes has length 1 and nextIndex always falls
        // back to 0.
        List<SignalData> codeToSend = new ArrayList<>();
        Pair p = parseSignal(irCodeString);
        codeToSend.add(new SignalData(SignalType.Cycles, (Integer) p.first, (int[]) p.second));
        SignalEncoder encoder = new SignalEncoder(irConfig, emitter);
        IrCode[] irCodes = new IrCode[codeToSend.size()];
        for (int i = 0; i < irCodes.length; i++) {
            irCodes[i] = encoder.encode(codeToSend.get(i));
        }
        // The emitter is prepared before every transmission.
        emitterFactory.prepare();
        IrCode codeToTransmit = irCodes[nextIndex];
        // nextIndex cycles through irCodes and wraps to 0 at the end.
        if (++nextIndex >= irCodes.length) {
            nextIndex = 0;
        }
        emitterFactory.transmit(codeToTransmit);
    }

    /**
     * Inicializa el emisor IR detectando y configurando el dispositivo emisor disponible.
     * Guarda si se detectó emisor válido en SharedPrefs.
     *
     * @param context Actividad desde donde se inicializa el emisor
     */
    public void init(Activity context) {
        this.irConfig = new LogcatLogger(IrHandler.class.getSimpleName());
        this.emitterFactory = new EmitterFactory(context, irConfig);
        // The detected device type is kept for SignalEncoder, and emitterFactory is configured for
        // it.
        this.emitter = emitterFactory.detectDevice();
        emitterFactory.configure(emitter);

        // Only the "Undefined" name counts as having no emitter.
        boolean isEmitterDefined = !emitter.name().equals("Undefined");
        Log.d("IRHandler", "emitter defined: " + isEmitterDefined);

        SharedPrefs.getInstance().setEmitterDefined(isEmitterDefined);
    }

    /**
     * Procesa el código IR recibido: emite la señal por emisor integrado o cable
     * según la configuración. También lleva el conteo de comandos IR para análisis.
     *
     * @param command Comando asociado al código IR; si es null no se emite nada
     * @param irCode  Código IR en hexadecimal separado por espacios
     * @param context Contexto de la aplicación
     */
    public void onIrCommand(String command, String irCode, Context context) {
        // Nothing is processed while setActive(false) is in effect. The flag is static, so it
        // applies to every instance.
        if (!active) {
            return;
        }
        // A null command or code is dropped before it reaches the usage counter.
        if (irCode == null || command == null) {
            return;
        }
        irCommandCount++;

        // The report is sent once per process, after at least 7 app startups and 10 commands. Both
        // static fields reset when the process restarts, so it can be sent again in a later
        // process.
        if (!irUserReported && SharedPrefs.getInstance().getAppStartupCount() >= 7 && irCommandCount >= 10) {
            CrashReporter.reportFabric("user_is_ir_user");
            irUserReported = true;
        }

        // If external IR is enabled, the jack must be plugged. Otherwise the user gets a message
        // and nothing is sent; the built-in emitter is not used as a fallback.
        if (irEnabled && HeadsetPlugMonitor.isHeadsetPlugged()) {
            sendAndReset(irCode, context);
        } else if (irEnabled) {
            CacheManager.showMessage(context, context.getResources().getString(StringIds.headset_not_plugged));
        } else {
            startAsyncTransmit(irCode);
        }
    }

    /**
     * Tarea asíncrona para transmitir la señal IR sin bloquear el hilo principal.
     */
    private class TransmitTask extends AsyncTask<Void, Void, Void> {

        private final String code;

        TransmitTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This runs on the AsyncTask background thread.
            transmit(code);
            return null;
        }
    }

    /**
     * Activa o desactiva la recepción de códigos IR.
     *
     * @param active true para procesar comandos IR entrantes
     */
    public void setActive(boolean active) {
        // The flag is static, so this affects every caller of IrHandler, not just this instance.
        IrHandler.active = active;
    }
}

// Stand-in for ConnectSDK's DeviceService: one protocol service found on a device (its address, connection state, pairing).
package com.connectsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public abstract class DeviceService {
    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE
    }

    /** How a service reports its connection to the device it belongs to. */
    public interface DeviceServiceListener {
        void onConnectionSuccess(DeviceService service);

        void onPairingRequired(DeviceService service, PairingType pairingType);

        void onConnectionFailure(DeviceService service, ServiceCommandError error);

        void onDisconnect(DeviceService service, ServiceCommandError error);
    }

    protected final String ipAddress;
    /** The port of the device description (from the SSDP LOCATION); services with a fixed port ignore it. */
    protected final int port;
    protected DeviceServiceListener listener;
    protected volatile boolean connected;

    protected DeviceService(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public abstract String getServiceName();

    public void setListener(DeviceServiceListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Services without a connection of their own are ready at once. */
    public void connect() {
        connected = true;
        if (listener != null) {
            listener.onConnectionSuccess(this);
        }
    }

    public void disconnect() {
        boolean was = connected;
        connected = false;
        if (was && listener != null) {
            listener.onDisconnect(this, null);
        }
    }

    public void sendPairingKey(String pairingKey) {
    }

    public void cancelPairing() {
    }

    protected static void runOnUI(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    protected static <T> void postSuccess(final ResponseListener<T> l, final T result) {
        if (l != null) {
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    l.onSuccess(result);
                }
            });
        }
    }

    protected static void postError(final ResponseListener<?> l, final ServiceCommandError error) {
        if (l != null) {
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    l.onError(error);
                }
            });
        }
    }

    @Override
    public String toString() {
        return getServiceName() + "@" + ipAddress;
    }
}

// Stand-in for ConnectSDK's ConnectableDevice: a device found on the network with its services; it is ready once
// every service has connected. Listener callbacks run on the main thread.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final String id;
    private final String ipAddress;
    private final String friendlyName;
    private final List<DeviceService> services = new CopyOnWriteArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final DeviceService.DeviceServiceListener serviceListener = new DeviceService.DeviceServiceListener() {
        @Override
        public void onConnectionSuccess(DeviceService service) {
            if (isConnected()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (ConnectableDeviceListener l : listeners) {
                            l.onDeviceReady(ConnectableDevice.this);
                        }
                    }
                });
            }
        }

        @Override
        public void onPairingRequired(final DeviceService service, final DeviceService.PairingType pairingType) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectableDeviceListener l : listeners) {
                        l.onPairingRequired(ConnectableDevice.this, service, pairingType);
                    }
                }
            });
        }

        @Override
        public void onConnectionFailure(DeviceService service, final ServiceCommandError error) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectableDeviceListener l : listeners) {
                        l.onConnectionFailed(ConnectableDevice.this, error);
                    }
                }
            });
        }

        @Override
        public void onDisconnect(DeviceService service, ServiceCommandError error) {
            for (DeviceService s : services) {
                if (s.isConnected()) {
                    return;
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectableDeviceListener l : listeners) {
                        l.onDeviceDisconnected(ConnectableDevice.this);
                    }
                }
            });
        }
    };

    public ConnectableDevice(String id, String ipAddress, String friendlyName) {
        this.id = id;
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
    }

    public String getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public Collection<DeviceService> getServices() {
        return new ArrayList<>(services);
    }

    /** False when a service of the same class is already there. */
    public boolean addService(DeviceService service) {
        for (DeviceService s : services) {
            if (s.getClass() == service.getClass()) {
                return false;
            }
        }
        // No onCapabilityUpdated is posted when a service is added here, unlike ConnectSDK, which
        // tells the listeners the capabilities the new service brings.
        service.setListener(serviceListener);
        services.add(service);
        return true;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isConnected() {
        for (DeviceService s : services) {
            if (!s.isConnected()) {
                return false;
            }
        }
        return true;
    }

    public void connect() {
        for (DeviceService s : services) {
            if (!s.isConnected()) {
                s.connect();
            }
        }
    }

    public void disconnect() {
        for (DeviceService s : services) {
            s.disconnect();
        }
    }

    public void cancelPairing() {
        for (DeviceService s : services) {
            s.cancelPairing();
        }
    }

    public void sendPairingKey(String pairingKey) {
        for (DeviceService s : services) {
            s.sendPairingKey(pairingKey);
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    @Override
    public String toString() {
        return friendlyName + " (" + ipAddress + ") " + services;
    }
}

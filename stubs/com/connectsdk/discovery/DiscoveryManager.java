// Stand-in for ConnectSDK's DiscoveryManager: finds devices by SSDP (M-SEARCH for the search target of each
// registered service; the address is the setting "connectsdk.ssdp.address", default 239.255.255.250:1900),
// reads each device's friendlyName from its description and reports it to the listeners on the main thread.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DiscoveryManager {
    public enum PairingLevel {
        OFF, ON
    }

    /** System property: host:port the SSDP M-SEARCH is sent to. */
    public static final String SSDP_ADDRESS_PROPERTY = "connectsdk.ssdp.address";
    private static final String TAG = "DiscoveryManager";
    private static final long SEARCH_INTERVAL_MS = 10_000;
    private static final Pattern FRIENDLY_NAME = Pattern.compile("<friendlyName>([^<]*)</friendlyName>");

    private static DiscoveryManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    /** search target (ST) to the service class found by it */
    private final Map<String, Class<? extends DeviceService>> serviceClasses = new ConcurrentHashMap<>();
    /** found devices, by IP address */
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> seen = new ConcurrentHashMap<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private volatile Thread searchThread;
    private ExecutorService describer;
    private OkHttpClient http;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    /** A fresh manager each time; a running one is stopped first. */
    public static synchronized void init(Context context) {
        if (instance != null) {
            instance.stop();
        }
        instance = new DiscoveryManager(context);
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The service class must have a static String FILTER, its SSDP search target. */
    public void registerDeviceService(Class<? extends DeviceService> deviceClass, Class<?> discoveryClass) {
        // The discovery class is ignored here, and every service is found by this class's own SSDP
        // loop, unlike ConnectSDK, which runs the discovery provider that class names.
        try {
            serviceClasses.put((String) deviceClass.getField("FILTER").get(null), deviceClass);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no FILTER in " + deviceClass, e);
        }
    }

    public synchronized void start() {
        if (searchThread != null) {
            return;
        }
        seen.clear();
        devices.clear();
        http = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).build();
        describer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "SSDP describe");
            t.setDaemon(true);
            return t;
        });
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                search();
            }
        }, "SSDP search");
        searchThread.setDaemon(true);
        searchThread.start();
    }

    public synchronized void stop() {
        Thread t = searchThread;
        searchThread = null;
        if (t != null) {
            t.interrupt();
        }
        if (describer != null) {
            describer.shutdownNow();
            describer = null;
        }
    }

    private void search() {
        String[] address = System.getProperty(SSDP_ADDRESS_PROPERTY, "239.255.255.250:1900").split(":");
        InetSocketAddress target = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(1000);
            byte[] buf = new byte[4096];
            long nextSearch = 0;
            while (searchThread == Thread.currentThread()) {
                if (System.currentTimeMillis() >= nextSearch) {
                    for (String st : serviceClasses.keySet()) {
                        byte[] msg = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address[0] + ":" + address[1]
                                + "\r\nMAN: \"ssdp:discover\"\r\nMX: 5\r\nST: " + st + "\r\n\r\n")
                                .getBytes(StandardCharsets.US_ASCII);
                        socket.send(new DatagramPacket(msg, msg.length, target));
                    }
                    nextSearch = System.currentTimeMillis() + SEARCH_INTERVAL_MS;
                }
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                onResponse(packet.getAddress().getHostAddress(),
                        new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            }
        } catch (final IOException e) {
            if (searchThread == Thread.currentThread()) {
                Log.w(TAG, "SSDP search failed", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DiscoveryManagerListener l : listeners) {
                            l.onDiscoveryFailed(DiscoveryManager.this, new ServiceCommandError(0, e.toString()));
                        }
                    }
                });
            }
        }
    }

    /** One SSDP reply: its ST, LOCATION and USN headers name a service of a device. */
    private void onResponse(final String ip, String response) {
        String st = null;
        String location = null;
        String usn = null;
        for (String line : response.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toUpperCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("ST")) {
                st = value;
            } else if (name.equals("LOCATION")) {
                location = value;
            } else if (name.equals("USN")) {
                usn = value;
            }
        }
        final Class<? extends DeviceService> serviceClass = st == null ? null : serviceClasses.get(st);
        if (serviceClass == null || location == null || seen.put(ip + "|" + st, true) != null) {
            return;
        }
        final String loc = location;
        final String id = usn != null && usn.startsWith("uuid:") ? usn.substring(5).split("::")[0] : ip;
        ExecutorService ex = describer;
        if (ex == null) {
            return;
        }
        ex.execute(new Runnable() {
            @Override
            public void run() {
                describe(ip, id, loc, serviceClass);
            }
        });
    }

    private void describe(final String ip, final String id, String location, Class<? extends DeviceService> serviceClass) {
        String name = ip;
        try (Response response = http.newCall(new Request.Builder().url(location).build()).execute()) {
            if (response.body() != null) {
                Matcher m = FRIENDLY_NAME.matcher(response.body().string());
                if (m.find()) {
                    name = m.group(1).trim();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "no description at " + location + ": " + e);
        }
        final DeviceService service;
        try {
            service = serviceClass.getConstructor(String.class, int.class).newInstance(ip, URI.create(location).getPort());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        final String friendlyName = name;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (searchThread == null) {
                    return;
                }
                ConnectableDevice device = devices.get(ip);
                boolean added = device == null;
                if (added) {
                    device = new ConnectableDevice(id, ip, friendlyName);
                    devices.put(ip, device);
                }
                if (!device.addService(service) && !added) {
                    return;
                }
                // Only added and updated devices are reported. Nothing in this stub removes a
                // device or calls onDeviceRemoved, unlike ConnectSDK, which drops devices that
                // stop answering discovery.
                for (DiscoveryManagerListener l : listeners) {
                    if (added) {
                        l.onDeviceAdded(DiscoveryManager.this, device);
                    } else {
                        l.onDeviceUpdated(DiscoveryManager.this, device);
                    }
                }
            }
        });
    }
}

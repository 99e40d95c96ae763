// Stand-in for ConnectSDK's WebOSTVService: LG webOS "second screen" protocol, JSON over a WebSocket (Java-WebSocket)
// to ws://<ip>:3000 (port setting "connectsdk.webos.port") with the register/pairing handshake; keys go over the
// TV's pointer-input socket.
package com.connectsdk.service;

import android.util.Log;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Six capabilities are implemented here; ConnectSDK's webOS service also implements Launcher,
 * MediaPlayer, toast, external-input, mouse and web-app control, among others.
 */
public class WebOSTVService extends DeviceService implements KeyControl, MediaControl, TextInputControl,
        PowerControl, VolumeControl, TVControl {
    public static final String ID = "webOS TV";
    public static final String FILTER = "urn:lge-com:service:webos-second-screen:1";
    /** System property: the TV's WebSocket port (default 3000). */
    public static final String PORT_PROPERTY = "connectsdk.webos.port";

    private static final String TAG = "WebOSTVService";
    private static final String REGISTER_ID = "register_0";
    private static final String[] PERMISSIONS = {"LAUNCH", "LAUNCH_WEBAPP", "APP_TO_APP", "CONTROL_AUDIO",
            "CONTROL_DISPLAY", "CONTROL_INPUT_JOYSTICK", "CONTROL_INPUT_MEDIA_RECORDING",
            "CONTROL_INPUT_MEDIA_PLAYBACK", "CONTROL_INPUT_TV", "CONTROL_POWER", "READ_INPUT_DEVICE_LIST",
            "READ_NETWORK_STATE", "READ_TV_CHANNEL_LIST", "WRITE_NOTIFICATION_TOAST", "CONTROL_INPUT_TEXT",
            "CONTROL_MOUSE_AND_KEYBOARD", "READ_INSTALLED_APPS", "READ_RUNNING_APPS", "READ_CURRENT_CHANNEL"};
    /** Client keys the TVs gave after pairing, by IP address, for this process. */
    private static final Map<String, String> clientKeys = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, ResponseListener<?>> requests = new ConcurrentHashMap<>();
    private final Map<String, TextInputStatusListener> subscriptions = new ConcurrentHashMap<>();
    private final List<String> pendingButtons = new ArrayList<>();
    private Socket socket;
    private WebSocketClient pointerSocket;
    private boolean pointerRequested;

    public WebOSTVService(String ipAddress, int port) {
        super(ipAddress, port);
    }

    @Override
    public String getServiceName() {
        return ID;
    }

    @Override
    public KeyControl getKeyControl() {
        return this;
    }

    @Override
    public MediaControl getMediaControl() {
        return this;
    }

    @Override
    public TextInputControl getTextInputControl() {
        return this;
    }

    @Override
    public PowerControl getPowerControl() {
        return this;
    }

    @Override
    public VolumeControl getVolumeControl() {
        return this;
    }

    @Override
    public TVControl getTVControl() {
        return this;
    }

    // ---- connection and pairing

    @Override
    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        int wsPort = Integer.parseInt(System.getProperty(PORT_PROPERTY, "3000"));
        socket = new Socket(URI.create("ws://" + ipAddress + ":" + wsPort));
        socket.connect();
    }

    @Override
    public void disconnect() {
        closeSockets();
        super.disconnect();
    }

    @Override
    public void cancelPairing() {
        if (!connected) {
            closeSockets();
        }
    }

    @Override
    public void sendPairingKey(String pairingKey) {
        JSONObject payload = new JSONObject();
        put(payload, "pin", pairingKey);
        request("request", "ssap://pairing/setPin", payload, null);
    }

    private synchronized void closeSockets() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            s.closing = true;
            s.close();
        }
        if (pointerSocket != null) {
            pointerSocket.close();
            pointerSocket = null;
        }
        pointerRequested = false;
        requests.clear();
        subscriptions.clear();
    }

    private void register(Socket s) {
        // The manifest carries only the plain permission list, without the signed block and
        // signatures that ConnectSDK's register message includes.
        JSONObject manifest = new JSONObject();
        put(manifest, "manifestVersion", 1);
        put(manifest, "permissions", new JSONArray(java.util.Arrays.asList(PERMISSIONS)));
        JSONObject payload = new JSONObject();
        put(payload, "forcePairing", false);
        put(payload, "pairingType", "PROMPT");
        // Keys live only in memory here, so each new process registers with no client-key and
        // pairing starts over; ConnectSDK keeps the key in the service config, which its device
        // store saves.
        String key = clientKeys.get(ipAddress);
        if (key != null) {
            put(payload, "client-key", key);
        }
        put(payload, "manifest", manifest);
        JSONObject msg = new JSONObject();
        put(msg, "type", "register");
        put(msg, "id", REGISTER_ID);
        put(msg, "payload", payload);
        s.send(msg.toString());
    }

    private void handleMessage(Socket s, String text) {
        JSONObject msg;
        try {
            msg = new JSONObject(text);
        } catch (JSONException e) {
            Log.w(TAG, "not JSON: " + text);
            return;
        }
        String type = msg.optString("type");
        String id = msg.optString("id");
        JSONObject payload = msg.optJSONObject("payload");
        if (REGISTER_ID.equals(id)) {
            if ("registered".equals(type)) {
                if (payload != null && payload.has("client-key")) {
                    clientKeys.put(ipAddress, payload.optString("client-key"));
                }
                connected = true;
                // Connection and pairing callbacks, here and in the socket's close handler, run
                // directly on the WebSocket thread; ConnectSDK posts them to the main thread.
                if (listener != null) {
                    listener.onConnectionSuccess(this);
                }
            } else if ("response".equals(type) && payload != null && payload.has("pairingType")) {
                PairingType pairingType = "PIN".equals(payload.optString("pairingType"))
                        ? PairingType.PIN_CODE : PairingType.FIRST_SCREEN;
                if (listener != null) {
                    listener.onPairingRequired(this, pairingType);
                }
            } else if ("error".equals(type)) {
                s.closing = true;
                s.close();
                if (listener != null) {
                    listener.onConnectionFailure(this, new ServiceCommandError(0, msg.optString("error")));
                }
            }
            return;
        }
        TextInputStatusListener sub = subscriptions.get(id);
        if (sub != null) {
            if ("error".equals(type)) {
                postError(sub, new ServiceCommandError(0, msg.optString("error")));
            } else {
                TextInputStatusInfo info = new TextInputStatusInfo();
                info.setRawData(payload);
                postSuccess(sub, info);
            }
            return;
        }
        @SuppressWarnings("unchecked")
        ResponseListener<Object> l = (ResponseListener<Object>) requests.remove(id);
        if ("error".equals(type) || (payload != null && !payload.optBoolean("returnValue", true))) {
            String error = "error".equals(type) ? msg.optString("error") : payload.optString("errorText");
            postError(l, new ServiceCommandError(payload != null ? payload.optInt("errorCode", 0) : 0, error));
        } else if (l == pointerListener) {
            openPointerSocket(payload == null ? null : payload.optString("socketPath", null));
        } else {
            postSuccess(l, (Object) payload);
        }
    }

    private final class Socket extends WebSocketClient {
        volatile boolean closing;

        Socket(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            register(this);
        }

        @Override
        public void onMessage(String message) {
            handleMessage(this, message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            synchronized (WebOSTVService.this) {
                if (socket == this) {
                    socket = null;
                }
            }
            if (closing) {
                return;
            }
            ServiceCommandError error = new ServiceCommandError(code, reason);
            if (connected) {
                connected = false;
                if (listener != null) {
                    listener.onDisconnect(WebOSTVService.this, error);
                }
            } else if (listener != null) {
                listener.onConnectionFailure(WebOSTVService.this, error);
            }
        }

        @Override
        public void onError(Exception ex) {
            Log.w(TAG, "socket error: " + ex);
        }
    }

    /** Sends one request ("request" or "subscribe"); the reply goes to the listener. */
    private void request(String type, String uri, JSONObject payload, ResponseListener<?> l) {
        Socket s = socket;
        // Nothing is queued here: with no open socket the call fails at once, and an open socket
        // gets the request even before registration; ConnectSDK holds commands until the TV has
        // registered the client.
        if (s == null || !s.isOpen()) {
            postError(l, new ServiceCommandError(0, "not connected"));
            return;
        }
        String id = "req_" + nextId.getAndIncrement();
        if (l instanceof TextInputStatusListener && "subscribe".equals(type)) {
            subscriptions.put(id, (TextInputStatusListener) l);
        } else if (l != null) {
            requests.put(id, l);
        }
        JSONObject msg = new JSONObject();
        put(msg, "type", type);
        put(msg, "id", id);
        put(msg, "uri", uri);
        if (payload != null) {
            put(msg, "payload", payload);
        }
        s.send(msg.toString());
    }

    private void command(String uri, ResponseListener<Object> l) {
        request("request", uri, null, l);
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- keys, over the pointer-input socket

    private final ResponseListener<Object> pointerListener = new ResponseListener<Object>() {
        @Override
        public void onSuccess(Object object) {
        }

        @Override
        public void onError(ServiceCommandError error) {
            Log.w(TAG, "no pointer socket: " + error);
            synchronized (WebOSTVService.this) {
                pointerRequested = false;
                pendingButtons.clear();
            }
        }
    };

    private void button(String name, ResponseListener<Object> l) {
        String frame = "type:button\nname:" + name + "\n\n";
        boolean ask = false;
        synchronized (this) {
            if (pointerSocket != null && pointerSocket.isOpen()) {
                pointerSocket.send(frame);
            } else {
                pendingButtons.add(frame);
                ask = !pointerRequested;
                pointerRequested = true;
            }
        }
        if (ask) {
            command("ssap://com.webos.service.networkinput/getPointerInputSocket", pointerListener);
        }
        postSuccess(l, null);
    }

    private synchronized void openPointerSocket(String path) {
        if (path == null || path.isEmpty()) {
            pointerListener.onError(new ServiceCommandError(0, "no socketPath"));
            return;
        }
        pointerSocket = new WebSocketClient(URI.create(path)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                synchronized (WebOSTVService.this) {
                    for (String frame : pendingButtons) {
                        send(frame);
                    }
                    pendingButtons.clear();
                }
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                synchronized (WebOSTVService.this) {
                    if (pointerSocket == this) {
                        pointerSocket = null;
                        pointerRequested = false;
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.w(TAG, "pointer socket error: " + ex);
            }
        };
        pointerSocket.connect();
    }

    @Override
    public void up(ResponseListener<Object> l) {
        button("UP", l);
    }

    @Override
    public void down(ResponseListener<Object> l) {
        button("DOWN", l);
    }

    @Override
    public void left(ResponseListener<Object> l) {
        button("LEFT", l);
    }

    @Override
    public void right(ResponseListener<Object> l) {
        button("RIGHT", l);
    }

    @Override
    public void ok(ResponseListener<Object> l) {
        button("ENTER", l);
    }

    @Override
    public void back(ResponseListener<Object> l) {
        button("BACK", l);
    }

    @Override
    public void home(ResponseListener<Object> l) {
        button("HOME", l);
    }

    @Override
    public void sendKeyCode(KeyCode keyCode, ResponseListener<Object> l) {
        button(keyCode.name(), l);
    }

    // ---- media, power, volume, channels

    @Override
    public void play(ResponseListener<Object> l) {
        command("ssap://media.controls/play", l);
    }

    @Override
    public void pause(ResponseListener<Object> l) {
        command("ssap://media.controls/pause", l);
    }

    @Override
    public void stop(ResponseListener<Object> l) {
        command("ssap://media.controls/stop", l);
    }

    @Override
    public void rewind(ResponseListener<Object> l) {
        command("ssap://media.controls/rewind", l);
    }

    @Override
    public void fastForward(ResponseListener<Object> l) {
        command("ssap://media.controls/fastForward", l);
    }

    @Override
    public void powerOff(ResponseListener<Object> l) {
        command("ssap://system/turnOff", l);
    }

    /** A TV that is off has no socket to receive this. */
    @Override
    public void powerOn(ResponseListener<Object> l) {
        postError(l, ServiceCommandError.notSupported());
    }

    @Override
    public void volumeUp(ResponseListener<Object> l) {
        command("ssap://audio/volumeUp", l);
    }

    @Override
    public void volumeDown(ResponseListener<Object> l) {
        command("ssap://audio/volumeDown", l);
    }

    @Override
    public void setMute(boolean isMute, ResponseListener<Object> l) {
        JSONObject payload = new JSONObject();
        put(payload, "mute", isMute);
        request("request", "ssap://audio/setMute", payload, l);
    }

    @Override
    public void channelUp(ResponseListener<Object> l) {
        command("ssap://tv/channelUp", l);
    }

    @Override
    public void channelDown(ResponseListener<Object> l) {
        command("ssap://tv/channelDown", l);
    }

    // ---- text input

    @Override
    public void subscribeTextInputStatus(TextInputStatusListener l) {
        request("subscribe", "ssap://com.webos.service.ime/registerRemoteKeyboard", null, l);
    }

    @Override
    public void sendText(String input) {
        JSONObject payload = new JSONObject();
        put(payload, "text", input);
        put(payload, "replace", 0);
        request("request", "ssap://com.webos.service.ime/insertText", payload, null);
    }

    @Override
    public void sendEnter() {
        request("request", "ssap://com.webos.service.ime/sendEnterKey", null, null);
    }

    @Override
    public void sendDelete() {
        JSONObject payload = new JSONObject();
        put(payload, "count", 1);
        request("request", "ssap://com.webos.service.ime/deleteCharacters", payload, null);
    }
}

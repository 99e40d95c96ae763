package tvstandin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an LG webOS TV's second-screen WebSocket API (ws://tv:3000): answers "register"
 * by asking for a PIN (pairingType PIN) unless the client key it gave before is sent, takes the
 * PIN by ssap://pairing/setPin, answers every ssap:// request with returnValue true, and hands
 * out a pointer-input socket (path /pointer on the same server) for button frames. Records each
 * request as "uri payload" and each button as "button NAME".
 */
public class LgWebOsTvStandIn extends WebSocketServer {
    /**
     * A real TV issues a distinct key per client; this one hands every client the same fixed key.
     */
    private static final String CLIENT_KEY = "standin-client-key";
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String pin;

    public LgWebOsTvStandIn(int port, String pin) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.pin = pin;
        setReuseAddr(true);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if (message.startsWith("type:button")) {
            received.add("button " + message.split("name:")[1].trim());
            return;
        }
        try {
            JSONObject msg = new JSONObject(message);
            String id = msg.optString("id");
            JSONObject payload = msg.optJSONObject("payload");
            if ("register".equals(msg.optString("type"))) {
                if (payload != null && CLIENT_KEY.equals(payload.optString("client-key"))) {
                    registered(conn);
                } else {
                    reply(conn, "response", id, new JSONObject().put("pairingType", "PIN").put("returnValue", true));
                }
                return;
            }
            String uri = msg.optString("uri");
            received.add(uri + (payload == null ? "" : " " + payload));
            if ("ssap://pairing/setPin".equals(uri)) {
                boolean right = payload != null && pin.equals(payload.optString("pin"));
                reply(conn, "response", id, new JSONObject().put("returnValue", right));
                if (right) registered(conn);
            } else if ("ssap://com.webos.service.networkinput/getPointerInputSocket".equals(uri)) {
                reply(conn, "response", id, new JSONObject().put("returnValue", true)
                        .put("socketPath", "ws://127.0.0.1:" + getPort() + "/pointer"));
            } else {
                reply(conn, "response", id, new JSONObject().put("returnValue", true));
            }
        } catch (JSONException e) {
            received.add("bad message " + message);
        }
    }

    private void registered(WebSocket conn) throws JSONException {
        reply(conn, "registered", "register_0", new JSONObject().put("client-key", CLIENT_KEY));
    }

    private static void reply(WebSocket conn, String type, String id, JSONObject payload) throws JSONException {
        conn.send(new JSONObject().put("type", type).put("id", id).put("payload", payload).toString());
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
    @Override public void onError(WebSocket conn, Exception ex) { }
    @Override public void onStart() { }
}

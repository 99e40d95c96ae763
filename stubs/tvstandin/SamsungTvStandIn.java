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
 * Stand-in for a Samsung Smart TV's remote-control WebSocket API
 * (ws://tv:8001/api/v2/channels/samsung.remote.control?name=...): a new client waits until the
 * user allows it on the TV (allow()), then gets the "ms.channel.connect" event with a token;
 * refuse() sends "ms.channel.unauthorized". Records the DataOfCmd of every "ms.remote.control"
 * message (e.g. "KEY_VOLUP") and each connection's path.
 */
public class SamsungTvStandIn extends WebSocketServer {
    public static final String TOKEN = "12345678";
    public final List<String> keys = new CopyOnWriteArrayList<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();

    public SamsungTvStandIn(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** The user presses "Allow" on the TV. */
    public void allow() {
        // This goes to every open connection at once, while a real TV answers only the client
        // waiting for approval.
        broadcast("{\"event\":\"ms.channel.connect\",\"data\":{\"id\":\"standin\",\"token\":\"" + TOKEN + "\",\"clients\":[]}}");
    }

    /** The user presses "Deny" on the TV. */
    public void refuse() {
        broadcast("{\"event\":\"ms.channel.unauthorized\"}");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        paths.add(handshake.getResourceDescriptor());
        if (!handshake.getResourceDescriptor().startsWith("/api/v2/channels/samsung.remote.control")) {
            conn.close(1008, "unknown channel");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject msg = new JSONObject(message);
            if ("ms.remote.control".equals(msg.optString("method"))) {
                keys.add(msg.getJSONObject("params").getString("DataOfCmd"));
            }
        } catch (JSONException e) {
            keys.add("bad message " + message);
        }
    }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
    @Override public void onError(WebSocket conn, Exception ex) { }
    @Override public void onStart() { }
}

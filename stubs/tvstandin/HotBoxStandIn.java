/*
 * Answers only GetMultiRoom, listing every given box with status true; other requests are only
 * recorded, and a message without a Data object is printed as an error and not recorded.
 */
package tvstandin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a HOT cable box's LAN WebSocket (wss on a real box; plain ws here) on loopback.
 * Records every text message; a "GetMultiRoom" request is answered with the boxes given, as
 * {"Header":{"Token":<SourceBox>},"Data":[[id,name,status],...]}.
 */
public class HotBoxStandIn extends WebSocketServer {
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final String[][] boxes;

    public HotBoxStandIn(int port, String[]... boxes) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.boxes = boxes;
        setReuseAddr(true);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject request = new JSONObject(message).getJSONObject("Data");
            received.add(request);
            if ("GetMultiRoom".equals(request.getString("Type"))) {
                JSONArray list = new JSONArray();
                for (String[] box : boxes) list.put(new JSONArray().put(box[0]).put(box[1]).put(true));
                conn.send(new JSONObject()
                        .put("Header", new JSONObject().put("Token", request.getString("SourceBox")))
                        .put("Data", list).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {}
    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {}
    @Override public void onError(WebSocket conn, Exception ex) {}
    @Override public void onStart() {}
}

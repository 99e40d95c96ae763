package tvstandin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the helper app on an Android TV box: announces the box by a UDP datagram holding
 * its name (to port 54416) and takes key codes ("key24") and text over a WebSocket server (port
 * 54417 on a real box). Records every message it receives.
 */
public class AndroidBoxHelperStandIn extends WebSocketServer {
    public final List<String> received = new CopyOnWriteArrayList<>();

    public AndroidBoxHelperStandIn(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Sends the box name from 127.0.0.1 to the app's discovery port. */
    public void announce(String name, int discoveryPort) throws IOException {
        byte[] data = name.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), discoveryPort));
        }
    }

    /** Tells every connected app what the box says (e.g. "keyboard_permission_refused"). */
    public void say(String message) {
        broadcast(message);
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
    @Override public void onMessage(WebSocket conn, String message) { received.add(message); }
    @Override public void onError(WebSocket conn, Exception ex) { }
    @Override public void onStart() { }
}

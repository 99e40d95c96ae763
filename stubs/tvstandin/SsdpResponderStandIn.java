package tvstandin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SSDP side of TVs on the LAN (UPnP discovery, normally multicast
 * 239.255.255.250:1900): listens on 127.0.0.1 and answers each M-SEARCH whose ST it knows with
 * that device's LOCATION (the app reads the device address from the reply's sender). Point the
 * ConnectSDK stand-in at it with the system property "connectsdk.ssdp.address" = address().
 */
public class SsdpResponderStandIn implements AutoCloseable {
    private final DatagramSocket socket;
    private final Map<String, String> locations = new ConcurrentHashMap<>();

    public SsdpResponderStandIn() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::answer, "SSDP stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers searches for this ST with this LOCATION. */
    public SsdpResponderStandIn answer(String searchTarget, String location) {
        locations.put(searchTarget, location);
        return this;
    }

    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private void answer() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                for (String line : request.split("\r\n")) {
                    if (!line.toUpperCase().startsWith("ST:")) continue;
                    String st = line.substring(3).trim();
                    // Only an exact ST match is answered, so ssdp:all gets nothing here, while
                    // UPnP devices answer it.
                    String location = locations.get(st);
                    if (location == null) continue;
                    byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + st
                            + "\r\nUSN: uuid:standin-" + Math.abs(location.hashCode()) + "::" + st
                            + "\r\nLOCATION: " + location + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}

package tvstandin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Sky / Tata Sky box's remote port (49160 or 5900 on a real box) on loopback: sends
 * 12 bytes and waits for their echo, sends 1 byte and waits for its echo, then 24 bytes (session
 * started), and records every 8-byte key frame received after that.
 */
public class SkyBoxStandIn implements Runnable {
    public final List<byte[]> frames = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    public SkyBoxStandIn(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Only the first connection is served, unlike a real box, which keeps accepting
        // connections.
        try (Socket s = server.accept()) {
            OutputStream out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            out.write("RFB 003.008\n".getBytes());
            in.readFully(new byte[12]);
            Thread.sleep(50);
            out.write(1);
            in.readFully(new byte[1]);
            Thread.sleep(50);
            out.write(new byte[24]);
            while (true) {
                byte[] frame = new byte[8];
                in.readFully(frame);
                frames.add(frame);
            }
        } catch (Exception ignored) {
        }
    }

    public void close() throws IOException {
        server.close();
    }
}

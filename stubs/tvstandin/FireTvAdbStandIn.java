package tvstandin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

/**
 * Stand-in for the adb daemon of an Amazon Fire TV (network debugging, TCP 5555 on a real device)
 * on loopback. ADB wire protocol: each message is a 24-byte little-endian header (command, arg0,
 * arg1, payload length, payload byte sum, command ^ 0xffffffff) and its payload. On the host's
 * CNXN it sends AUTH TOKEN (20 random bytes). An AUTH SIGNATURE that the known public key opens to
 * end in that token is accepted; otherwise it sends a new token, and AUTH RSAPUBLICKEY is accepted
 * (the user allowing the prompt on the TV). Then CNXN. Each OPEN of a "shell:" service is answered
 * with OKAY, its command recorded, then CLSE; other services get CLSE.
 */
public class FireTvAdbStandIn implements Runnable {
    static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43;
    /** Shell commands received, e.g. "input keyevent 3". */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** How the host was let in: "signature" or "publickey". */
    public volatile String auth;
    private final ServerSocket server;
    private final PublicKey knownKey;
    private final SecureRandom random = new SecureRandom();
    private volatile Socket client;

    /** knownKey: the host key the TV already trusts, or null. */
    public FireTvAdbStandIn(int port, PublicKey knownKey) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        this.knownKey = knownKey;
    }

    public FireTvAdbStandIn start() {
        Thread t = new Thread(this, "adbd stand-in");
        t.setDaemon(true);
        t.start();
        return this;
    }

    @Override
    public void run() {
        // Serves one connection and then stops; adbd keeps accepting hosts.
        try (Socket s = server.accept()) {
            client = s;
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] token = null;
            int nextId = 1;
            while (true) {
                // The incoming checksum and magic are not checked here; adbd rejects a message
                // whose magic is not command ^ 0xffffffff.
                ByteBuffer h = read(in, 24);
                int command = h.getInt(0), arg0 = h.getInt(4), arg1 = h.getInt(8);
                byte[] payload = read(in, h.getInt(12)).array();
                if (command == CNXN || command == AUTH && arg0 == 2 && !signedBy(token, payload)) {
                    token = new byte[20];
                    random.nextBytes(token);
                    send(out, AUTH, 1, 0, token);
                } else if (command == AUTH && (arg0 == 2 || arg0 == 3)) {
                    auth = arg0 == 2 ? "signature" : "publickey";
                    send(out, CNXN, 0x01000000, 4096, "device::ro.product.model=AFTMM;\0".getBytes(StandardCharsets.UTF_8));
                } else if (command == OPEN) {
                    String service = new String(payload, StandardCharsets.UTF_8).replace("\0", "");
                    int id = nextId++;
                    if (service.startsWith("shell:")) {
                        commands.add(service.substring(6));
                        // No WRTE with shell output is sent; adbd streams the command's output
                        // before closing.
                        send(out, OKAY, id, arg0, new byte[0]);
                    }
                    send(out, CLSE, service.startsWith("shell:") ? id : 0, arg0, new byte[0]);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** A signature is the token with PKCS#1 type-1 padding and the SHA-1 prefix, raised to the private exponent. */
    private boolean signedBy(byte[] token, byte[] signature) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
            rsa.init(Cipher.DECRYPT_MODE, knownKey);
            byte[] block = rsa.doFinal(signature);
            return Arrays.equals(Arrays.copyOfRange(block, block.length - token.length, block.length), token);
        } catch (Exception e) {
            return false;
        }
    }

    private static ByteBuffer read(DataInputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException {
        int sum = 0;
        for (byte b : payload) {
            sum += b & 0xff;
        }
        ByteBuffer h = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        h.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(sum).putInt(~command);
        out.write(h.array());
        out.write(payload);
        out.flush();
    }

    public void stop() throws IOException {
        server.close();
        if (client != null) {
            client.close();
        }
    }
}

/*
 * Plays the TV side of both channels in-process, but its key pair and the set of paired clients
 * last only as long as this object, so each new instance must be paired again, unlike a TV that
 * keeps them.
 */
package tvstandin;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import app.keymap.AndroidTvManager;

/**
 * Stand-in for an Android TV's remote service (Android TV Remote v2) on loopback: TLS pairing on
 * 6467 (request, options, configuration, then the secret made from both certificates and the PIN
 * in {@link #pin}) and the remote channel on 6466, which accepts only paired client certificates
 * and records key codes ("key:<code>") and app links ("link:<uri>").
 */
public class AndroidTvRemoteStandIn {
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile String pin;
    private final Set<BigInteger> paired = new CopyOnWriteArraySet<>();
    private final SSLServerSocket remote;
    private final SSLServerSocket pairing;

    public AndroidTvRemoteStandIn() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").genKeyPair();
        X509Certificate cert = AndroidTvManager.Companion.selfSigned(pair.getPublic().getEncoded(), pair.getPrivate());
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("tv", pair.getPrivate(), "x".toCharArray(), new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "x".toCharArray());
        X509TrustManager any = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {}
            public void checkServerTrusted(X509Certificate[] c, String a) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        };
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), new X509TrustManager[]{any}, null);
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        remote = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(6466, 5, lo);
        pairing = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(6467, 5, lo);
        remote.setNeedClientAuth(true);
        pairing.setNeedClientAuth(true);
        loop(remote, true, (RSAPublicKey) cert.getPublicKey());
        loop(pairing, false, (RSAPublicKey) cert.getPublicKey());
    }

    private void loop(ServerSocket server, boolean isRemote, RSAPublicKey tvKey) {
        new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    SSLSocket s = (SSLSocket) server.accept();
                    new Thread(() -> {
                        try {
                            if (isRemote) serveRemote(s); else servePairing(s, tvKey);
                        } catch (Exception ignored) {
                        } finally {
                            try { s.close(); } catch (Exception ignored) {}
                        }
                    }).start();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    private static RSAPublicKey clientKey(SSLSocket s) throws Exception {
        s.startHandshake();
        return (RSAPublicKey) s.getSession().getPeerCertificates()[0].getPublicKey();
    }

    private void serveRemote(SSLSocket s) throws Exception {
        if (!paired.contains(clientKey(s).getModulus())) return;
        AndroidTvManager.Companion.write(s, AndroidTvManager.Companion.field(1, AndroidTvManager.Companion.field(1, 622)));
        AndroidTvManager.Companion.read(s.getInputStream());
        AndroidTvManager.Companion.write(s, AndroidTvManager.Companion.field(2, new byte[0]));
        AndroidTvManager.Companion.read(s.getInputStream());
        while (true) {
            Map<Integer, Object> msg = AndroidTvManager.Companion.fields(AndroidTvManager.Companion.read(s.getInputStream()));
            if (msg.get(10) instanceof byte[]) received.add("key:" + AndroidTvManager.Companion.varint((byte[]) msg.get(10), 1));
            if (msg.get(90) instanceof byte[]) received.add("link:" + new String((byte[]) AndroidTvManager.Companion.fields((byte[]) msg.get(90)).get(1)));
        }
    }

    private void servePairing(SSLSocket s, RSAPublicKey tvKey) throws Exception {
        RSAPublicKey client = clientKey(s);
        byte[] secret = secret(client, tvKey);
        // A real TV shows a random six-hex-digit code; here only the first byte varies, taken from
        // the secret, and the last four digits are always A1B2, the same bytes hashed into the
        // secret.
        pin = String.format("%02X", secret[0]) + "A1B2";
        byte[] ok = concat(AndroidTvManager.Companion.field(1, 2), AndroidTvManager.Companion.field(2, 200));
        // Each pairing request, option and configuration message is read but never parsed, and the
        // answer carries an empty message in field 11, 20 or 31 in turn, where a TV replies to the
        // options with its own.
        int[] answers = {11, 20, 31};
        for (int answer : answers) {
            AndroidTvManager.Companion.read(s.getInputStream());
            AndroidTvManager.Companion.write(s, concat(ok, AndroidTvManager.Companion.field(answer, new byte[0])));
        }
        Map<Integer, Object> msg = AndroidTvManager.Companion.fields(AndroidTvManager.Companion.read(s.getInputStream()));
        byte[] sent = (byte[]) AndroidTvManager.Companion.fields((byte[]) msg.get(40)).get(1);
        boolean good = Arrays.equals(sent, secret);
        if (good) paired.add(client.getModulus());
        AndroidTvManager.Companion.write(s, concat(AndroidTvManager.Companion.field(1, 2),
                AndroidTvManager.Companion.field(2, good ? 200 : 400), AndroidTvManager.Companion.field(41, new byte[0])));
    }

    private static byte[] secret(RSAPublicKey client, RSAPublicKey tv) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-256");
        for (BigInteger n : new BigInteger[]{client.getModulus(), client.getPublicExponent(), tv.getModulus(), tv.getPublicExponent()}) {
            byte[] b = n.toByteArray();
            d.update(b[0] == 0 && b.length > 1 ? Arrays.copyOfRange(b, 1, b.length) : b);
        }
        d.update(new byte[]{(byte) 0xA1, (byte) 0xB2});
        return d.digest();
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int o = 0;
        for (byte[] p : parts) { System.arraycopy(p, 0, out, o, p.length); o += p.length; }
        return out;
    }

    public void close() throws Exception {
        remote.close();
        pairing.close();
    }
}

/*
 * Acts only on login, play/pause and prompt entry, where a real Apple TV handles many more
 * ctrl-int commands; other paths with the current session id get 204 and are not recorded.
 */
package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for an Apple TV's DACP server on loopback. /login with the paired GUID answers a
 * gzipped DMAP "mlog" whose last 4 bytes are the session id, 42 unless set (any other GUID: 503,
 * which starts pairing); prompt entries are recorded as "prompt:<cmbe>" and /ctrl-int/1/playpause
 * as "playpause", each with the session id checked in its unsigned decimal form.
 */
public class AppleTvDacpStandIn extends NanoHTTPD {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String pairedGuid;
    public int sessionId = 42;

    public AppleTvDacpStandIn(int port, String pairedGuid) {
        super("127.0.0.1", port);
        this.pairedGuid = pairedGuid;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> query = session.getParms();
            String uri = session.getUri();
            if (uri.equals("/login")) {
                if (!("0x" + pairedGuid).equals(query.get("pairing-guid"))) {
                    return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", "");
                }
                // The mlog holds only mlid, whereas a real DACP login response also carries an
                // mstt status tag.
                byte[] body = ByteBuffer.allocate(16).put("mlog".getBytes()).putInt(8).put("mlid".getBytes()).putInt(sessionId).array();
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) { gz.write(body); }
                byte[] gzippedBody = zipped.toByteArray();
                Response response = newFixedLengthResponse(Response.Status.OK, "application/x-dmap-tagged", new ByteArrayInputStream(gzippedBody), gzippedBody.length);
                response.addHeader("Content-Encoding", "gzip");
                return response;
            }
            if (!Integer.toUnsignedString(sessionId).equals(query.get("session-id"))) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "");
            }
            if (uri.equals("/ctrl-int/1/playpause")) {
                received.add("playpause");
            } else if (uri.equals("/ctrl-int/1/controlpromptentry")) {
                int length = Integer.parseInt(session.getHeaders().get("content-length"));
                byte[] body = new byte[length];
                new DataInputStream(session.getInputStream()).readFully(body);
                received.add("prompt:" + tags(body).get("cmbe"));
            }
            return newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }

    private static Map<String, String> tags(byte[] body) {
        Map<String, String> tags = new HashMap<>();
        ByteBuffer b = ByteBuffer.wrap(body);
        while (b.remaining() >= 8) {
            byte[] tag = new byte[4];
            b.get(tag);
            byte[] value = new byte[b.getInt()];
            b.get(value);
            tags.put(new String(tag), new String(value));
        }
        return tags;
    }
}

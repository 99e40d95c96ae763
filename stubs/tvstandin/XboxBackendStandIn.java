package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app backend that turns an Xbox One discovery reply into session keys: records
 * each posted reply text and answers {"public_key","iv","secret","live_id"} (hex, hex, hex, text)
 * with the values given.
 */
public class XboxBackendStandIn extends NanoHTTPD {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String answer;

    public XboxBackendStandIn(int port, String publicKeyHex, String ivHex, String secretHex, String liveId) {
        super("127.0.0.1", port);
        answer = "{\"public_key\":\"" + publicKeyHex + "\",\"iv\":\"" + ivHex + "\",\"secret\":\"" + secretHex
                + "\",\"live_id\":\"" + liveId + "\"}";
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> body = new HashMap<>();
            session.parseBody(body);
            received.add(body.containsKey("postData") ? body.get("postData") : "");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer);
    }
}

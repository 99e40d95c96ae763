package tvstandin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the MAC vendor lookup service (GET /api/<mac>): answers
 * {"result":{"company":<company>}} for a MAC whose first three bytes (its OUI) are in its small
 * table, and {"result":{"error":"no result"}} for any other.
 */
public class MacVendorStandIn extends NanoHTTPD {
    /**
     * Only these four OUIs are known, while the real lookup service knows every registered one.
     */
    private static final Map<String, String> VENDORS = new HashMap<>();

    static {
        VENDORS.put("00:0B:6B", "Wistron NeWeb Corp");
        VENDORS.put("00:00:0C", "Cisco Systems, Inc");
        VENDORS.put("00:50:56", "VMware, Inc.");
        VENDORS.put("B8:27:EB", "Raspberry Pi Foundation");
    }

    public MacVendorStandIn(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String mac = session.getUri().substring(session.getUri().lastIndexOf('/') + 1);
        String oui = mac.length() >= 8 ? mac.substring(0, 8).replace('-', ':').toUpperCase(Locale.ROOT) : "";
        String company = VENDORS.get(oui);
        return newFixedLengthResponse(Response.Status.OK, "application/json", company != null
                ? "{\"result\":{\"company\":\"" + company + "\"}}" : "{\"result\":{\"error\":\"no result\"}}");
    }
}

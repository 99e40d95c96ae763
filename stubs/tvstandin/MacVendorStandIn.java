package tvstandin;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the MAC vendor lookup service (GET /api/<mac>): answers
 * {"result":{"company":<company>}} for every MAC.
 */
public class MacVendorStandIn extends NanoHTTPD {
    private final String company;

    public MacVendorStandIn(int port, String company) {
        super("127.0.0.1", port);
        this.company = company;
    }

    @Override
    public Response serve(IHTTPSession session) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"result\":{\"company\":\"" + company + "\"}}");
    }
}

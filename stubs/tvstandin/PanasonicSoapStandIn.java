package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Panasonic Viera TV's network-control SOAP endpoint (POST /nrc/control_0, port
 * 55000 on a real TV). A GET answers the UPnP device description (friendlyName). Records the
 * SOAPACTION header and the XML body of each request and answers 200 with an empty SOAP response.
 */
public class PanasonicSoapStandIn extends NanoHTTPD {
    public final List<String> actions = new CopyOnWriteArrayList<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();

    private final String friendlyName;

    public PanasonicSoapStandIn(int port, String friendlyName) {
        super("127.0.0.1", port);
        this.friendlyName = friendlyName;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() == Method.GET) {
            return newFixedLengthResponse(Response.Status.OK, "text/xml", StandInBodies.description(friendlyName));
        }
        String body;
        try {
            body = StandInBodies.read(session);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
        }
        if (!"/nrc/control_0".equals(session.getUri())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
        }
        actions.add(session.getHeaders().get("soapaction"));
        bodies.add(body);
        // Every action gets an empty Body here, while a UPnP device answers with the action's own
        // response element.
        return newFixedLengthResponse(Response.Status.OK, "text/xml",
                "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body/></s:Envelope>");
    }
}

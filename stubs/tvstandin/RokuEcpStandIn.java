package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Roku player: its External Control Protocol (ECP) HTTP server (port 8060 on a
 * real player). A GET answers the UPnP device description (friendlyName); every other request is
 * recorded as "METHOD /path" (e.g. "POST /keypress/Home", "POST /launch/12") and answered 200.
 */
public class RokuEcpStandIn extends NanoHTTPD {
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final String friendlyName;

    public RokuEcpStandIn(int port, String friendlyName) {
        super("127.0.0.1", port);
        this.friendlyName = friendlyName;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Any GET, even /query/apps, gets the device description.
        if (session.getMethod() == Method.GET) {
            return newFixedLengthResponse(Response.Status.OK, "text/xml", StandInBodies.description(friendlyName));
        }
        received.add(session.getMethod() + " " + session.getUri());
        return newFixedLengthResponse("");
    }
}

package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Request bodies and device descriptions for the HTTP stand-ins of this package (helper, stands in for nothing). */
final class StandInBodies {
    static String read(NanoHTTPD.IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        if (length == null) return "";
        byte[] bytes = new byte[Integer.parseInt(length)];
        new DataInputStream(session.getInputStream()).readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A UPnP device description naming the device. */
    static String description(String friendlyName) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><friendlyName>"
                + friendlyName + "</friendlyName></device></root>";
    }
}

/*
 * Answers a fixed set of JSON routes over HTTPS, using a key store decoded from the embedded text.
 * A request to /pairing/pair with the constructor's PIN and token 77 gets TOKEN back. The input
 * routes and /key_command/ then need TOKEN in the AUTH header, and without it they answer FAILURE.
 * Every request is logged to received. Besides received, currentInput is the only field a request
 * changes.
 */
package tvstandin;

import fi.iki.elonen.NanoHTTPD;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Vizio SmartCast TV's REST API over HTTPS with a self-signed certificate
 * (CN=localhost). Pairing: PUT /pairing/cancel, /pairing/start (token 77, challenge 1),
 * /pairing/pair (right PIN gives AUTH_TOKEN "tok-1"). With header AUTH: GET/PUT
 * /menu_native/dynamic/tv_settings/devices/current_input, GET .../name_input, PUT /key_command/.
 * Records "METHOD path body" of each request.
 */
public class VizioSmartCastStandIn extends NanoHTTPD {
    private static final String KEYSTORE = "MIID7gIBAzCCA5gGCSqGSIb3DQEHAaCCA4kEggOFMIIDgTCCASgGCSqGSIb3DQEHAaCCARkEggEVMIIBETCCAQ0GCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBRMoQsfM3gwNMsm3Z8W/1PtJToj2wICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEELdzxAitbT4/1fATYTD41AcEUPakjUglN67W+mOBuAV8N9sPJjo/7KnbN1+XwM6IVXf/3EGZVhGQdULZ9iv+0kQDTfMpwQlgqiQED8V9S2Xf02yEqoCKltwizn7zuxBMcAkmMT4wGQYJKoZIhvcNAQkUMQweCgB2AGkAegBpAG8wIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzExMzYxMjE0NDCCAlEGCSqGSIb3DQEHBqCCAkIwggI+AgEAMIICNwYJKoZIhvcNAQcBMGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQyakNpkFERFcw/shzLBLaW+O6GcgICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEMkixSpjxK9i6cVrmXHL0YeAggHAzb+8BxCBLEvTPfyl4pAhyt1msLcIwN/CJLpkSOjw6dse1XqBZSj0XeWhXeXiGKi5JFlrg+Rlg1E7c7zvzeDzXkOShUIcwlflD/3PD43kHQypJ3Jjpq1MoJEX1my3vRaXgDS/gOOcMPD7Gv54+c+Z4nvfVbHK+cQaIkLl+FmPGhnljz9GZV5Qvo5nTT+NZX0VzUg6PYzMTMPazWOzR7stqTAUf5waJXC23veIYWgWwt0L0dC7f+CbFFARQIJJLkXOypzNcJGFtY3bvAMlLADabBhjOKjp0smMj7u0wAUcStw4LS56qrmeY3Fj65rz5tDGh14ldYBtspaUqBWJ1TOiiIwEgqVQCvjCBA/QDW6NUTPPE7TcfDKooLZ47FarUXrfM1tUiXdeZH3RsAIyWrO/dUMNtzJ96nYvtam+cdwqDaB15uXesR9meFI2+wZoJaETRKILdJlCTRBc4zdkuUAEtx1O1kATi4qux5CpYIiSeqJYtk71n9lqLMEcTMDqQHcX5xmODC3L34LnUUv0nYgLn5fqkG5DjbJZOWMRkalVZKLDvPSQuI8UBvvCpZyJmO+zTAXAejHGx86rW2SPBlEzgjBNMDEwDQYJYIZIAWUDBAIBBQAEIIhVfWFLPgMhZUGPhdLcbxsD6wTIkOoEo4tMUfG0ZnN4BBRNp9aT2CgeyM93haq3nf1Q1u+O+AICJxA=";
    private static final String INPUTS = "/menu_native/dynamic/tv_settings/devices/";
    public static final String TOKEN = "tok-1";

    public final List<String> received = new CopyOnWriteArrayList<>();
    private final String pin;
    public String currentInput = "HDMI-1";
    /** When set, the body /pairing/start answers instead of its token and challenge. */
    public String pairingStartBody;

    public VizioSmartCastStandIn(int port, String pin) throws Exception {
        super("127.0.0.1", port);
        this.pin = pin;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), "standin".toCharArray());
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        makeSecure(makeSSLSocketFactory(keyStore, kmf), null);
    }

    private static Response json(JSONObject object) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", object.toString());
    }

    private static JSONObject status(String result) throws Exception {
        return new JSONObject().put("STATUS", new JSONObject().put("RESULT", result));
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String body = StandInBodies.read(session);
            String uri = session.getUri();
            received.add(session.getMethod() + " " + uri + (body.isEmpty() ? "" : " " + body));
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            boolean authorized = TOKEN.equals(session.getHeaders().get("auth"));
            switch (uri) {
                case "/pairing/cancel":
                    return json(status("SUCCESS"));
                case "/pairing/start":
                    if (pairingStartBody != null) return newFixedLengthResponse(Response.Status.OK, "application/json", pairingStartBody);
                    return json(status("SUCCESS").put("ITEM", new JSONObject().put("PAIRING_REQ_TOKEN", 77).put("CHALLENGE_TYPE", 1)));
                case "/pairing/pair":
                    if (pin.equals(request.optString("RESPONSE_VALUE")) && request.optInt("PAIRING_REQ_TOKEN") == 77) {
                        return json(status("SUCCESS").put("ITEM", new JSONObject().put("AUTH_TOKEN", TOKEN)));
                    }
                    return json(status("INVALID_PARAMETER"));
                case INPUTS + "current_input":
                    if (!authorized) return json(status("FAILURE"));
                    if (session.getMethod() == Method.PUT) currentInput = request.getString("VALUE");
                    return json(status("SUCCESS").put("ITEMS", new JSONArray().put(new JSONObject().put("NAME", "Current Input").put("VALUE", currentInput).put("HASHVAL", 4242L))));
                case INPUTS + "name_input":
                    if (!authorized) return json(status("FAILURE"));
                    return json(status("SUCCESS").put("ITEMS", new JSONArray()
                            .put(new JSONObject().put("NAME", "HDMI-1")).put(new JSONObject().put("NAME", "CAST"))));
                case "/key_command/":
                    return json(status(authorized ? "SUCCESS" : "FAILURE"));
                default:
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }
}

/*
 * Sends remote-control commands to a device over HTTP through one Volley request queue, keeping
 * the host, port, pairing GUID, session id and prompt counter as mutable state on a single
 * process-wide instance. init must run first to build that instance and start its queue. The
 * setters then fill the connection state that login, playPause and sendPrompt format into their
 * URLs. Each call wraps its URL, one of the static header maps and a body in an ApiRequest, whose
 * raw response bytes reach the listener as a ByteArrayInputStream. Prompt bodies are built by
 * DaapEncoder, and the prompt id advances after each prompt is queued.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv;

import android.content.Context;
import android.util.Log;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppleTvClient {
    /**
     * Passed to Volley as the network thread count; with 1, queued requests go out one at a time,
     * and since every ApiRequest has HIGH priority they leave in the order they were added.
     */
    static int threadPoolSize = 1;

    private String host;
    private int port;
    private int stepLevel=3;
    /**
     * Values of -1 mean the id has not been set yet; sessionId is sent unsigned, so as 4294967295
     * until setSessionId is called.
     */
    private int requestId=-1;

    /**
     * Formatted into each prompt URL and incremented after every prompt is queued; setPromptId
     * overrides it.
     */
    private int promptId=0;
    private int sessionId=-1;
    private int eventId=-1;
    private String pairingGuid;

    private Context context;
    private ResponseCallback responseHandler=new ResponseCallback();

    /**
     * Headers for POSTs, carrying a form-encoded Content-Type, while requestHeaders serves GETs;
     * all three maps are static and shared by every request.
     */
    private static Map commonHeaders=new HashMap();
    private static Map requestHeaders=new HashMap();
    private static Map xmlHeaders=new HashMap();
    static {
        requestHeaders.put("Accept-Encoding", "gzip");
        requestHeaders.put("Accept-Language", "en-us");
        requestHeaders.put("Connection", "keep-alive");
        requestHeaders.put("Accept", "/");
        requestHeaders.put("Viewer-Only-Client","1");
        requestHeaders.put("Client-DAAP-Version","3.10");

        commonHeaders.put("Accept-Encoding", "gzip");
        commonHeaders.put("Accept-Language", "en-us");
        commonHeaders.put("User-Agent", "CiderTV - Android");
        commonHeaders.put("Connection", "keep-alive");
        commonHeaders.put("Accept", "/");
        commonHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        commonHeaders.put("Viewer-Only-Client","1");
        commonHeaders.put("Client-DAAP-Version","3.10");
        commonHeaders.put("Client-ATV-Sharing-Version","1.0");

        xmlHeaders.put("Content-Type", "text/xml;charset=\"utf-8\"");
        xmlHeaders.put("Accept-Language", "en-us");
        xmlHeaders.put("Accept-Encoding", "gzip, deflate");
        xmlHeaders.put("Accept", "*/*");
    }

    private static String loginUrlFormat="http://%s:%d/login?pairing-guid=0x%s&hasFP=1";
    private static String playPauseUrlFormat = "http://%s:%d/ctrl-int/1/playpause?session-id=%d";
    private static String promptUrlFormat = "http://%s:%d/ctrl-int/1/controlpromptentry?prompt-id=%d&session-id=%d";

    //----------------Singleton Boilerplate----------------//
    private static AppleTvClient instance;
    /**
     * The queue is created and started here, so requests can be added as soon as init returns.
     */
    private AppleTvClient(Context context) {
        this.context = context;
        requestQueue = createRequestQueue(context);
        requestQueue.start();
    }

    public static void init(Context context) {
        // Replaces any earlier instance and keeps only the application context; getInstance
        // returns null until this has run.
        instance = new AppleTvClient(context.getApplicationContext());
    }

    public static AppleTvClient getInstance() {
        return instance;
    }

    /**
     * Volley request whose parsed result is the raw response body as a ByteArrayInputStream;
     * headers, body and body type are fixed at construction.
     */
    public static class ApiRequest extends Request {
        Response.Listener listener;
        Map headers;
        byte[] body;
        String contentType;

        public ApiRequest(int method, String url, Map headers, byte[] mBody, Response.Listener listener,
                          Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            // copy so that removing the content type does not alter the shared header map
            this.headers = new HashMap(headers);
            body = mBody;
            contentType = (String) this.headers.get("Content-Type");
            // Content-Type is kept out of getHeaders and returned through getBodyContentType, the
            // Volley hook for the body type; for header maps without that key the body type is
            // null.
            this.headers.remove("Content-Type");
        }

        @Override
        protected void deliverResponse(Object response) {
            deliverStream((ByteArrayInputStream)response);
        }

        protected void deliverStream(ByteArrayInputStream object) {
            listener.onResponse(object);
        }

        @Override
        public byte[] getBody() {
            return this.body;
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }

        @Override
        public Map getHeaders() {
            return headers;
        }

        @Override
        public Priority getPriority() {
            return priority;
        }

        private Priority priority = Priority.HIGH;

        @Override
        protected Response parseNetworkResponse(NetworkResponse response){
            // A status below 400 succeeds with a null cache entry, so the response is not stored
            // in the cache; a 404, for example, becomes a VolleyError whose message is "404".
            if (response.statusCode < 400){
                return Response.success(new ByteArrayInputStream(response.data), null);
            } else {
                return Response.error(new VolleyError(""+response.statusCode));
            }
        }

    }

    private RequestQueue requestQueue;

    private static RequestQueue createRequestQueue(Context context) {
        Network network = new BasicNetwork(new HurlStack());
        // Uses a 2 MiB (1024*1024*2 bytes) disk cache in the app's cache directory.
        RequestQueue queue= new RequestQueue(new DiskBasedCache(context.getCacheDir(), 1024*1024*2),network,threadPoolSize);
        return queue;
    }

    public int getStepLevel() {
        return stepLevel;
    }
    public void setStepLevel(int stepLevel) {
        this.stepLevel = stepLevel;
    }

    ////DEFINE API

    public void login(
            Response.Listener listener
            ,Response.ErrorListener errorListener
    ){
        // Logs the URL with the pairing GUID shown as ***, while the actual request inserts the
        // real value after the 0x prefix.
        Log.d("remote_debug",String.format(loginUrlFormat,host,port,"***"));
        requestQueue.add(new ApiRequest(Request.Method.GET,String.format(loginUrlFormat,host,port,pairingGuid),requestHeaders,new byte[]{},listener,errorListener));
    }

    private void sendPromptEntry(
            String promptText
    ){
        Log.d("remote_debug",String.format(promptUrlFormat,host,port,promptId,sessionId));
        Log.d("remote_debug",promptText);
        List<DaapEncoder.DaapNode> textNodes = new ArrayList<>();
        // The root node has no tag, so the body is just the encoded cmcc leaf (value "0") followed
        // directly by the cmbe leaf holding the text, with no wrapper.
        textNodes.add(new DaapEncoder.DaapNode("cmcc", "0", false, null));
        textNodes.add(new DaapEncoder.DaapNode("cmbe", promptText, false, null));

        // sessionId & 0xFFFFFFFFL widens the id to an unsigned long for %d, so -2, for example,
        // prints as 4294967294.
        requestQueue.add(new ApiRequest(Request.Method.POST,
                String.format(promptUrlFormat,host,port,promptId,sessionId & 0xFFFFFFFFL),
                commonHeaders,
                DaapEncoder.encode(new DaapEncoder.DaapNode(null, null, false, textNodes)),
                responseHandler,
                responseHandler
                ));
        // Incremented only after queueing, so this prompt used the old id and the next one gets id
        // + 1; the request has not necessarily been sent yet.
        promptId++;
        Log.d("remote_debug",""+promptId);
    }

    public void playPause() {
        // Uses the GET header set and an empty body; responseHandler receives both the success and
        // the error callback.
        requestQueue.add(new ApiRequest(Request.Method.GET,String.format(playPauseUrlFormat,host,port,sessionId & 0xFFFFFFFFL),requestHeaders, new byte[]{}
                , responseHandler,
                responseHandler
        ));
    }

    /**
     * Uses whatever host, port, session id and prompt id were last set.
     */
    public void sendPrompt(String query) {
        sendPromptEntry(query);
    }

    public void setPairingGuid(String pairingGuid) {
        this.pairingGuid = pairingGuid;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setPromptId(int promptId) {
        this.promptId = promptId;
    }
}

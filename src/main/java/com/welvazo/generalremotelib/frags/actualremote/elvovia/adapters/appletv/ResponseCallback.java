/*
 * Serves as both the success and the error listener of a Volley request and only logs the outcome
 * under the tag "remote_debug"; it does not read the response body.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.adapters.appletv;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Logs the outcome of a key or play/pause request. */
public class ResponseCallback implements Response.Listener<Object>, Response.ErrorListener {
    @Override
    public void onResponse(Object response) {
        Log.d("remote_debug", "request done");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("remote_debug", "request failed: " + error.getMessage());
    }
}

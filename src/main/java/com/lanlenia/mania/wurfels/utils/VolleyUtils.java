/*
 * Sends a form POST through the shared queue and hands the raw answer text, or the error's
 * toString, to the listener; Volley delivers both callbacks on the main thread.
 */
package com.lanlenia.mania.wurfels.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanlenia.mania.wurfels.Interface.VolleyResponseListener;

import java.util.Map;

/**
 * Posts form params to the server; the answer's text goes to onResponse, an error's message to
 * onError.
 */
public class VolleyUtils {

    public static void POST_METHOD(Context context, String url, final Map<String, String> params, final VolleyResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> listener.onResponse(response),
                error -> listener.onError(error.toString())) {
            // Volley calls this when building the body and form-encodes the returned map as the
            // POST content.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The URL doubles as the tag, so all requests to one endpoint can be cancelled together.
        AppSingleton.getInstance(context).addToRequestQueue(request, url);
    }
}

/*
 * Registers this device's Firebase messaging token with the app's server. When the token
 * refreshes, onTokenRefresh stores it in refreshedToken and posts a task to the main thread that
 * calls volleyStringRequst with a URL built from two string resources. That method sends a form
 * POST holding the token, an authentication key and a platform value through the shared
 * AppSingleton request queue. A response body of exactly "failed", or any network error, records
 * the token as unregistered; any other body records it as registered, and the token itself is
 * saved in every case.
 */
package com.lanlenia.mania.wurfels.fcm;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.helper.Constants;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.utils.AppSingleton;

import java.util.HashMap;
import java.util.Map;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Shared by onTokenRefresh, getParams and both callbacks, so it must be set before the request
     * is queued.
     */
    String refreshedToken;
    SharedPrefrences sharedPref;

    @Override
    public void onTokenRefresh() {

        //Getting registration token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat

        android.util.Log.d("TAGToken", "Refreshed token: " + refreshedToken);
        sharedPref = new SharedPrefrences(getApplicationContext());

        // A Handler on the main Looper runs the posted task on the main thread, after
        // onTokenRefresh has returned.
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {

            @Override

            public void run() {

                volleyStringRequst(getApplicationContext().getResources().getString(R.string.url_main) + getApplicationContext().getResources().getString(R.string.url_fcm_token_register));
            }
        });

    }

    public void volleyStringRequst(String url) {

        // Only spaces are encoded; every other character of the URL is sent as is.
        url=url.replace(" ", "%20");

        String REQUEST_TAG = "volleyStringRequest";

        sharedPref = new SharedPrefrences(getApplicationContext());


        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                android.util.Log.d("TAG Response", response);


                // Exact, case-sensitive match: "Failed" or an empty body counts as success.
                if (response.equals("failed")) {
                    sharedPref.setFlagTokenRegistered(false);
                    sharedPref.setToken(refreshedToken);

                } else {
                    sharedPref.setFlagTokenRegistered(true);
                    sharedPref.setToken(refreshedToken);
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                sharedPref.setFlagTokenRegistered(false);
                sharedPref.setToken(refreshedToken);

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<String, String>();

                params.put("fcm_token", refreshedToken);
                params.put("authentication_key", Constants.auth_key);
                params.put("platform", Constants.platformCheckOut);
                return params;
            }

        };
        // First timeout is 12500 ms, then Volley's default retry count and backoff multiplier
        // apply, so each retry waits longer.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq,
                REQUEST_TAG);

    }
}

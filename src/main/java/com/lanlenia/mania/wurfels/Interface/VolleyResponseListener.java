/*
 * Callback pair for request outcomes: onError gets a text message, onResponse gets the result as
 * an untyped Object.
 */
package com.lanlenia.mania.wurfels.Interface;

public interface VolleyResponseListener {

    void onError(String message);

    void onResponse(Object response);
}

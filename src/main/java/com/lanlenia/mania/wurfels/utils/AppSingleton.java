/*
 * Keeps one Volley RequestQueue per application context and creates it lazily on first use. It
 * tags each added request so that the queue can later cancel requests by tag.
 */
package com.lanlenia.mania.wurfels.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the application's one Volley request queue.
 */
public class AppSingleton {

    private static AppSingleton mAppSingletonInstance;
    private final Context mContext;
    private RequestQueue mRequestQueue;

    private AppSingleton(Context context) {
        // Only the application context is kept, so the static instance never holds an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized AppSingleton getInstance(Context context) {
        // A different application context replaces the instance, and the new instance starts with
        // no queue, so the next getRequestQueue builds a fresh one.
        if (mAppSingletonInstance == null || mAppSingletonInstance.mContext != context.getApplicationContext()) {
            mAppSingletonInstance = new AppSingleton(context);
        }
        return mAppSingletonInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}

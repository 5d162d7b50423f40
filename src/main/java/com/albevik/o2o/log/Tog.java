package com.albevik.o2o.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK: events and sign-ins are only written to android.util.Log.
 */
public class Tog {
    private static final String TAG = "Tog";

    public static void event(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void event(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "signIn " + userId);
    }
}

// Stand-in for Firebase Analytics (com.google.firebase.analytics): writes each event to Logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * One Logcat line per event, tag "FirebaseAnalytics": {@code logEvent name=<name> params={k=v, ...}}
 * with the keys sorted; {@code params={}} for a null or empty bundle.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This stub makes no check on the name or the parameters, while the real logEvent enforces
     * rules on event names and drops events that break them.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("logEvent name=").append(name).append(" params={");
        if (params != null) {
            String sep = "";
            for (String key : new TreeSet<>(params.keySet())) {
                line.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
        }
        Log.i(TAG, line.append('}').toString());
    }
}

/*
 * Logs one custom Firebase Analytics event for the game, carrying the caller's text as its only
 * parameter.
 */
package com.cs.sdk.analysis;

import android.os.Bundle;
import android.text.TextUtils;

import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends custom events to Firebase Analytics for the current activity.
 */
public class FirebaseAnalystics {

    /**
     * data goes out as the "data" parameter; an empty data sends the event with no parameters.
     */
    public static void Send(String eventName, String data) {
        try {
            Bundle bundle = null;
            if (!TextUtils.isEmpty(data)) {
                bundle = new Bundle();
                bundle.putString("data", data);
            }
            // A null bundle logs the event bare. Any exception is logged and dropped, so none
            // reaches the game's call.
            FirebaseAnalytics.getInstance(GlobalHelper.getmCurrentActivity()).logEvent(eventName, bundle);
        } catch (Exception e) {
            Logger.e("FirebaseAnalystics Send " + eventName + " failed: " + e);
        }
    }
}

// Stand-in for Facebook App Events (com.facebook.appevents): writes each logged event to Logcat.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

/**
 * One Logcat line per event, tag "FacebookAppEvents":
 * {@code logEvent name=<name> value=<valueToSum> params={k=v, ...}} with the keys sorted,
 * {@code value=null} when the event has no value and {@code params={}} when it has no parameters.
 * logPurchase is written as the event fb_mobile_purchase with the amount as value and the currency
 * code as fb_currency.
 */
public class AppEventsLogger {

    private static final String TAG = "FacebookAppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        write(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        write(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum) {
        write(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        write(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        write(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), parameters);
    }

    private void write(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder line = new StringBuilder("logEvent name=").append(eventName)
                .append(" value=").append(valueToSum).append(" params={");
        if (parameters != null) {
            String sep = "";
            for (String key : new TreeSet<>(parameters.keySet())) {
                line.append(sep).append(key).append('=').append(parameters.get(key));
                sep = ", ";
            }
        }
        Log.i(TAG, line.append('}').toString());
    }
}

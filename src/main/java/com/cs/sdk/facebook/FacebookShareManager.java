/*
 * Logs Facebook App Events for the game: named events with optional data, value events, app
 * activation, purchases and subscriptions. Each method builds a new AppEventsLogger from the
 * current activity, so nothing is kept between calls. Each also catches any exception and only
 * logs it.
 */
package com.cs.sdk.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook App Events, each logged through a new logger for the current activity. Prices carry no
 * currency, so purchases and subscriptions are logged in USD.
 */
public class FacebookShareManager {

    private static final String CURRENCY = "USD";

    /**
     * data goes out as the "data" parameter; an empty data sends the event with no parameters.
     */
    public static void sendEvent(String name, String data) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(GlobalHelper.getmCurrentActivity());
            if (TextUtils.isEmpty(data)) {
                logger.logEvent(name);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                logger.logEvent(name, bundle);
            }
        } catch (Exception e) {
            Logger.e("FacebookShareManager sendEvent " + name + " failed: " + e);
        }
    }

    public static void sendFBValueEvent(String key, double value) {
        try {
            // The value travels as the event's value to sum, with no parameters.
            AppEventsLogger.newLogger(GlobalHelper.getmCurrentActivity()).logEvent(key, value);
        } catch (Exception e) {
            Logger.e("FacebookShareManager sendFBValueEvent " + key + " failed: " + e);
        }
    }

    public static void sendAppActivatedEvent() {
        try {
            AppEventsLogger.newLogger(GlobalHelper.getmCurrentActivity())
                    .logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
        } catch (Exception e) {
            Logger.e("FacebookShareManager sendAppActivatedEvent failed: " + e);
        }
    }

    /**
     * The amount is taken from the float's decimal text, so 4.99f is logged as 4.99.
     */
    public static void logPurchaseEvent(float price) {
        try {
            AppEventsLogger.newLogger(GlobalHelper.getmCurrentActivity())
                    .logPurchase(new BigDecimal(Float.toString(price)), Currency.getInstance(CURRENCY));
        } catch (Exception e) {
            Logger.e("FacebookShareManager logPurchaseEvent failed: " + e);
        }
    }

    public static void logSubscribeEvent(String productId, float price) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, CURRENCY);
            // Parsing the float's text gives the double 4.99 for 4.99f, where a plain widening
            // would give 4.989999771118164. The product id and USD go as parameters.
            AppEventsLogger.newLogger(GlobalHelper.getmCurrentActivity())
                    .logEvent(AppEventsConstants.EVENT_NAME_SUBSCRIBE, Double.parseDouble(Float.toString(price)), bundle);
        } catch (Exception e) {
            Logger.e("FacebookShareManager logSubscribeEvent " + productId + " failed: " + e);
        }
    }
}

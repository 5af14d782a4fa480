/*
 * Unity-facing entry points that forward to PaymentAPI and report results through
 * UnityHelper.UnitySendMessage to a named game object and callback method. Purchase outcomes are
 * sent as the string "1" or "0". Order details and missed order ids are sent as the raw string
 * received.
 */
package com.cs.sdk.pay;

import com.cs.sdk.Action;
import com.cs.sdk.Logger;
import com.cs.sdk.UnityHelper;

public class Payment {

    // 这个是unity方法
    public static void initSDK(String[] normalProducts, String[] subProducts) {
        PaymentAPI.registerProductIds(normalProducts, subProducts);
    }

    /**
     * type is passed to PaymentAPI as the subscription flag, so true takes the subscribe-event
     * path.
     */
    public static void buy(final String product, boolean type, final String objName, final String callbackName) {
        PaymentAPI.buy(product, type, new Action<Boolean>() {
            @Override
            public void onResult(Boolean args) {
                if (args) {
                    UnityHelper.UnitySendMessage(objName, callbackName,"1");
                } else {
                    UnityHelper.UnitySendMessage(objName, callbackName, "0");
                }
            }
        });
    }

    /**
     * Returns an empty string when the backend has no detail.
     */
    public static String getChargeDetailImmediate(String transid){
        return PaymentAPI.getChargeDetailImmediate(transid);
    }

    public static void getChargesDetail(String transid, final String objectName, final String callBackName){
        PaymentAPI.getChargesDetail(transid, new Action<String>() {
            @Override
            public void onResult(String data) {
                Logger.d("GetChargesDetail onresult " + data);
                UnityHelper.UnitySendMessage(objectName, callBackName, data);
            }
        });
    }

    /**
     * Unlike the other methods, this one reports the status through the Java Action, not a Unity
     * message.
     */
    public static void getSubProductStatus(String productId, Action<Boolean> result){
        PaymentAPI.getSubProductStatus(productId, result);
    }

    // 订单补单监听
    public static void registerMissOrderListener(final String gameObjName, final String callbackName) {
        PaymentAPI.registerMissOrderListener(new Action<String>() {
            @Override
            public void onResult(String args) {
                Logger.i("dealMissOrder >> " + args);
                UnityHelper.UnitySendMessage(gameObjName, callbackName, args);
            }
        });
    }
}

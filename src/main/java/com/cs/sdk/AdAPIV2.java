package com.cs.sdk;

import com.cs.sdk.ad.BiddingItem;
import com.cs.sdk.inf.AdEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdAPIV2 {
    /**
     * 方法描述：是否有对于广告类型
     *
     * @param plat
     * @param adType
     */
    public static boolean hasAdType(String plat
            , int adType) {
        return AdAPI.hasAdType(plat, adType);
    }

    /**
     * 方法描述：展示广告
     *
     * @param position
     * @param adJson
     */
    public static void ShowAd(final int position, final String adJson) {
        log("ShowAd>> " + position + " ||> " + adJson);
        // The whole ad is passed in as one JSON string and parsed here before forwarding.
        BiddingItem detail = BiddingItem.parse(adJson);
        AdAPI.ShowAd(position, detail);

    }

    /**
     * 方法描述：获取广告配置
     *
     * @param callbackObjName
     * @param callbackObjMethod
     */
    public static void getAdConfig(final String callbackObjName, final String callbackObjMethod) {
        log("getAdConfig>> " + callbackObjName + " ||> " + callbackObjMethod);


        AdAPI.getAdConfig(new Action<String>() {
            @Override
            public void onResult(String value) {
                // Unity gets the raw config string, which may be empty if both sources returned
                // nothing.
                UnityHelper.UnitySendMessage(callbackObjName, callbackObjMethod, value);
            }
        });
    }

    /**
     * 方法描述：获取广告默认配置
     */
    public static String getDefaultAdConfig() {
        return AdAPI.getDefaultAdConfig();
    }

    /**
     * 方法描述：初始化加载广告
     *
     * @param adPoolType
     * @param adJsonArray
     */
    public static void LoadAd(int adPoolType, String adJsonArray) {
        log("LoadAd>> " + adPoolType + " ||> " + adJsonArray);


        // Any parse error aborts the whole batch, so no item is loaded, not even the ones parsed
        // before the error.
        try {
            List<BiddingItem> list = new ArrayList<>();
            JSONArray array = new JSONArray(adJsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                BiddingItem detail = BiddingItem.parse(json.toString());
                list.add(detail);
            }
            AdAPI.LoadAd(adPoolType,list);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 方法描述：设置接收广告回调的对象名
     *
     * @param objName
     */
    public static void setEventObjName(final String objName) {
        log("setEventObjName>> " + objName);


        // Every event goes to the named Unity object. The event name is used as the method name
        // there.
        AdAPI.registerGlobalAdEventsListener(new AdEventListener() {

            // Payload is {code, msg, revert}. The item's revert value is carried back unchanged
            // with each event.
            private String getJson(int code,String msg,BiddingItem item){
                JSONObject json = new JSONObject();
                try {
                    json.put("code",code);
                    json.put("msg",msg);
                    json.put("revert",item.revert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json.toString();
            }

            /**
             * 广告载入成功
             */
            @Override
            public void onLoadSuccess(int errCode, String errMsg, BiddingItem item) {
                UnityHelper.UnitySendMessage(objName, "onLoadSuccess", getJson(errCode,errMsg,item));
            }

            /**
             * 广告加载失败
             */
            @Override
            public void onLoadFail(int errCode, String errMsg, BiddingItem item) {
                UnityHelper.UnitySendMessage(objName, "onLoadFail", getJson(errCode,errMsg,item));
            }

            /**
             * 广告开始展示
             */
            @Override
            public void onStartShow(BiddingItem item) {
                // Show and close events have no result of their own, so they send fixed code 1 and
                // msg "1".
                UnityHelper.UnitySendMessage(objName, "onStartShow", getJson(1,"1",item));
            }

            /**
             * 广告关闭
             */
            @Override
            public void onClose(BiddingItem item) {
                UnityHelper.UnitySendMessage(objName, "onClose", getJson(1,"1",item));
            }

            /**
             * 激励视频播放完成
             */
            @Override
            public void onPlaySuccess(int code, String msg, BiddingItem item) {
                UnityHelper.UnitySendMessage(objName, "onPlaySuccess",  getJson(code,msg,item));
            }

            @Override
            public void onPlayFail(int code, String msg, BiddingItem item) {
                UnityHelper.UnitySendMessage(objName, "onPlayFail",  getJson(code,msg,item));
            }
        });
    }


    /**
     * 发送事件到facebook
     *
     * @param eventName
     * @param data
     */
    public static void sendFacebookLog(String eventName, String data) {
        AdAPI.sendFacebookLog(eventName, data);
    }


    /**
     * 发送事件到firebase analystics
     *
     * @param eventName
     * @param data
     */
    public static void sendFirebaseLog(String eventName, String data) {
        AdAPI.sendFirebaseLog(eventName, data);
    }


    /**
     * 是否为会员
     */
    public static boolean checkIsVIP() {
        return AdAPI.checkIsVIP();
    }

    public static void sendLTLog(String ad_plat, int time, int errCode, String err_msg, String data) {
    }

    public static void log(String s) {
        AdAPI.log(s);
    }

    public static int getBannerHeight(){
        return AdAPI.getBannerHeight();
    }

    public static boolean isBannerShown(){
        return AdAPI.isBannerShown();
    }

    public static void hideBanner(){
        AdAPI.hideBanner();
    }
}

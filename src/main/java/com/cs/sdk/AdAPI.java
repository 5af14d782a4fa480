package com.cs.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.cs.sdk.ad.ADNet;
import com.cs.sdk.ad.BannerManager;
import com.cs.sdk.ad.BaseBid;
import com.cs.sdk.ad.BiddingItem;
import com.cs.sdk.ad.ChannelType;
import com.cs.sdk.ad.PushType;
import com.cs.sdk.analysis.FirebaseAnalystics;
import com.cs.sdk.facebook.FacebookShareManager;
import com.cs.sdk.fcm.FirebaseRemoteConfigManager;
import com.cs.sdk.inf.AdEventListener;

import java.util.Iterator;
import java.util.List;

public class AdAPI {

    public static Activity getActivity() {
        return GlobalHelper.getmCurrentActivity();
    }

    /**
     * 方法描述：注册全局广告回调
     *
     * @param l
     */
    public static void registerGlobalAdEventsListener(AdEventListener l) {
        log("AdAPI registerGlobalAdEventsListener>> " + l);
        BaseBid.setGlobalAdEventListener(l);
    }

    /**
     * 方法描述：是否有对于广告类型
     *
     * @param plat
     * @param adType
     */
    public static boolean hasAdType(final String plat, int adType) {
        log("hasAdType>> " + plat + " ||> " + adType);


        // An unknown platform string or ad type gives false here, before any bid lookup.
        ChannelType t = ChannelType.parseType(plat);
        PushType pt = PushType.Parse(adType);

        if (t == ChannelType.Null || pt == PushType.Null) return false;


        BaseBid bid = BaseBid.getBid(t);
        if (bid == null) return false;
        return bid.hasType(pt);
    }

    /**
     * 方法描述：展示广告
     *
     * @param position
     * @param item
     */
    public static void ShowAd(final int position, final BiddingItem item) {
        log("ShowAd>> " + position + " ||> " + item);
        // The lookup runs on the caller's thread, but showAd is posted to the UI thread.
        final BaseBid bid = BaseBid.getBid(item.plat);
        if (bid == null) return;
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                bid.showAd(item);
            }
        });

    }

    /**
     * 方法描述：获取广告配置
     *
     * @param callback
     */
    public static void getAdConfig(final Action<String> callback) {
        log("getAdConfig");


        final Action<String> action = new Action<String>() {
            @Override
            public void onResult(String config) {
                if (callback != null){
                    callback.onResult(config);
                }
            }
        };

        // Runs on the thread pool because the remote config wait blocks. The callback also runs on
        // that pool thread.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 获取 config
                String config = FirebaseRemoteConfigManager.waitRemoteConfig("lt_bidding_ads","",120L);
                if (TextUtils.isEmpty(config)){
                    config = ADNet.getInstance().LoadServerAdConfig();
                }
                action.onResult(config);
            }
        });

    }

    /**
     * 方法描述：获取广告默认配置
     */
    public static String getDefaultAdConfig() {
        return "";
    }

    /**
     * 方法描述：初始化加载广告
     *
     * @param adPoolType
     * @param list
     */
    public static void LoadAd(int adPoolType, List<BiddingItem> list) {
        log("LoadAd>> " + adPoolType);
        if (list == null || list.size() == 0) return;


        Iterator<BiddingItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            BiddingItem item = iterator.next();
            log("LoadAd>> " + adPoolType + " >> " + item);
            // An exception from one item is logged and the loop moves on to the next item.
            try {
                BaseBid bid = BaseBid.getBid(item.plat);
                if (bid == null) continue;
                bid.load(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 发送事件到facebook
     *
     * @param eventName
     * @param data
     */
    public static void sendFacebookLog(String eventName, String data) {
        FacebookShareManager.sendEvent(eventName, data);
    }


    /**
     * 发送事件到firebase analystics
     *
     * @param eventName
     * @param data
     */
    public static void sendFirebaseLog(String eventName, String data) {
        FirebaseAnalystics.Send(eventName, data);
    }


    /**
     * 是否为会员
     */
    public static boolean checkIsVIP() {
        // Only a stored value of exactly 1 counts; a missing key defaults to 0.
        return DataCenter.GetIntFromSp("is_ad_vip",0) == 1;
    }

    public static void log(String s) {
        Logger.i("CSSDK_LOG", "||>" + s);
    }

    public static int getBannerHeight() {
        Logger.e("getBannerHeight: " +BannerManager.isBannerShown + ", "+ BannerManager.bannerHeight);
        // Returns 0 while no banner is shown, whatever height was last stored.
        if (!BannerManager.isBannerShown){
            return 0;
        }
        return BannerManager.bannerHeight;
    }

    public static boolean isBannerShown() {
        return BannerManager.isBannerShown();
    }

    public static void hideBanner() {
        BannerManager.hideBanner();
    }
}

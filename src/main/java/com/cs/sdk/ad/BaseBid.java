/*
 * Base for ad network controllers. Subclasses start their SDK and load and show ads, while this
 * class holds loading back until initialization ends and forwards all results to one static
 * AdEventListener. A caller gets a controller from getBid and calls load. load waits on the
 * instance's one-shot latch, which doInitSDK's callback opens through sendInitResult, and then
 * runs loadAd on the UI thread. Subclasses report outcomes through the static send methods, and
 * configBanner and resetBanner keep BannerManager's current unit and channel fields in step with
 * the visible banner.
 */
package com.cs.sdk.ad;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.sdk.AdAPI;
import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.cs.sdk.ThreadPool;
import com.cs.sdk.inf.AdEventListener;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public abstract class BaseBid {

    /**
     * Static, so one map serves every controller; setCache with an existing key overwrites the
     * earlier value.
     */
    final private static HashMap<String, Object> cache = new HashMap<>();

    private static AdEventListener mGlobalEvents;
    /**
     * Starts at 1 and is counted down by sendInitResult, so it opens once; after that, load runs
     * its work right away and makes no further doInitSDK call.
     */
    private CountDownLatch mInitLatch = new CountDownLatch(1);
    private boolean mInitializeResult = false;

    public static void setGlobalAdEventListener(AdEventListener l){
        Logger.i("BaseBid setGlobalAdEventListener>> " + l);
        mGlobalEvents = l;
    }

    /**
     * A missing key and a key stored with a null value both give null, so the two-argument
     * overload returns def in both cases.
     */
    static Object getCache(String key){
        if(!cache.containsKey(key)){
            return null;
        }
        return cache.get(key);
    }

    static Object getCache(String key, Object def){
        Object o = getCache(key);
        if(o == null){
            return def;
        }
        return o;
    }

    static void setCache(String key, Object o){
        cache.put(key, o);
    }

    void sendInitResult(boolean result){
        Logger.e("[" + getClass().getSimpleName() + "] Initialized:" + result);
        // Written before countDown so the thread released from await in waitForInitialize reads
        // this result; a later call changes the stored result, but the latch is already open.
        mInitializeResult = result;
        try{
            mInitLatch.countDown();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    protected static Activity getActivity(){
        return AdAPI.getActivity();
    }

    public abstract void doInitSDK(String appId, String appKey, String role);

    public abstract void loadAd(final BiddingItem item);

    public abstract void showAd(final BiddingItem item);

    public abstract boolean hasType(PushType type);

    /**
     * If initialization succeeded, loadAd is posted to the UI thread; if it failed, a load failure
     * with code -1 and "init fail" is reported instead, and since the latch stays open after a
     * failure, every later load fails the same way without retrying initialization.
     */
    public void load(final BiddingItem item){
        waitForInitialize(item.appId, item.appKey, new Runnable() {
            @Override
            public void run() {
                if(mInitializeResult){
                    GlobalHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(item);
                        }
                    });
                }else{
                    sendLoadResult(false, -1, "init fail", item);
                }
            }
        });
    }

    private void waitForInitialize(final String appId, String appKey, final Runnable runnable){
        // When the latch is already open the runnable runs on the caller's thread; otherwise a
        // pool thread blocks on await and runs it once sendInitResult fires.
        if(mInitLatch.getCount() == 0){
            runnable.run();
        }else{
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        mInitLatch.await();
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    runnable.run();
                }
            });
            // Called after the waiter is queued; each load made while the latch is still closed
            // queues another waiter and calls doInitSDK again, always with an empty role.
            doInitSDK(appId, appKey, "");
        }
    }

    static void sendLoadResult(boolean result, int code, String message, final BiddingItem item){
        Logger.i("sendLoadResult: " + result + ", " + code + ", " + message + ", " + item.appUnit);
        // The listener is read once into a local so a concurrent setGlobalAdEventListener cannot
        // swap it between the null check and the call; with no listener the result is only logged.
        AdEventListener mEvents = mGlobalEvents;
        if(mEvents == null){
            Logger.i("mGlobalEvents null");
            return;
        }
        // Exceptions thrown by the listener are caught here, unlike in the display, close and play
        // senders below, where they reach the caller.
        try{
            if(result){
                mEvents.onLoadSuccess(code, message, item);
            }else{
                mEvents.onLoadFail(code, message, item);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static void sendDisplayEvent(final BiddingItem item){
        AdEventListener mEvents = mGlobalEvents;
        if(mEvents == null){
            return;
        }
        mEvents.onStartShow(item);
    }

    static void sendCloseEvent(final BiddingItem item){
        AdEventListener mEvents = mGlobalEvents;
        if(mEvents == null){
            return;
        }
        mEvents.onClose(item);
    }

    static void sendPlayResult(boolean result, String errorMsg, final BiddingItem item){
        AdEventListener mEvents = mGlobalEvents;
        if(mEvents == null){
            return;
        }
        // The code passed to the listener is 1 for both success and failure.
        if(result){
            mEvents.onPlaySuccess(1, errorMsg, item);
        }else{
            mEvents.onPlayFail(1, errorMsg, item);
        }
    }

    /**
     * Only admob, unity and applovinmax map to a controller; every other channel, including Null,
     * returns null.
     */
    public static BaseBid getBid(ChannelType type){
        BaseBid bid = null;
        switch(type){
            case admob:
                bid = AdmobController.getInstance();
                break;
            case unity:
                bid = UnityController.getInstance();
                break;
            case applovinmax:
                bid = ApplovinMAXController.getInstance();
                break;
        }

        return bid;
    }

    static void resetBanner(ChannelType type){
        Logger.i("resetBanner: " + BannerManager.mCurrentUnit);
        // Hides the visible banner only when one is recorded and it belongs to a channel other
        // than type; the recorded unit and channel are cleared only when the unit name is
        // non-empty.
        if(BannerManager.mCurrentBannerChannel != type
                && BannerManager.mCurrentBannerChannel != null){
            String mCurrentUnit = BannerManager.mCurrentUnit;
            if(!TextUtils.isEmpty(mCurrentUnit)){
                View view = BannerManager.getBannerView(mCurrentUnit);
                if(view != null){
                    view.setVisibility(View.GONE);
                    Logger.i("隐藏Banner： " + mCurrentUnit + ", " + view);
                }
                BannerManager.mCurrentUnit = "";
                BannerManager.mCurrentBannerChannel = null;
            }
        }
    }

    static void configBanner(final BiddingItem item) {

        // Expects a view already registered for item.appUnit whose layout params are
        // RelativeLayout params, since the view is used and cast without a check.
        View layout = BannerManager.getBannerView(item.appUnit);
        layout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();
        if (item.bottom) {
            // removeRule needs API 17; on older versions the opposite alignment rule from an
            // earlier call stays set alongside the new one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                param.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        layout.setLayoutParams(param);
        layout.forceLayout();

        // BannerManager is updated before the ready check below, so a later resetBanner for
        // another channel hides this unit.
        BannerManager.ResumeBanner();
        BannerManager.mCurrentBannerChannel = item.plat;
        BannerManager.mCurrentUnit = item.appUnit;
        //设置Banner的背景色
        if(item.bgColor != -1){
            View view = BannerManager.getBannerContainer();
            Logger.e("setBackgroundColor:" + view  + " ==> " + item.bgColor);
            if(view != null){
                view.setBackgroundColor(item.bgColor);
            }
        }

        View bannerView = BannerManager.getBannerView(item.appUnit);
        boolean isBannerReady = BannerManager.getBannerStatus(item.appUnit);
        // Play success is reported only when the view exists and BannerManager marks the unit
        // ready; otherwise nothing is sent here.
        if(bannerView != null && isBannerReady){
            sendPlayResult(true, "", item);
        }
    }

}

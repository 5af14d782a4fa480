/*
 * Keeps the current activity and a Handler in static fields for the rest of the SDK. The Handler
 * is created by the first setCurrentActivity call and bound to that thread's Looper. That call
 * must come before runOnUIThread, waitForMillIs, removeWait or showToast, which all go through
 * getHandler. Channel values are read from and written to DataCenter's preferences.
 */
package com.cs.sdk;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class GlobalHelper {
    private static Handler mHandler = null;
    private static Handler getHandler(){
        Logger.i("mHandler ="+mHandler);
        return mHandler;
    }
    private static Activity mCurrentActivity = null;
    public static Activity getmCurrentActivity(){
        return mCurrentActivity;
    }
    public static void setCurrentActivity(Activity activity){
        doInit();
        mCurrentActivity = activity;
    }

    private static void doInit() {
        Logger.i("GlobalHelper doInit");
        if (mHandler != null)
            return;

        // new Handler() throws on a thread that has no Looper.
        mHandler = new Handler();
    }

    public static void runOnUIThread(Runnable r){
        getHandler().post(r);
    }


    public static void waitForMillIs(Runnable r, long rel){
        getHandler().postDelayed(r, rel);
    }


    public static void removeWait(Runnable r){
        getHandler().removeCallbacks(r);
    }

    /**
     * Missing keys read as "none".
     */
    public static String getChannelSource(String key){
        return DataCenter.GetStringFromSp(key, "none");
    }

    public static void setChannelValue(String key, String value) {
        DataCenter.SetStringToSp(key, value);
    }

    /**
     * Returns the value stored under utm_source, or "none" if nothing is stored there.
     */
    public static String getChannelName() {
        return GlobalHelper.getChannelSource("utm_source");
    }

    public static void  showToast(final  String msg){
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Uses the activity that is current when the runnable runs, not when showToast was
                // called.
                Toast.makeText(GlobalHelper.getmCurrentActivity(),msg,Toast.LENGTH_SHORT).show() ;
            }
        });
    }
}

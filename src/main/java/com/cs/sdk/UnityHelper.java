package com.cs.sdk;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {
    /**
     * Returns silently when the object or method name is empty. A null message is sent as "".
     * Delivery runs on one thread in the order of the calls, so it may happen after this returns,
     * outside this try.
     */
    public static void UnitySendMessage(final String callObjectName,final String methodName,final String s) {
        try{
            Logger.i("UnitySendMessage ||> ["+callObjectName+", "+methodName+", "+s+"]");
            if(TextUtils.isEmpty(callObjectName))
                return;
            if(TextUtils.isEmpty(methodName))
                return;
            ThreadPool.getMessageThread().execute(new Runnable() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage(callObjectName,methodName, TextUtils.isEmpty(s)?"":s);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Static facade that game code calls for review prompts, Play Store links, toasts, analytics
 * events and remote config. initAPI comes first: it decides whether logging is on and starts an
 * asynchronous fetch of the ReviewInfo that jumpToGP needs later. Both jump methods count visits
 * under _goto_gp_times in DataCenter's preferences and send the same Firebase event. The event and
 * remote-config methods forward to FirebaseAnalystics, FacebookShareManager and
 * FirebaseRemoteConfigManager.
 */
package com.cs.sdk;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.cs.sdk.analysis.FirebaseAnalystics;
import com.cs.sdk.facebook.FacebookShareManager;
import com.cs.sdk.fcm.FirebaseRemoteConfigManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class GPSDK {
    private static ReviewManager reviewManager;
    private static ReviewInfo reviewInfo;

    public static void initAPI(Activity activity) {
        Log.e("Unity", "initAPI ");


        Logger.initLog(activity);


        // The review manager is built from GlobalHelper's registered activity, not from the
        // activity argument.
        reviewManager = ReviewManagerFactory.create(GlobalHelper.getmCurrentActivity());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // On failure reviewInfo stays null, and jumpToGP then does nothing but log.
                if (task.isSuccessful()) {
                    GPSDK.reviewInfo = task.getResult();
                    Logger.e("reviewManager.requestReviewFlow success");
                } else {
                    Logger.e("reviewManager.requestReviewFlow fail");
                }
            }
        });

    }

    public static void showToastT(final String strToast) {
        Logger.i("showToastT " + strToast);
        GlobalHelper.showToast(strToast);
    }

    /**
     * The toast appears only when Utils.isInstall reports a specific test package as installed;
     * otherwise the call does nothing.
     */
    public static void showTestToast(String strToast) {

        if (!Utils.isInstall(GlobalHelper.getmCurrentActivity(), "com.joym.log.test")) {
            return;
        }
        showToastT(strToast);
    }

    public static void showDialog(String str) {
        Utils.showTipsDialog(str);

    }

    public static boolean isInstallFB() {
        return Utils.isInstall(GlobalHelper.getmCurrentActivity(), "com.facebook.katana");
    }

    public static void sendJoinGroupPageShow() {
        FirebaseAnalystics.Send("JoinFBGrop","Show");
    }

    public static void sendFBValueEvent(String key, double value) {
        FacebookShareManager.sendFBValueEvent(key, value);
    }

    public static void sendFBEvent(String key, String value) {
        FacebookShareManager.sendEvent(key, value);
    }



    public static void sendFirebaseEvent(String key, String args) {
        FirebaseAnalystics.Send(key, args);
    }


    /**
     * Ends the whole process at once with status 0, without finishing any activities.
     */
    public static void exitGame() {
        Logger.i("exitGame");
        System.exit(0);
    }

    public static void jumpToGP() {

        // Needs both the manager and the ReviewInfo from initAPI's completed request; until that
        // request succeeds, no review flow is shown.
        if (reviewManager != null && reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(GlobalHelper.getmCurrentActivity(), reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Runs whether or not the flow succeeded: it sends the event, then increments
                    // the visit counter.
                    int value = DataCenter.GetIntFromSp("_goto_gp_times", 0);
                    FirebaseAnalystics.Send("GP_COMMNOT_JumpGp", "");
                    DataCenter.SetIntToSp("_goto_gp_times", value + 1);


                }
            });
            return;
        }


        Logger.e("reviewManager == null || reviewInfo == null");

    }

    /**
     * The counter and event are updated before the store page is opened, whatever startIntent then
     * does.
     */
    public static void jumpToGPUpdate() {
        int value = DataCenter.GetIntFromSp("_goto_gp_times", 0);
        FirebaseAnalystics.Send("GP_COMMNOT_JumpGp", "");
        DataCenter.SetIntToSp("_goto_gp_times", value + 1);

        Uri uri = Uri.parse("market://details?id=" + GlobalHelper.getmCurrentActivity().getPackageName());
        Utils.startIntent(GlobalHelper.getmCurrentActivity(), uri, "com.android.vending");

    }

    /**
     * Each remote-config getter forwards the key and the caller's default to
     * FirebaseRemoteConfigManager.
     */
    public static String getRemoteStringParam(String key, String def) {

        return FirebaseRemoteConfigManager.getString(key, def);
    }

    public static boolean getRemoteBooleanParam(String key, boolean def) {

        return FirebaseRemoteConfigManager.getBoolean(key, def);
    }

    public static long getRemoteLongParam(String key, long def) {

        return FirebaseRemoteConfigManager.getLong(key, def);
    }

    public static double getRemoteDoubleParam(String key, double def) {
        return FirebaseRemoteConfigManager.getDouble(key, def);
    }


}

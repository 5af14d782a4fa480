/*
 * Launcher shell shown before the game activity. onCreate records itself as instance and counts a
 * launch. If FCM is enabled it logs a token and starts remote config on a worker thread. It then
 * decides whether to ask for storage permission and finally sets up Facebook, fullscreen flags,
 * logging and shared preferences. Paths without a dialog post MSG_ENTER_GAME_PERMISSION to
 * mHandler directly; dialog paths post it from permission callbacks or onRequestPermissionsResult,
 * which also records that the tip was shown. The handler starts the game activity through an
 * implicit intent and exit() then finishes the shell and clears instance.
 */
package com.cs.sdk.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.cs.sdk.AppBundleHelper;
import com.cs.sdk.DataCenter;
import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.cs.sdk.PermissionUtils;
import com.cs.sdk.Utils;
import com.cs.sdk.fcm.FirebaseRemoteConfigManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class ShellMainActivity extends Activity {

    /**
     * Static reference to the live shell, set in onCreate and cleared by exit(); the handler and
     * _realEnterGame return early when it is null.
     */
    public static ShellMainActivity instance = null;

    private final static int MSG_ENTER_GAME_PERMISSION = 1;

    /**
     * Created with no looper argument, so messages run on the main thread that builds the
     * activity, letting permission callbacks hand off here from anywhere.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENTER_GAME_PERMISSION:
                    Logger.i("instance?" + instance);
                    // After exit() has run, a second queued message returns here, so the game
                    // activity is not started twice.
                    if (instance == null) return;
                    _realEnterGame(instance);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        GlobalHelper.setCurrentActivity(this);

        ShellMainActivity.instance = this;

        DataCenter.addGameTimes();

        try {

            //如果本渠道启用fcm
            if (DataCenter.isFcm(this)) {
                // The token is only logged; it is not stored or passed on here.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                        new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    if(task.getException() != null){
                                        Log.e("Unity","FCM Token Ex:" + task.getException().getMessage());
                                    }else{
                                        Log.e("Unity","FCM Token Ex null");
                                    }
                                    return;
                                }

                                String token = task.getResult();
                                Log.e("Unity","FCM Token:" + token);
                            }
                        });

                // Remote config setup runs on its own thread so onCreate is not held up by it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FirebaseRemoteConfigManager.initModule();
                    }
                }).start();
            }
        } catch (Throwable e) {
            // Throwable rather than Exception, so errors such as a missing Firebase class are
            // logged instead of aborting onCreate.
            e.printStackTrace();
        }


        // The shell checks permissions itself only when manifest meta-data tells Unity to skip its
        // own dialog and storage permission is still missing; otherwise it enters the game
        // straight away.
        if (Utils.getMetaDataBool(this,"unityplayer.SkipPermissionsDialog",false) && PermissionUtils.hasStoragePermissionNeedToRequest(this)) {

            Log.e("Unity","check permission by sdk shell");

            String showTipFlag = DataCenter.GetStringFromSp("showTipFlag", "true");
            // showTipFlag stays "true" until onRequestPermissionsResult has run once; after that
            // the tip is shown only when CanRequestStoragePermission returns true, and otherwise
            // the shell enters directly.
            if ("true".equals(showTipFlag) || PermissionUtils.CanRequestStoragePermission(this)) {


                Log.e("Unity","obb read error");

                AlertDialog.Builder builder = new AlertDialog.Builder(GlobalHelper.getmCurrentActivity());
                builder.setTitle("Request Permission");
                builder.setMessage("The game needs to save your progress into the device. To do this we need permission to assess storage on your device.");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PermissionUtils.requestExternalPermissions(GlobalHelper.getmCurrentActivity(),
                                new PermissionUtils.PermissionGrant() {
                                    @Override
                                    public void onPermissionGranted(int requestCode) {
                                        Log.i("Unity", "onPermissionGranted: " + requestCode);
                                        mHandler.sendEmptyMessage(MSG_ENTER_GAME_PERMISSION);
                                    }
                                });
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                // Neither back nor an outside touch closes it, so the only way out is the ok
                // button, which always starts the permission request.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Log.i("Unity", "on no permission check");
                mHandler.sendEmptyMessage(MSG_ENTER_GAME_PERMISSION);
            }

        } else {

            Log.e("Unity","check permission by unity");
            mHandler.sendEmptyMessage(MSG_ENTER_GAME_PERMISSION);
        }


        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(ShellMainActivity.this, 1, new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {

                        Log.e("Unity", "facebook onInitialized");
                    }
                });
            }
        } catch (Exception e) {
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Logger.initLog(this);
        Logger.i("onCreate");
        DataCenter.InitSp(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("Unity", "onRequestPermissionsResult...");

        Log.i("Unity", "permissions:" + permissions.length + ",grantResults:" + grantResults.length);
        // Set when any result is a denial for which the system would still show a rationale; e.g.
        // one denied permission with a rationale opens the retry dialog, while grants and denials
        // without a rationale go straight to the game.
        boolean isForbidAsk = false;

        for (int i = 0; i < grantResults.length; i++) {
            int ret = grantResults[i];
            //此权限被禁止
            if (PackageManager.PERMISSION_GRANTED != ret
                    && ActivityCompat.shouldShowRequestPermissionRationale(ShellMainActivity.this, permissions[i])) {
                isForbidAsk = true;
            }
        }

        // Written on every result, so later launches skip the first tip unless
        // CanRequestStoragePermission allows it.
        DataCenter.SetStringToSp("showTipFlag", "false");
        if (isForbidAsk) {
            //有些权限被拒绝
            Log.i("Unity", "有权限被拒绝");
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalHelper.getmCurrentActivity());
            builder.setTitle("Permission Denied");
            builder.setMessage("Since you denied to give us permission for storage access. Ask for permission again?");
            // The positive button enters the game without the permission; the negative button
            // repeats the request and enters only from its granted callback.
            builder.setPositiveButton("Enter Game", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    mHandler.sendEmptyMessage(MSG_ENTER_GAME_PERMISSION);
                }
            });

            builder.setNegativeButton("Ask Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    PermissionUtils.requestExternalPermissions(GlobalHelper.getmCurrentActivity(),
                            new PermissionUtils.PermissionGrant() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    Log.i("Unity", "onPermissionGranted: " + requestCode);
                                    mHandler.sendEmptyMessage(MSG_ENTER_GAME_PERMISSION);
                                }
                            });
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            mHandler.sendEmptyMessage(MSG_ENTER_GAME_PERMISSION);
        }
    }

    public void _realEnterGame(final Activity context) {

        Log.i("Unity", "enter : " + instance);
        if(instance == null) return;

        Intent intent = new Intent();
        intent.setAction("com.cs.gameAct");
        // setPackage limits resolution to this app's own activity declaring the "com.cs.gameAct"
        // action.
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Finishing right after the start leaves only the game activity and nulls instance, which
        // stops later handler messages.
        exit();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwards the pause to AppBundleHelper, paired with the onResume call below.
        AppBundleHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppBundleHelper.onResume();
    }

    /**
     * Static so handlers and other classes can close the shell without a reference; a second call
     * does nothing because instance is already null.
     */
    public static void exit() {
        if (instance != null) {
            instance.finish();
        }

        instance = null;
    }
}

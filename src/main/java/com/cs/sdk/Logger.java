/*
 * Gates the SDK's logging: every output method returns silently until openLog is set, and most
 * write under the tag UnitySDK. initLog sets the flag when a specific test package is installed or
 * when the platform reports that tag loggable at VERBOSE; openLogging forces it on.
 */
package com.cs.sdk;

import android.content.Context;
import android.util.Log;

public class Logger {
    private static final String TAG = "UnitySDK";
    private static boolean openLog = false;

    public static void initLog(Context context) {
        try {
            // An exception from either check is swallowed, so openLog keeps whatever value it held
            // at that point.
            boolean isDebug = Utils.isInstall(context, "com.joym.log.test");
            openLog = isDebug;

            // Lets logging be turned on through the log.tag system property, without the test
            // package installed.
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                openLog = true; //打开log开关
            }
        } catch (Exception ex) {

        }
    }

    public static void openLogging() {
        openLog = true;
    }

    public static void i(String msg) {
        if (!openLog) {
            return;
        }

        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!openLog) {
            return;
        }

        Log.i(tag, msg);
    }

    public static void e(String msg) {
        if (!openLog) {
            return;
        }

        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        if (!openLog) {
            return;
        }

        Log.w(TAG, msg);
    }

    public static void d(String msg) {
        if (!openLog) {
            return;
        }

        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        if (!openLog) {
            return;
        }

        Log.v(TAG, msg);
    }

    /**
     * Exceptions with a null message are skipped entirely, stack trace included.
     */
    public static void printStackTrace(Exception ex) {
        if (!openLog) {
            return;
        }

        if (ex == null) {
            return;
        }

        if (ex.getStackTrace() == null) {
            return;
        }

        if (ex.getMessage() == null) {
            return;
        }

        Log.d(TAG, ex.getMessage());
        Log.d(TAG, Log.getStackTraceString(ex));
        ex.printStackTrace();
    }
}

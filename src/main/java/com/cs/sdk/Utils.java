/*
 * Static helpers over the Android context: package and version lookups, string and meta-data reads
 * with defaults, a tip dialog on the current activity, and a view intent aimed at one package.
 * Lookups that can fail return a default, except getVersionCode, which passes the exception on to
 * its caller.
 */
package com.cs.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Utils {

    /**
     * True when the package is installed on the device.
     */
    public static boolean isInstall(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, and that
            // is the only case that answers false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The application id, which the ad server knows the game by.
     */
    public static String getGameId(Activity activity) {
        return activity.getPackageName();
    }

    public static int getVersionCode(Activity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
    }

    /**
     * A string resource looked up by name; def when the app has none of that name.
     */
    public static String getString(Context context, String name, String def) {
        // 0 is the not-found answer of getIdentifier, for example for a name missing from every
        // string resource.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return def;
        }
        return context.getString(id);
    }

    /**
     * A boolean from the application's meta-data; def when it is absent or cannot be read.
     */
    public static boolean getMetaDataBool(Context context, String name, boolean def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return def;
            }
            // Bundle.getBoolean also answers def when the value stored under name is not a
            // boolean.
            return info.metaData.getBoolean(name, def);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    /**
     * Shows the text with an OK button on the current activity, from the UI thread.
     */
    public static void showTipsDialog(final String msg) {
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The activity is read when the task runs on the UI thread, not when
                // showTipsDialog is called. A null button listener just closes the dialog.
                new AlertDialog.Builder(GlobalHelper.getmCurrentActivity())
                        .setMessage(msg)
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
    }

    /**
     * Views the uri in the given package's app.
     */
    public static void startIntent(Activity activity, Uri uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With the package set, only that app may handle the view. If it is not installed,
        // startActivity throws ActivityNotFoundException, so callers can check isInstall first.
        intent.setPackage(pkg);
        activity.startActivity(intent);
    }
}

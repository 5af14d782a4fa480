package com.cs.sdk.fcm;

import com.cs.sdk.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Firebase Remote Config access. Getters return def for keys the config does not have, and also
 * when the value cannot be read as the asked type.
 */
public class FirebaseRemoteConfigManager {

    /**
     * Released once the fetch started by initModule has finished, whether it succeeded or not. The
     * completion listener runs on the main thread.
     */
    private static final CountDownLatch fetchDone = new CountDownLatch(1);

    public static void initModule() {
        try {
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        Logger.i("remote config fetched, updated: " + task.getResult());
                    } else {
                        Logger.e("remote config fetch failed: " + task.getException());
                    }
                    fetchDone.countDown();
                }
            });
        } catch (Exception e) {
            Logger.e("remote config init failed: " + e);
            fetchDone.countDown();
        }
    }

    /**
     * Blocks the calling thread for at most timeout seconds waiting for the fetch started by
     * initModule, then answers like getString. If initModule never runs it waits the full timeout.
     */
    public static String waitRemoteConfig(String key, String def, long timeout) {
        try {
            if (!fetchDone.await(timeout, TimeUnit.SECONDS)) {
                Logger.e("waitRemoteConfig timed out: " + key);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return getString(key, def);
    }

    public static String getString(String key, String def) {
        try {
            FirebaseRemoteConfigValue value = getValue(key);
            return value == null ? def : value.asString();
        } catch (Exception e) {
            Logger.e("getString " + key + " failed: " + e);
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            FirebaseRemoteConfigValue value = getValue(key);
            return value == null ? def : value.asBoolean();
        } catch (Exception e) {
            Logger.e("getBoolean " + key + " failed: " + e);
            return def;
        }
    }

    public static long getLong(String key, long def) {
        try {
            FirebaseRemoteConfigValue value = getValue(key);
            return value == null ? def : value.asLong();
        } catch (Exception e) {
            Logger.e("getLong " + key + " failed: " + e);
            return def;
        }
    }

    public static double getDouble(String key, double def) {
        try {
            FirebaseRemoteConfigValue value = getValue(key);
            return value == null ? def : value.asDouble();
        } catch (Exception e) {
            Logger.e("getDouble " + key + " failed: " + e);
            return def;
        }
    }

    /**
     * Null when the config has no value for key (static source).
     */
    private static FirebaseRemoteConfigValue getValue(String key) {
        FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
        if (value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            return null;
        }
        return value;
    }
}

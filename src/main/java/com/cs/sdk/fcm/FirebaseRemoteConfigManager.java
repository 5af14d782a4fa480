/*
 * Fetches and activates Firebase Remote Config once and reads typed values from it. initModule
 * starts the fetch and opens a one-shot latch when the fetch ends or fails to start.
 * waitRemoteConfig blocks on that latch for a bounded time before reading, while the plain getters
 * read whatever values are active at that moment. All getters go through read, which falls back to
 * the caller's default.
 */
package com.cs.sdk.fcm;

import com.cs.sdk.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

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
            // The latch is released here too, so a fetch that never started does not hold waiters
            // for the full timeout.
            fetchDone.countDown();
        }
    }

    /**
     * Blocks the calling thread for at most timeout seconds waiting for the fetch started by
     * initModule, then answers like getString. If initModule never runs it waits the full timeout.
     */
    public static String waitRemoteConfig(String key, String def, long timeout) {
        try {
            // Call this off the main thread: the latch is released by a listener on the main
            // thread, so waiting there lasts the whole timeout. After a timeout it still reads,
            // getting earlier active values or def.
            if (!fetchDone.await(timeout, TimeUnit.SECONDS)) {
                Logger.e("waitRemoteConfig timed out: " + key);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again for the caller, and the value is still read.
            Thread.currentThread().interrupt();
        }
        return getString(key, def);
    }

    public static String getString(String key, String def) {
        return read(key, def, FirebaseRemoteConfigValue::asString);
    }

    public static boolean getBoolean(String key, boolean def) {
        return read(key, def, FirebaseRemoteConfigValue::asBoolean);
    }

    public static long getLong(String key, long def) {
        return read(key, def, FirebaseRemoteConfigValue::asLong);
    }

    public static double getDouble(String key, double def) {
        return read(key, def, FirebaseRemoteConfigValue::asDouble);
    }

    /**
     * def when the config has no value for key (static source) or the value cannot be read as
     * the asked type.
     */
    private static <T> T read(String key, T def, Function<FirebaseRemoteConfigValue, T> as) {
        try {
            FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
            // A static source means neither the fetched config nor the in-app defaults hold the
            // key, so the caller's def is used instead of the library's empty value.
            if (value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                return def;
            }
            // A value that does not convert throws, for example asLong on "abc", and the catch
            // answers def.
            return as.apply(value);
        } catch (Exception e) {
            Logger.e("remote config " + key + " failed: " + e);
            return def;
        }
    }
}

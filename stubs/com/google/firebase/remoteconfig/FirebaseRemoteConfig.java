// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): serves the values published to it.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the console: publish puts a value there, fetchAndActivate copies everything published so
 * far into the active set that getValue reads. Nothing is built in.
 */
public class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;
    /**
     * Nothing in this stub ever yields VALUE_SOURCE_DEFAULT, since it has no setDefaultsAsync,
     * which the real class offers.
     */
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final Map<String, String> published = new HashMap<>();

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();

    /**
     * Not part of the real API: the only way for the example or a test to put a value on the
     * console. It is served after the next fetchAndActivate.
     */
    public static void publish(String key, String value) {
        synchronized (published) {
            published.put(key, value);
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Completes at once; the result is true when the active set changed.
     */
    public Task<Boolean> fetchAndActivate() {
        // Every call here copies the published values at once; the real fetch goes over the
        // network and is throttled by a minimum fetch interval.
        boolean changed;
        synchronized (published) {
            synchronized (active) {
                changed = !active.equals(published);
                active.clear();
                active.putAll(published);
            }
        }
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(changed);
        return source.getTask();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (active) {
            if (active.containsKey(key)) {
                return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
            }
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }
}

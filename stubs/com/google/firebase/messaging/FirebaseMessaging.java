// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): hands out a registration token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * The token is made once per process from a random UUID; no server is involved.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * A new token is made in each process in this stub; the real token survives restarts until it
     * is rotated or deleted.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult(token);
        return source.getTask();
    }
}

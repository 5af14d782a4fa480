// Stand-in for the Facebook SDK core (com.facebook): only the initialisation calls.
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * sdkInitialize marks the SDK initialised at once and posts onInitialized to the main looper.
 */
public final class FacebookSdk {

    private static volatile boolean initialized = false;

    public interface InitializeCallback {

        void onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context applicationContext, int callbackRequestCodeOffset,
                                                  final InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitialized();
                }
            });
        }
    }
}

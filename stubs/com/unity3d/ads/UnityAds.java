// Stand-in for the Unity Ads SDK (com.unity3d.ads): lets the project's code run; no ads are served.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Listener callbacks run on the main thread. A placement is ready once its load succeeds and
 * until it is shown.
 */
public final class UnityAds {

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    /**
     * These enums hold only the values this stub sends; the real SDK's enums have more, such as
     * NO_FILL, TIMEOUT and INTERNAL_ERROR.
     */
    public enum UnityAdsLoadError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }

    private static final Set<String> loadedPlacements = new HashSet<>();

    private UnityAds() {
    }

    /**
     * Completes for a non-empty game id and fails with INVALID_ARGUMENT for an empty one.
     */
    public static void initialize(Context context, final String gameId,
                                  final IUnityAdsInitializationListener initializationListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    initializationListener.onInitializationFailed(
                            UnityAdsInitializationError.INVALID_ARGUMENT, "The game id is empty.");
                } else {
                    initializationListener.onInitializationComplete();
                }
            }
        });
    }

    /**
     * A non-empty placement loads; an empty one fails with INVALID_ARGUMENT.
     */
    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT,
                            "The placement id is empty.");
                } else {
                    loadedPlacements.add(placementId);
                    listener.onUnityAdsAdLoaded(placementId);
                }
            }
        });
    }

    /**
     * A loaded placement calls start then complete(COMPLETED) and must be loaded again; any other
     * fails with NOT_READY.
     */
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener showListener) {
        final boolean ready = loadedPlacements.remove(placementId);
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    showListener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
                            "The placement is not ready.");
                }
            });
            return;
        }
        // This stub never reports a click, and every show ends COMPLETED; the real SDK calls
        // onUnityAdsShowClick on clicks and reports SKIPPED when the user skips.
        post(new Runnable() {
            @Override
            public void run() {
                showListener.onUnityAdsShowStart(placementId);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                showListener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

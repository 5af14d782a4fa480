// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the load and show steps that InterstitialAd and RewardedAd share (not in the real SDK).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A loaded full-screen ad. It can be shown once; showing shows no content and is dismissed at
 * once. Callbacks run on the main thread.
 */
public abstract class FullScreenAd {

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * A non-empty ad unit loads; an empty one fails with code 1 (invalid request).
     */
    protected static <T> void loadUnit(final String adUnitId, final AdLoadCallback<T> loadCallback, final T ad) {
        post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "The ad unit ID is empty.", "com.google.android.gms.ads"));
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    /**
     * Calls showed, the reward (when there is one), then dismissed; a second show fails with code
     * 1 (ad reused).
     */
    protected void showOnce(Runnable reward) {
        if (shown) {
            post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
            });
            return;
        }
        shown = true;
        post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        if (reward != null) {
            post(reward);
        }
        post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

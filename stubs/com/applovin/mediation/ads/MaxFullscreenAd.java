// Stand-in for the AppLovin MAX SDK (com.applovin): the load and show steps that MaxInterstitialAd and MaxRewardedAd share (not in the real SDK).
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Ready after a successful load until shown. Showing shows no content and is hidden at once.
 * Callbacks run on the main thread.
 */
abstract class MaxFullscreenAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty ad unit loads; an empty one fails with -5603 (invalid ad unit id).
     */
    public void loadAd() {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, error(-5603, "The ad unit id is empty."));
                return;
            }
            ad = new MaxAd() {
            };
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Calls displayed, the reward of a rewarded ad, then hidden; when not ready, display fails
     * with -24 (ad not ready).
     */
    public void showAd() {
        final MaxAd shownAd = ad;
        if (!ready) {
            post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(shownAd, error(-24, "The ad is not ready."));
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(shownAd);
            }
        });
        rewarded(shownAd);
        post(() -> {
            if (listener != null) {
                listener.onAdHidden(shownAd);
            }
        });
    }

    /** Between display and hide; only a rewarded ad rewards. */
    void rewarded(MaxAd shownAd) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}

// Stand-in for the AppLovin MAX SDK (com.applovin): lets the project's code run; no ads are served.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * A banner view; it takes its size from its layout params and shows no content.
 */
public class MaxAdView extends RelativeLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty ad unit loads; an empty one fails with -5603 (invalid ad unit id). Callbacks run
     * on the main thread.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdLoadFailed(adUnitId, new MaxError() {
                        @Override
                        public int getCode() {
                            return -5603;
                        }

                        @Override
                        public String getMessage() {
                            return "The ad unit id is empty.";
                        }
                    });
                } else {
                    listener.onAdLoaded(new MaxAd() {
                    });
                }
            }
        });
    }
}

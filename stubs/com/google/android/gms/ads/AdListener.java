// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): lets the project's code run; no ads are served.
package com.google.android.gms.ads;

/**
 * Banner events; called on the main thread.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): lets the project's code run; no ads are served.
package com.google.android.gms.ads;

/**
 * Base of the full-screen load callbacks; both methods are called on the main thread.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

// Stand-in for the AppLovin MAX SDK (com.applovin): lets the project's code run; no ads are served.
package com.applovin.mediation;

/**
 * Ad events; called on the main thread.
 */
public interface MaxAdListener {

    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}

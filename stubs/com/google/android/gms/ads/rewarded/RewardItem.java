// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): lets the project's code run; no ads are served.
package com.google.android.gms.ads.rewarded;

/**
 * The reward passed to onUserEarnedReward.
 */
public interface RewardItem {

    /**
     * Only the amount is offered in this stub; the real RewardItem also has getType, which names
     * the reward.
     */
    int getAmount();
}

// Stand-in for the AppLovin MAX SDK (com.applovin): lets the project's code run; no ads are served.
package com.applovin.mediation;

/**
 * The reward passed to onUserRewarded; the project reads nothing from it.
 */
public interface MaxReward {
}

// Stand-in for the AppLovin MAX SDK (com.applovin): lets the project's code run; no ads are served.
package com.applovin.sdk;

/**
 * Passed to onSdkInitialized; the project reads nothing from it.
 */
public interface AppLovinSdkConfiguration {
}

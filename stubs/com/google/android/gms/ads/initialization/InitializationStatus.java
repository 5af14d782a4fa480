// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): lets the project's code run; no ads are served.
package com.google.android.gms.ads.initialization;

/**
 * Passed to onInitializationComplete; the project reads nothing from it.
 */
public interface InitializationStatus {
}

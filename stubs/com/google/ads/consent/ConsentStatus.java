// Stand-in for the Google Mobile Ads Consent SDK (com.google.ads.consent): lets the project's code run; asks no user.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED
}

// Stand-in for the Google Mobile Ads Consent SDK (com.google.ads.consent): lets the project's code run; asks no user.
package com.google.ads.consent;

import android.content.Context;

/**
 * Holds the consent status the app sets; one instance per process.
 */
public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentStatus consentStatus;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}

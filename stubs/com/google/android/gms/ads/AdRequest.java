// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): lets the project's code run; no ads are served.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * Test devices are registered through the SDK's request configuration, which nothing here
     * calls, so no device is a test device.
     */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

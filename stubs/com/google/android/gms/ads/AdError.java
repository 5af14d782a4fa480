// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): lets the project's code run; no ads are served.
package com.google.android.gms.ads;

/**
 * An error reported by a load or show.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

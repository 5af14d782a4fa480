// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): lets the project's code run; no ads are served.
package com.google.android.gms.ads;

/**
 * A banner size in dp.
 */
public final class AdSize {

    /** As a width: as wide as the space the view is given. */
    public static final int FULL_WIDTH = -1;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

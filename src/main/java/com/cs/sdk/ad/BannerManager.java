/*
 * Holds one banner view and one loaded flag per ad unit for every ad channel, and shows them in a
 * single full-screen RelativeLayout laid over the current activity. Controllers store a view with
 * setBannerView and place it with addBannerView. ResumeBanner then makes the container visible and
 * records the tallest visible banner's height, and hideBanner hides it again. The maps and the
 * container are static and unsynchronized, shared by all channels.
 */
package com.cs.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cs.sdk.GlobalHelper;

import java.util.HashMap;

/**
 * Banner views of every channel, kept by ad unit, and the container that shows them over the
 * game's view. Must be used on the UI thread.
 */
public class BannerManager {

    private static final HashMap<String, View> bannerViews = new HashMap<>();
    private static final HashMap<String, Boolean> bannerStatus = new HashMap<>();
    private static RelativeLayout container;

    public static String mCurrentUnit = "";
    public static ChannelType mCurrentBannerChannel = null;

    /**
     * Height in pixels of the banner shown; read only while isBannerShown is true.
     */
    public static boolean isBannerShown = false;
    public static int bannerHeight = 0;

    public static View getBannerView(String unit) {
        return bannerViews.get(unit);
    }

    public static void setBannerView(String unit, View view) {
        bannerViews.put(unit, view);
    }

    public static void setBannerStatus(String unit, boolean loaded) {
        bannerStatus.put(unit, loaded);
    }

    public static boolean getBannerStatus(String unit) {
        // A unit never reported, or reported as failed, reads as not loaded.
        Boolean loaded = bannerStatus.get(unit);
        return loaded != null && loaded;
    }

    /**
     * A full-screen RelativeLayout added over the current activity's content, made again when the
     * activity changes.
     */
    public static RelativeLayout getBannerContainer() {
        Activity activity = GlobalHelper.getmCurrentActivity();
        // The activity is compared by identity. After the game moves to another activity, a new
        // container is added there and the old one stays with the old activity.
        if (container == null || container.getContext() != activity) {
            container = new RelativeLayout(activity);
            activity.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    /**
     * Full width, keeping the height the view's own layout params ask for.
     */
    public static void addBannerView(View view, BiddingItem item) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height);
        getBannerContainer().addView(view, param);
    }

    /**
     * Shows the container; the height is that of the tallest visible banner in it.
     */
    public static void ResumeBanner() {
        RelativeLayout layout = getBannerContainer();
        layout.setVisibility(View.VISIBLE);
        int height = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            int h = view.getLayoutParams().height;
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not heights, so such a view is measured
            // instead. A 131 px banner beside a wrap-content one that measures 150 gives 150.
            if (h <= 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                h = view.getMeasuredHeight();
            }
            height = Math.max(height, h);
        }
        bannerHeight = height;
        isBannerShown = true;
    }

    /**
     * Game code may call this off the UI thread: the flag drops at once, the view hides on the UI
     * thread.
     */
    public static void hideBanner() {
        isBannerShown = false;
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Null when no banner container was ever made, so there is nothing to hide.
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        });
    }

    public static boolean isBannerShown() {
        return isBannerShown;
    }
}

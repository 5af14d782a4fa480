// Stand-in for Play Core asset packs (com.google.android.play.core.assetpacks): serves packs published to it.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import java.util.Map;

public final class AssetPackManagerFactory {
    private static AssetPackManager instance;
    private static Context instanceContext;

    private AssetPackManagerFactory() {
    }

    /**
     * One manager per application context, so one per process; a new application (as in each
     * Robolectric test) gets a new manager.
     */
    public static synchronized AssetPackManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instanceContext != app) {
            instance = new PublishedAssetPackManager(app);
            instanceContext = app;
        }
        return instance;
    }

    /**
     * Not in the real library: makes a pack available to fetch, as publishing it with the app
     * would. Keys are paths inside the pack, e.g. "assetpack/file.ext". Publishing a name again
     * replaces its files for later fetches.
     */
    public static void publish(String packName, Map<String, byte[]> files) {
        PublishedAssetPackManager.publish(packName, files);
    }
}

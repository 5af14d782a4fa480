// Stand-in for Play Core asset packs (com.google.android.play.core.assetpacks): downloads, locates and removes packs.
package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

import java.util.List;

/**
 * fetch, cancel and removePack return nothing here, as the callers ignore what the real ones
 * return.
 */
public interface AssetPackManager {

    /**
     * The real AssetPackManager also has getPackStates, getPackLocation, getPackLocations and
     * clearListeners, which this stub does not offer.
     */
    void registerListener(AssetPackStateUpdateListener listener);

    void unregisterListener(AssetPackStateUpdateListener listener);

    void fetch(List<String> packNames);

    void cancel(List<String> packNames);

    void removePack(String packName);

    /** Null unless the pack is completed and holds the asset. */
    AssetLocation getAssetLocation(String packName, String assetPath);

    /** The task's result is Activity.RESULT_OK or Activity.RESULT_CANCELED. */
    Task<Integer> showCellularDataConfirmation(Activity activity);
}

// Stand-in for Play Core asset packs (com.google.android.play.core.assetpacks): receives pack state updates.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {

    void onStateUpdate(AssetPackState state);
}

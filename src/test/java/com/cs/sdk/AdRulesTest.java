/*
 * Checks how the ad bridge handles bad input and settings. A load before the ad SDK is ready
 * fails, and a batch with one malformed entry is dropped whole. The ad config comes from remote
 * config once it is published, and the VIP flag follows a stored preference. Every result is read
 * from the messages Unity receives.
 */
package com.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

public class AdRulesTest extends AppTestBase {

    @Test
    public void failedInitAndMalformedBatches() throws Exception {
        startGame();
        AdAPIV2.setEventObjName("AdEvents");
        // The failure report echoes the entry's revert, so the caller can tell that slot 1 failed:
        // code -1, message "init fail".
        AdAPIV2.LoadAd(0, "[" + AdsTest.item("admob", 0, "", "inter-1", 1) + "]");
        JSONObject fail = new JSONObject(awaitUnity("onLoadFail"));
        assertEquals(-1, fail.getInt("code"));
        assertEquals("init fail", fail.getString("msg"));
        assertEquals(1, fail.getJSONObject("revert").getInt("slot"));

        // One bad entry drops the whole batch, the good one before it too; an entry of a channel
        // with no controller is passed over.
        AdAPIV2.LoadAd(0, "[" + AdsTest.item("unity", 1, "game-1", "video-1", 2) + ", 5]");
        // Only slot 3 should succeed here, because the vungle entry for slot 4 is passed over.
        AdAPIV2.LoadAd(0, "[" + AdsTest.item("vungle", 1, "game-1", "video-1", 4) + "," + AdsTest.item("unity", 1, "game-1", "video-1", 3) + "]");
        assertEquals(3, new JSONObject(awaitUnity("onLoadSuccess")).getJSONObject("revert").getInt("slot"));
        // The supplier never holds, so this is a plain 200 ms wait that gives any late message for
        // slot 2 time to arrive before the scan.
        idleUntil(() -> false, 200);
        for (String[] m : UnityPlayer.received) {
            assertFalse(m[2].contains("\"slot\":2"));
        }
    }

    @Test
    public void adConfigFromRemoteConfigWhenPublished() throws Exception {
        // Published before the game starts, so the value is there when the game fetches its
        // config.
        FirebaseRemoteConfig.publish("lt_bidding_ads", "[{\"channel\":\"unity\"}]");
        startGame();
        AdAPIV2.getAdConfig("AdConfig", "onConfig");
        assertEquals("[{\"channel\":\"unity\"}]", awaitUnity("onConfig"));
    }

    @Test
    public void vipOnlyWhenMarked() {
        startGame();
        assertFalse(AdAPIV2.checkIsVIP());
        // The stored int is read on each call, so checkIsVIP changes at once, with no restart.
        DataCenter.SetIntToSp("is_ad_vip", 1);
        assertTrue(AdAPIV2.checkIsVIP());
    }
}

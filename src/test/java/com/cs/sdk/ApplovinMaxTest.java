/*
 * Runs the shared AdsTest helpers on the applovinMAX channel. A show before any load fails with
 * "cache error". Then an interstitial, a rewarded ad and a banner load in one batch and show as
 * they do for AdMob. hasAdType accepts only types 0 to 2.
 */
package com.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ApplovinMaxTest extends AppTestBase {

    @Test
    public void loadAndShowEveryMaxKind() throws Exception {
        SDKMainActivity game = startGame();
        AdAPIV2.setEventObjName("AdEvents");
        String inter = AdsTest.item("applovinMAX", 0, "sdk-key-1", "max-inter", 1);
        String video = AdsTest.item("applovinMAX", 1, "sdk-key-1", "max-reward", 2);
        String banner = AdsTest.item("applovinMAX", 2, "sdk-key-1", "max-banner", 3);
        // Nothing is loaded yet, so showing fails at once.
        AdAPIV2.ShowAd(0, video);
        assertEquals("cache error", new JSONObject(awaitUnity("onPlayFail")).getString("msg"));

        AdAPIV2.LoadAd(1, "[" + inter + "," + video + "," + banner + "]");
        assertEquals(List.of(1, 2, 3), AdsTest.slots("onLoadSuccess", 3));
        AdsTest.assertShown(inter, 1);
        AdsTest.assertShown(video, 2);
        // Only the bottom placement is checked, at 50 dp in pixels.
        AdsTest.assertBanner(banner, true, Math.round(50 * game.getResources().getDisplayMetrics().density));
    }

    @Test
    public void hasAdTypeForMax() {
        assertTrue(AdAPIV2.hasAdType("applovinMAX", 0));
        assertTrue(AdAPIV2.hasAdType("applovinMAX", 1));
        assertTrue(AdAPIV2.hasAdType("applovinMAX", 2));
        assertFalse(AdAPIV2.hasAdType("applovinMAX", 3));
    }
}

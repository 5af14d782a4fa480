/*
 * Checks that asset pack downloads reach Unity as onPack messages through AabResControler, with
 * packs published through AssetPackManagerFactory. Each message carries packName, code and msg,
 * and states gathers them per pack. The second test maps an install-time pack name to its
 * on-demand pack, through an install_modules list added to the game's assets.
 */
package com.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AssetPackTest extends AppTestBase {

    /** "code msg" of the next count pack states Unity receives for packName, sorted. */
    private static List<String> states(String packName, int count) throws Exception {
        // Messages for other packs are consumed and dropped, so a test must not wait on two packs
        // at once.
        List<String> states = new ArrayList<>();
        while (states.size() < count) {
            JSONObject json = new JSONObject(awaitUnity("onPack"));
            if (json.getString("packName").equals(packName)) {
                states.add(json.getInt("code") + " " + json.getString("msg"));
            }
        }
        // Sorted as strings, so "1 " comes before "2 0.5000" whatever order they arrived in.
        Collections.sort(states);
        return states;
    }

    @Test
    public void downloadsReportEveryStateToUnity() throws Exception {
        AssetPackManagerFactory.publish("level2", Map.of("assetpack/map.dat", new byte[2048]));
        AssetPackManagerFactory.publish("level3", Map.of("assetpack/boss.dat", new byte[64]));
        // The controller is kept so the game can be paused and resumed later.
        ActivityController<SDKMainActivity> game = Robolectric.buildActivity(SDKMainActivity.class, launchShell()).setup();
        AabResControler.init("AssetLoader", "onPack");

        // An empty string means the file is not available, as it is before the download.
        assertEquals("", AabResControler.getAssetsPath("level2", "map.dat"));
        AabResControler.downloadAssets("level2");
        // Code 2 arrives twice, with msg 0.5000 and 1.0000. The other codes come with an empty
        // msg.
        assertEquals(List.of("1 ", "2 0.5000", "2 1.0000", "3 ", "4 "), states("level2", 5));
        // The location is JSON with a path, an offset and a size. Offset 0 and size 2048 cover the
        // whole published file.
        JSONObject location = new JSONObject(AabResControler.getAssetsPath("level2", "map.dat"));
        assertEquals(0, location.getLong("offset"));
        assertEquals(2048, location.getLong("size"));
        assertEquals(2048, new File(location.getString("path")).length());

        AabResControler.downloadAssets("nowhere");
        // An unpublished pack gives a single code 8.
        assertEquals(List.of("8 "), states("nowhere", 1));

        AabResControler.downloadAssets("level3");
        AabResControler.cancelDownload("level3");
        // The download is cancelled right after it starts, and only the first state is checked.
        // The path stays empty.
        assertTrue(states("level3", 1).get(0).startsWith("6 "));
        assertEquals("", AabResControler.getAssetsPath("level3", "boss.dat"));

        AabResControler.removeDownloadedAssets("level2");
        assertEquals("", AabResControler.getAssetsPath("level2", "map.dat"));

        // A paused game hears nothing; once resumed it hears the states again.
        game.pause();
        AabResControler.downloadAssets("level2");
        // The supplier never holds, so this is a plain 200 ms wait before the scan for level2
        // messages.
        idleUntil(() -> false, 200);
        for (String[] m : UnityPlayer.received) {
            assertFalse(m[1].equals("onPack") && m[2].contains("level2"));
        }
        game.resume();
        // level2 is removed again first, so the fresh download reports all five states.
        AabResControler.removeDownloadedAssets("level2");
        AabResControler.downloadAssets("level2");
        assertEquals(List.of("1 ", "2 0.5000", "2 1.0000", "3 ", "4 "), states("level2", 5));
    }

    @Test
    public void installTimePacksAreFoundUnderTheirDemandName() throws Exception {
        // The game's own install_modules list, in an assets-only apk that only this test adds.
        File apk = new File(app().getCacheDir(), "install_modules.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/install_modules"));
            zip.write("[\"forest\"]".getBytes(StandardCharsets.UTF_8));
        }
        AssetPackManagerFactory.publish("forest_demand", Map.of("assetpack/forest_demand.bundle", new byte[256]));
        // addAssetPath makes the zip's assets/install_modules, which lists "forest", visible
        // through the game's assets.
        startGame().getAssets().addAssetPath(apk.getPath());
        AabResControler.init("AssetLoader", "onPack");

        List<String> heard = new ArrayList<>();
        // Besides the Unity messages, the helper's own callback hears status names such as
        // COMPLETED.
        AppBundleHelper.downloadAssets("forest", (packName, status, msg) -> heard.add(packName + " " + status));
        assertEquals(List.of("1 ", "2 0.5000", "2 1.0000", "3 ", "4 "), states("forest", 5));
        assertTrue(heard.contains("forest COMPLETED"));
        JSONObject location = new JSONObject(AabResControler.getAssetsPath("forest", "forest.bundle"));
        // Both the pack and the file are resolved under their demand names: forest.bundle is found
        // as forest_demand.bundle.
        assertTrue(location.getString("path").endsWith("/forest_demand/assetpack/forest_demand.bundle"));
        assertEquals(256, location.getLong("size"));
    }
}

/*
 * Drives the AdMob and Unity ad paths end to end through AdAPIV2. Ads are loaded in one batch,
 * each full-screen ad and a banner are shown, and the test checks the Unity callbacks and the
 * banner's layout. The static helpers item, slots, assertShown and assertBanner are shared with
 * AdRulesTest and ApplovinMaxTest. The last test serves the bidding config from a local HTTP
 * server, reached through proxy system properties.
 */
package com.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.cs.sdk.ad.BannerManager;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsTest extends AppTestBase {

    /**
     * appId fills both appId and appKey. For example, item("admob", 0, "ca-app-1", "inter-1", 1)
     * gives an entry ending in "revert":{"slot":1}}, which is the slot the tests read back from
     * callbacks.
     */
    static String item(String channel, int type, String appId, String unit, int slot) {
        return "{\"channel\":\"" + channel + "\",\"type\":" + type + ",\"appId\":\"" + appId + "\",\"appKey\":\"" + appId
                + "\",\"unit\":\"" + unit + "\",\"revert\":{\"slot\":" + slot + "}}";
    }

    /** The revert slots of the next count calls of method, sorted. */
    static List<Integer> slots(String method, int count) throws Exception {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // awaitUnity removes each message it returns, so each pass reads a different callback
            // of the same method.
            slots.add(new JSONObject(awaitUnity(method)).getJSONObject("revert").getInt("slot"));
        }
        // Loads finish in any order, so the slots are compared sorted.
        Collections.sort(slots);
        return slots;
    }

    /** A show gives Unity the start, the play result and the close, in that order, each with the item's revert. */
    static void assertShown(String ad, int slot) throws Exception {
        List<String> show = List.of("onStartShow", "onPlaySuccess", "onClose");
        List<String> received = new ArrayList<>();
        AdAPIV2.ShowAd(0, ad);
        // Messages are not removed here, so the list is rebuilt on each poll and its order is
        // checked against show at the end. The slots and awaitUnity calls below then consume these
        // three messages, so the next show starts with none left over.
        idleUntil(() -> {
            received.clear();
            // This is the same lock awaitUnity takes on the list.
            synchronized (UnityPlayer.received) {
                UnityPlayer.received.stream().map(m -> m[1]).filter(show::contains).forEach(received::add);
            }
            return received.size() == show.size();
        }, 10000);
        assertEquals(show, received);
        assertEquals(List.of(slot), slots("onStartShow", 1));
        JSONObject played = new JSONObject(awaitUnity("onPlaySuccess"));
        assertEquals(1, played.getInt("code"));
        assertEquals(slot, played.getJSONObject("revert").getInt("slot"));
        assertEquals(List.of(slot), slots("onClose", 1));
    }

    /** Shows a banner and checks where it sits and what the bridge reports of it. */
    static void assertBanner(String banner, boolean bottom, int px) throws Exception {
        AdAPIV2.ShowAd(0, banner.replace("}}", "},\"bottom\":" + bottom + ",\"bgColor\":-16776961}"));
        awaitUnity("onPlaySuccess");
        RelativeLayout container = BannerManager.getBannerContainer();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(0xFF0000FF, ((android.graphics.drawable.ColorDrawable) container.getBackground()).getColor());
        View view = BannerManager.getBannerView(BannerManager.mCurrentUnit);
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        // Exactly one of the two alignment rules may be set, following the bottom flag.
        assertEquals(bottom, rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        assertEquals(!bottom, rules[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        assertTrue(AdAPIV2.isBannerShown());
        assertEquals(px, AdAPIV2.getBannerHeight());
    }

    @Test
    public void loadAndShowEveryAdmobAndUnityKind() throws Exception {
        SDKMainActivity game = startGame();
        AdAPIV2.setEventObjName("AdEvents");
        String inter = item("admob", 0, "ca-app-1", "inter-1", 1);
        String video = item("admob", 1, "ca-app-1", "reward-1", 2);
        String banner = item("admob", 2, "ca-app-1", "banner-1", 3);
        String unity = item("unity", 1, "game-1", "rewardedVideo", 4);
        AdAPIV2.LoadAd(1, "[" + inter + "," + video + "," + banner + "," + unity + "]");
        assertEquals(List.of(1, 2, 3, 4), slots("onLoadSuccess", 4));

        assertShown(inter, 1);
        assertShown(video, 2);
        assertShown(unity, 4);
        // Each full-screen ad shows once; a second show has nothing cached.
        AdAPIV2.ShowAd(0, inter);
        JSONObject fail = new JSONObject(awaitUnity("onPlayFail"));
        assertEquals("cache error", fail.getString("msg"));
        assertEquals(1, fail.getJSONObject("revert").getInt("slot"));

        // The expected height is 50 dp in pixels, so density 1.0 gives 50 and density 2.0 gives
        // 100.
        int px = Math.round(50 * game.getResources().getDisplayMetrics().density);
        assertBanner(banner, true, px);
        // The same banner is shown again at the top, which checks that it is laid out again.
        assertBanner(banner, false, px);
        AdAPIV2.hideBanner();
        assertFalse(AdAPIV2.isBannerShown());
        assertEquals(0, AdAPIV2.getBannerHeight());
        // isBannerShown and getBannerHeight change at once, but the container is read only after
        // idle, so that the work posted to the main looper has run.
        idle();
        assertEquals(View.GONE, BannerManager.getBannerContainer().getVisibility());
    }

    @Test
    public void hasAdTypeByChannel() {
        // hasAdType needs no running game. It answers only from the channel and type, and unknown
        // channels or types give false.
        assertTrue(AdAPIV2.hasAdType("admob", 0) && AdAPIV2.hasAdType("admob", 1) && AdAPIV2.hasAdType("admob", 2));
        assertTrue(AdAPIV2.hasAdType("unity", 1));
        assertFalse(AdAPIV2.hasAdType("unity", 0) || AdAPIV2.hasAdType("unity", 2));
        assertFalse(AdAPIV2.hasAdType("admob", 3));
        assertFalse(AdAPIV2.hasAdType("vungle", 1));
        assertFalse(AdAPIV2.hasAdType("nowhere", 1));
    }

    @Test
    public void adConfigComesFromTheAdServerWithoutRemoteConfig() throws Exception {
        // An array, so the handler lambda can write the request it sees.
        final String[] posted = new String[1];
        // Port 0 lets the system pick a free port, which the proxy setting then uses.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/api/getBiddingConfig", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Records the Host header with the body, so one string shows where the request was
            // meant to go and what it sent.
            posted[0] = exchange.getRequestHeaders().getFirst("Host") + " " + body.toString(StandardCharsets.UTF_8);
            byte[] answer = "[{\"channel\":\"admob\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The ad server's host is reached through a proxy setting that points at this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            startGame();
            AdAPIV2.getAdConfig("AdConfig", "onConfig");
            assertEquals("[{\"channel\":\"admob\"}]", awaitUnity("onConfig"));
            // The request names the ad server host and posts the package name and version code as
            // JSON.
            assertEquals("ads.example {\"appId\":\"com.cs.base\",\"versionCode\":1}", posted[0]);
        } finally {
            System.clearProperty("http.proxyHost");
            server.stop(0);
        }
    }
}

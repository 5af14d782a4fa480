/*
 * Checks what the SDK logs to Firebase Analytics and Facebook app events, by reading Robolectric's
 * ShadowLog under each tag. It covers login events at game start, remote config values, game
 * events from bridge calls, and purchase events from a stubbed billing. Each log line is compared
 * as exact text, so a change to parameter order or formatting fails these tests.
 */
package com.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cs.sdk.pay.PayBase;
import com.cs.sdk.pay.PayResult;
import com.cs.sdk.pay.Payment;
import com.cs.sdk.pay.PaymentAPI;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class AnalyticsTest extends AppTestBase {

    private static final String FIREBASE = "FirebaseAnalytics";
    private static final String FACEBOOK = "FacebookAppEvents";

    /**
     * Returns the messages logged under one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void gameStartSendsLoginEventsOnceASecondLater() {
        // With the Facebook app installed, fb_IsInstall is expected among the first-game events.
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(app().getPackageManager()).installPackage(fb);
        // Preferences are set up before the game starts, so the launch count can be reset first.
        DataCenter.InitSp(app());
        DataCenter.SetIntToSp("__sdk_game_times__key__", 0); // a new install, whatever ran before
        startGame();
        assertTrue(logs(FACEBOOK).contains("logEvent name=fb_mobile_activate_app value=null params={}"));
        // The activate-app event is logged during start, while the login events are not yet
        // logged: they wait on a delayed post.
        assertFalse(logs(FIREBASE).contains("logEvent name=ReLogin params={}"));

        // Moves the main looper clock on by one second, which runs the delayed login events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logs(FIREBASE).containsAll(List.of("logEvent name=FirstLogin params={}",
                "logEvent name=fb_IsInstall params={}", "logEvent name=ReLogin params={}")));
        assertTrue(logs(FACEBOOK).containsAll(List.of("logEvent name=FirstLogin value=null params={}",
                "logEvent name=ReLogin value=null params={}")));

        // The next launch is no first game.
        ShadowLog.clear();
        startGame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Comparing the whole list proves that neither FirstLogin nor fb_IsInstall is sent again
        // on a later launch.
        assertEquals(List.of("logEvent name=ReLogin params={}"), logs(FIREBASE));
    }

    @Test
    public void shellStartLogsTheTokenAndFetchesRemoteConfig() throws InterruptedException {
        // The values are published before the start so the fetch can find them. Each getter below
        // is then checked against its type.
        FirebaseRemoteConfig.publish("welcome", "Hello");
        FirebaseRemoteConfig.publish("double_coins", "true");
        FirebaseRemoteConfig.publish("max_level", "120");
        FirebaseRemoteConfig.publish("drop_rate", "0.25");
        startGame();
        // First waits until the fetched value is visible, then idles again so the token line has
        // been logged. The pattern accepts only 36 hex digits and hyphens.
        idleUntil(() -> "Hello".equals(GPSDK.getRemoteStringParam("welcome", "")), 10000);
        idle();
        assertTrue(logs("Unity").stream().anyMatch(m -> m.matches("FCM Token:[0-9a-f-]{36}")));

        assertEquals("Hello", GPSDK.getRemoteStringParam("welcome", ""));
        assertTrue(GPSDK.getRemoteBooleanParam("double_coins", false));
        assertEquals(120L, GPSDK.getRemoteLongParam("max_level", 0L));
        assertEquals(0.25, GPSDK.getRemoteDoubleParam("drop_rate", 0.0), 0.0);
        // Unknown keys return the caller's default for every type, even a true boolean default.
        assertEquals("none", GPSDK.getRemoteStringParam("unknown", "none"));
        assertTrue(GPSDK.getRemoteBooleanParam("unknown", true));
        assertEquals(7L, GPSDK.getRemoteLongParam("unknown", 7L));
        assertEquals(1.5, GPSDK.getRemoteDoubleParam("unknown", 1.5), 0.0);
    }

    @Test
    public void gameEventsReachTheirService() {
        startGame();
        // Cleared after the start, so only the logs of the calls below are compared.
        ShadowLog.clear();
        AdAPIV2.sendFacebookLog("level_up", "3");
        AdAPIV2.sendFirebaseLog("level_up", "3");
        GPSDK.sendFBEvent("shop", "open");
        GPSDK.sendFBValueEvent("coins", 25.0);
        GPSDK.sendFirebaseEvent("shop", "open");
        GPSDK.sendJoinGroupPageShow();
        // A string argument becomes a data parameter, and sendFBValueEvent sets the value with
        // empty params. Each send reaches only its own service, and the join-group page event goes
        // to Firebase only.
        assertEquals(List.of("logEvent name=level_up value=null params={data=3}",
                "logEvent name=shop value=null params={data=open}",
                "logEvent name=coins value=25.0 params={}"), logs(FACEBOOK));
        assertEquals(List.of("logEvent name=level_up params={data=3}", "logEvent name=shop params={data=open}",
                "logEvent name=JoinFBGrop params={data=Show}"), logs(FIREBASE));
    }

    @Test
    public void paidPurchasesAreLoggedToFacebook() throws Exception {
        startGame();
        final float[] price = {4.99f};
        // Only a test may answer paid: the shipped billing never does.
        PayBase paid = new PayBase() {
            protected void dealInit(android.app.Activity activity) {
            }

            protected void dealBuy(boolean isSub, String key, Action<PayResult> result) {
                PayResult r = new PayResult();
                r.isSuccess = true;
                r.price = price[0];
                result.onResult(r);
            }

            protected void dealGetChargeDetail(String transid, Action<String> result) {
            }

            protected boolean getSubProductStatus(String productId) {
                return true;
            }
        };
        // Reflection replaces PaymentAPI's static mImpl, so Payment.buy goes through the stub.
        Field impl = PaymentAPI.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        impl.set(null, paid);
        ShadowLog.clear();
        Payment.buy("gems_100", false, "Shop", "onBuy");
        assertEquals("1", awaitUnity("onBuy"));
        Payment.buy("vip_month", true, "Shop", "onBuy");
        assertEquals("1", awaitUnity("onBuy"));
        price[0] = 0f;
        Payment.buy("free_gift", false, "Shop", "onBuy");
        assertEquals("1", awaitUnity("onBuy"));
        // A one-off purchase logs fb_mobile_purchase and a subscription logs Subscribe with its
        // product id, both in USD. The free gift, at price 0, logs nothing, although its buy still
        // reports "1".
        assertEquals(List.of("logEvent name=fb_mobile_purchase value=4.99 params={fb_currency=USD}",
                "logEvent name=Subscribe value=4.99 params={fb_content_id=vip_month, fb_currency=USD}"), logs(FACEBOOK));
    }
}

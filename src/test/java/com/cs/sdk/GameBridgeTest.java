/*
 * Checks the GPSDK, DataCenter, Sysgetter and GlobalHelper calls a game makes on Android. These
 * cover toasts, dialogs, package checks, the store link, process exit, network class, config and
 * preferences. Packages, permissions and network state are set through Robolectric shadows before
 * each call, and the results are read back from the same shadows.
 */
package com.cs.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class GameBridgeTest extends AppTestBase {

    /**
     * Registers a package, so package-manager lookups for that name find it.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void toastsDialogsAndStore() {
        SDKMainActivity game = startGame();
        GPSDK.showToastT("saved");
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        GPSDK.showTestToast("debug only");
        idle();
        // No toast is shown until com.joym.log.test is installed.
        assertNull(ShadowToast.getLatestToast());
        install("com.joym.log.test");
        GPSDK.showTestToast("debug only");
        idle();
        assertEquals("debug only", ShadowToast.getTextOfLatestToast());

        GPSDK.showDialog("Network error");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error", shadowOf(dialog).getMessage().toString());
        // The dialog shows the given message with a single OK button.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        assertFalse(GPSDK.isInstallFB());
        install("com.facebook.katana");
        assertTrue(GPSDK.isInstallFB());

        // The count is read first, so only the increase of one matters, whatever earlier runs
        // stored.
        int jumps = DataCenter.GetIntFromSp("_goto_gp_times", 0);
        GPSDK.jumpToGPUpdate();
        assertEquals(jumps + 1, DataCenter.GetIntFromSp("_goto_gp_times", 0));
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Opens the Play Store listing of the app's own package, limited to the store package.
        assertEquals("market://details?id=com.cs.base", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void exitGameEndsTheProcess() {
        startGame();
        // The manager allows everything except exit, which it turns into an exception. That lets
        // the test survive exitGame and read status 0. The empty checkPermission lets the manager
        // be set and later removed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            GPSDK.exitGame();
            fail("the process went on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally, so later tests run with no security manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void networkClassFollowsTheActiveNetworkAndRadio() {
        SDKMainActivity game = startGame();
        // Granted before the radio type is read.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        int[][] cases = {
                {ConnectivityManager.TYPE_WIFI, TelephonyManager.NETWORK_TYPE_LTE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE}};
        // Each pair is a network class and the radio type number: EDGE 2, UMTS 3, LTE 13. Wi-Fi
        // reports WIFI but still gives the radio type, 13.
        String[][] expected = {{"WIFI", "13"}, {"2G", "2"}, {"3G", "3"}, {"4G", "13"}};
        for (int i = 0; i < cases.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    cases[i][0], 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(tm).setNetworkType(cases[i][1]);
            assertArrayEquals(expected[i], Sysgetter.getNetworkClass(game));
            // Only the EDGE case, i == 1, counts as 2G.
            assertEquals(i == 1, Sysgetter.is2GNet(game));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, the class is Unknown with -3.
        assertArrayEquals(new String[]{"Unknown", "-3"}, Sysgetter.getNetworkClass(game));
        assertFalse(Sysgetter.is2GNet(game));
    }

    @Test
    public void configAndPreferences() {
        startGame();
        // The value comes from this build's config, and a missing key gives the default.
        assertEquals("no-key-in-this-build", DataCenter.GetStringFromConfig("googlePayId", ""));
        assertEquals("def", DataCenter.GetStringFromConfig("noSuchKey", "def"));

        DataCenter.SetIntToSp("level", 7);
        DataCenter.SetStringToSp("name", "cs");
        assertEquals(7, DataCenter.GetIntFromSp("level", 0));
        assertEquals("cs", DataCenter.GetStringFromSp("name", ""));

        // A count of one is still the first game; one more launch ends it.
        DataCenter.SetIntToSp("__sdk_game_times__key__", 1);
        // From a count of 1, one more launch ends the first game. Setting the count back to 1
        // makes isFirstGame true again, so the stored count is read on each call.
        DataCenter.addGameTimes();
        assertFalse(DataCenter.isFirstGame());
        DataCenter.SetIntToSp("__sdk_game_times__key__", 1);
        assertTrue(DataCenter.isFirstGame());

        DataCenter.setFirstEnter();
        String first = DataCenter.GetStringFromSp("__sdk_first_enter_game_time__", "");
        // The first call stores the current time as yyyy-MM-dd HH:mm:ss. A second call keeps a
        // value already stored.
        assertTrue(first.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        DataCenter.SetStringToSp("__sdk_first_enter_game_time__", "2020-01-01 00:00:00");
        DataCenter.setFirstEnter();
        assertEquals("2020-01-01 00:00:00", DataCenter.GetStringFromSp("__sdk_first_enter_game_time__", ""));

        // The channel name is "none" until utm_source is set.
        assertEquals("none", GlobalHelper.getChannelName());
        GlobalHelper.setChannelValue("utm_source", "facebook");
        assertEquals("facebook", GlobalHelper.getChannelName());
    }
}

/*
 * Drives ShellMainActivity through its storage-permission flow under Robolectric, answering
 * requests the way the system permission screen does. Launching raises the stored launch count and
 * shows a request dialog; a denial with rationale offers to enter the game or to ask again. A
 * grant starts the "com.cs.gameAct" activity, which resolves to SDKMainActivity, and finishes the
 * shell. A later launch with nothing left to ask goes straight to the game, and the notification
 * activity finishes as soon as it is created.
 */
package com.cs.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cs.sdk.shell.ShellMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShellLaunchTest extends AppTestBase {

    /**
     * Both storage permissions are asked together, in this order, which the assertArrayEquals
     * checks below depend on.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fails unless the most recently shown AlertDialog has the given title, and returns it so the
     * caller can press a button.
     */
    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** Answers the shell's last permission request as the system's permission screen does. */
    private static void answer(ShellMainActivity shell, int result) {
        // The permission request appears as a started activity with the REQUEST_PERMISSIONS
        // action, and answering it consumes that intent.
        Intent request = shadowOf(shell).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] asked = shadowOf(shell).getLastRequestedPermission().requestedPermissions;
        // Every asked permission gets the same answer: two storage permissions denied give {-1,
        // -1}, and granted give {0, 0}.
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application as well makes later permission checks see the
            // grant, not only the result callback.
            shadowOf(app()).grantPermissions(asked);
        }
        shadowOf(shell).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    private static void deny(ShellMainActivity shell) {
        // Rationale is set for both permissions before the denial is delivered; the first test
        // expects the "Permission Denied" dialog after this.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        answer(shell, PackageManager.PERMISSION_DENIED);
    }

    @Test
    public void launchAsksForStorageThenEntersTheGame() {
        DataCenter.InitSp(app());
        // Read before the shell is built; setup() must raise this count by exactly one.
        int launches = DataCenter.GetIntFromSp("__sdk_game_times__key__", 0);
        DataCenter.SetStringToSp("showTipFlag", "true"); // as on a first install, whatever ran before
        ShellMainActivity shell = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        assertEquals(launches + 1, DataCenter.GetIntFromSp("__sdk_game_times__key__", 0));

        // The positive button leads to the system request, and idle lets the posted work run
        // before the requested permissions are read.
        dialog("Request Permission").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(STORAGE, shadowOf(shell).getLastRequestedPermission().requestedPermissions);

        // Denied with rationale: the shell offers to enter anyway or to ask again.
        deny(shell);
        AlertDialog denied = dialog("Permission Denied");
        assertEquals("Enter Game", denied.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button asks again, so the same storage pair must be requested a second
        // time.
        denied.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertArrayEquals(STORAGE, shadowOf(shell).getLastRequestedPermission().requestedPermissions);

        // Granted: the game activity of this package is started and the shell finishes.
        answer(shell, PackageManager.PERMISSION_GRANTED);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.cs.gameAct", intent.getAction());
        // Resolving through the package manager confirms that the "com.cs.gameAct" action maps to
        // SDKMainActivity in this package.
        assertEquals(SDKMainActivity.class.getName(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(shell.isFinishing());
        // A finishing shell must also clear its static instance.
        assertNull(ShellMainActivity.instance);
        // Building the game activity from the very intent the shell sent must make it the static
        // mainAct.
        assertEquals(Robolectric.buildActivity(SDKMainActivity.class, intent).setup().get(), SDKMainActivity.mainAct);
    }

    @Test
    public void enterGameAfterDenialThenNothingLeftToAsk() {
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        ShellMainActivity shell = Robolectric.buildActivity(ShellMainActivity.class).setup().get();
        dialog("Request Permission").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        deny(shell);
        // "Enter Game" starts the game even though the permissions stay denied.
        dialog("Permission Denied").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.cs.gameAct", shadowOf(app()).getNextStartedActivity().getAction());

        // Next launch: an answer was given and no rationale is left, so the shell asks nothing.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], false);
        // Resetting drops the dialogs of the first launch, so the null check below sees only what
        // the second shell shows.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(ShellMainActivity.class).setup();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("com.cs.gameAct", shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationActivityFinishesAtOnce() {
        // Only onCreate runs here, and the activity must already be finishing after it.
        assertTrue(Robolectric.buildActivity(NotifactionReceiver.class).create().get().isFinishing());
    }
}

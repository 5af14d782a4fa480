/*
 * Starts the app in Robolectric the way a launcher would. It launches the shell with storage
 * granted, takes the intent the shell starts, and starts SDKMainActivity with that intent. Helpers
 * then idle the main looper in a polling loop until the expected message reaches
 * UnityPlayer.received.
 */
package com.cs.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cs.sdk.shell.ShellMainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as a launcher does and reads what reaches Unity. Each test class runs in its own
 * JVM (surefire reuseForks=false), since the SDK keeps its state in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks that are due on the main looper. Delayed tasks need the clock moved on, as
     * AnalyticsTest does with idleFor.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Storage granted: the shell goes straight on and answers the intent it starts. */
    protected static Intent launchShell() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(ShellMainActivity.class).setup();
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static SDKMainActivity startGame() {
        // The game activity gets the shell's intent, so it starts as it would after the shell.
        return Robolectric.buildActivity(SDKMainActivity.class, launchShell()).setup().get();
    }

    /** Idles the main looper, letting the pool threads run too, until done holds or millis pass. */
    protected static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline uses the wall clock, because the pool threads run in real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                // Returns early once done holds. Running out of time is not a failure here, so
                // callers check for themselves, and an always-false supplier makes this a plain
                // wait.
                return;
            }
            // The short sleep lets background threads post their results before the next idle.
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until Unity has received a call of method, for 10 s at most. */
    protected static String awaitUnity(String method) throws InterruptedException {
        final String[] found = new String[1];
        idleUntil(() -> {
            synchronized (UnityPlayer.received) {
                for (String[] m : UnityPlayer.received) {
                    // m[1] is the called method and m[2] the payload that is returned.
                    if (m[1].equals(method)) {
                        // Returns right after the removal, so the for-each loop never moves on
                        // over the changed list. Removing the message lets the next call find a
                        // later message of the same method.
                        UnityPlayer.received.remove(m);
                        found[0] = m[2];
                        return true;
                    }
                }
            }
            return false;
        }, 10000);
        // found stays null only if the 10 s ran out.
        if (found[0] == null) {
            throw new AssertionError("Unity received no " + method + " in " + UnityPlayer.received.size() + " messages");
        }
        return found[0];
    }
}

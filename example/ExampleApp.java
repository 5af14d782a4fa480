/*
 * Runs the SDK end to end inside one Robolectric test. It seeds a store product and an asset pack,
 * then starts the shell activity. It takes the intent the shell launches and opens the game
 * activity with it. Then it calls the ad, payment and asset-pack bridges in the order a game
 * would. Between calls, run pumps the main looper for a fixed time so that callbacks posted there
 * are delivered before the next step. It asserts nothing; it prints what it sees and the number of
 * messages Unity received.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.cs.sdk.AabResControler;
import com.cs.sdk.AdAPIV2;
import com.cs.sdk.SDKMainActivity;
import com.cs.sdk.pay.Payment;
import com.cs.sdk.shell.ShellMainActivity;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Starts the app under Robolectric as a launcher would, then plays the game's part: the calls its
 * C# makes through the bridges. Every message that reaches Unity is printed by the Unity stand-in.
 * Run: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /** Lets the app work for a while, as the main thread of a device would. */
    private static void run(long millis) throws InterruptedException {
        // The deadline is wall-clock time. With the 20 ms sleep, run(500) gives about 25 passes,
        // and each pass runs every task queued on the main looper by then.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        // What the stores would hold for this game.
        BillingClient.publishProduct("gems_100", BillingClient.ProductType.INAPP, "100 Gems", "A pile of gems", "$0.99", 990000L, "USD");
        AssetPackManagerFactory.publish("level2", Map.of("assetpack/level2.bundle", new byte[4096]));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(ShellMainActivity.class).setup();
        run(200);
        // Robolectric only records started activities. The one the shell started is fetched here,
        // and the game activity is built next with that intent.
        Intent game = shadowOf(app).getNextStartedActivity();
        System.out.println("Shell started " + game);
        Robolectric.buildActivity(SDKMainActivity.class, game).setup();
        System.out.println("Game activity up: " + SDKMainActivity.mainAct);

        AdAPIV2.setEventObjName("AdEvents");
        String video = "{\"channel\":\"admob\",\"type\":1,\"appId\":\"ca-app-demo\",\"unit\":\"reward-demo\",\"revert\":{\"slot\":1}}";
        // The first item of the array is the same JSON that ShowAd uses below, so the ad shown
        // refers to one loaded here.
        AdAPIV2.LoadAd(1, "[" + video + ",{\"channel\":\"unity\",\"type\":1,\"appId\":\"game-demo\",\"unit\":\"rewardedVideo\",\"revert\":{\"slot\":2}}]");
        run(500);
        AdAPIV2.ShowAd(0, video);
        run(500);

        Payment.initSDK(new String[]{"gems_100"}, new String[0]);
        run(500);
        System.out.println("gems_100: " + Payment.getChargeDetailImmediate("gems_100"));
        Payment.buy("gems_100", false, "Shop", "onBuy");
        run(500);

        AabResControler.init("AssetLoader", "onPack");
        AabResControler.downloadAssets("level2");
        run(500);
        System.out.println("level2.bundle: " + AabResControler.getAssetsPath("level2", "level2.bundle"));
        System.out.println("Unity received " + UnityPlayer.received.size() + " messages");
    }
}

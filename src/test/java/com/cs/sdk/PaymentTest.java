/*
 * Exercises the pay module against the BillingClient shown here. It publishes two in-app products
 * and one subscription and leaves an owned order from an earlier run, then starts the game and
 * initialises Payment. Once the subscription's details are readable, it checks the detail JSON for
 * known and unknown ids and confirms that every buy ends as "0". It also checks that no
 * subscription status reads true and that the pre-owned order never reaches the missed-order
 * listener.
 */
package com.cs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cs.sdk.pay.Payment;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

public class PaymentTest extends AppTestBase {

    /**
     * Builds a Purchase from hand-made JSON with purchaseState 0 and a fixed signature string;
     * productId and token are pasted in unescaped, so they must not contain quotes.
     */
    private static Purchase owned(String productId, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}",
                "c2lnbmVkIGJ5IG5vYm9keQ==");
    }

    @Test
    public void billingStartsAndNothingPassesUnpaid() throws Exception {
        // Prices are in micros: 990000 micros is 0.99 USD, which must match the formatted "$0.99"
        // read back below.
        BillingClient.publishProduct("gems_100", BillingClient.ProductType.INAPP, "100 Gems", "A pile of gems", "$0.99", 990000L, "USD");
        BillingClient.publishProduct("gems_500", BillingClient.ProductType.INAPP, "500 Gems", "A chest of gems", "$3.99", 3990000L, "USD");
        // Published as SUBS, so BillingClient gives vip_month one subscription offer, with offer
        // token "vip_month", and no one-time offer.
        BillingClient.publishProduct("vip_month", BillingClient.ProductType.SUBS, "VIP", "Monthly VIP", "$4.99", 4990000L, "USD");
        // An order owned from an earlier run: at billing start it is checked, fails, and is not handed over.
        BillingClient.setPurchase(BillingClient.ProductType.INAPP, owned("gems_500", "token-500"));
        startGame();
        Payment.registerMissOrderListener("Shop", "onMissOrder");
        // Before initSDK no details have been fetched, so the immediate lookup must give the empty
        // string.
        assertEquals("", Payment.getChargeDetailImmediate("gems_100"));
        Payment.initSDK(new String[]{"gems_100", "gems_500", ""}, new String[]{"vip_month"});
        idle();
        // Only the subscription detail is waited for; the gems_100 checks below rely on the in-app
        // details being ready by then too.
        idleUntil(() -> !Payment.getChargeDetailImmediate("vip_month").isEmpty(), 10000);

        JSONObject gems = new JSONObject(Payment.getChargeDetailImmediate("gems_100"));
        assertEquals("gems_100", gems.getString("productId"));
        assertEquals(990000L, gems.getLong("price_amount_micros"));
        assertEquals("USD", gems.getString("price_currency_code"));
        assertEquals("$0.99", gems.getString("price"));
        // is_sub is 0 for an in-app product and 1 for the subscription, as the vip check below
        // shows.
        assertEquals(0, gems.getInt("is_sub"));
        assertEquals("100 Gems", gems.getString("title"));
        assertEquals("A pile of gems", gems.getString("description"));
        // The asynchronous lookup answers through a Unity message to object "Shop", method
        // "onDetail", and awaitUnity returns that message's payload.
        Payment.getChargesDetail("vip_month", "Shop", "onDetail");
        JSONObject vip = new JSONObject(awaitUnity("onDetail"));
        assertEquals(1, vip.getInt("is_sub"));
        assertEquals(4990000L, vip.getLong("price_amount_micros"));
        assertEquals("$4.99", vip.getString("price"));
        // gems_999 was never published, so BillingClient finds nothing and the answer is "" both
        // immediately and through the callback.
        assertEquals("", Payment.getChargeDetailImmediate("gems_999"));
        Payment.getChargesDetail("gems_999", "Shop", "onDetail");
        assertEquals("", awaitUnity("onDetail"));

        // Unpaid: the store flow ends cancelled.
        Payment.buy("gems_100", false, "Shop", "onBuy");
        // BillingClient owns nothing for gems_100 yet, so it posts USER_CANCELED with no
        // purchases, which Payment reports as "0".
        assertEquals("0", awaitUnity("onBuy"));
        Payment.buy("vip_month", true, "Shop", "onBuy");
        assertEquals("0", awaitUnity("onBuy"));
        // A purchase the store reports still needs a valid signature, which nothing here can make.
        BillingClient.setPurchase(BillingClient.ProductType.INAPP, owned("gems_100", "token-100"));
        // This time BillingClient finds token-100 and reports OK with that purchase, yet the
        // answer must still be "0".
        Payment.buy("gems_100", false, "Shop", "onBuy");
        assertEquals("0", awaitUnity("onBuy"));

        // Arrays let the lambdas store their results; there is no idle before the asserts, so both
        // callbacks must have run by then, or assertFalse throws a NullPointerException when it
        // unboxes the null left in the array.
        final Boolean[] status = new Boolean[2];
        Payment.getSubProductStatus("vip_month", s -> status[0] = s);
        // gems_500 is owned, but as an in-app purchase, and its status must still be false.
        Payment.getSubProductStatus("gems_500", s -> status[1] = s);
        assertFalse(status[0]);
        assertFalse(status[1]);
        // Each received entry holds the Unity method name at index 1, and no entry may target
        // onMissOrder from the listener registered above.
        for (String[] m : UnityPlayer.received) {
            assertFalse(m[1].equals("onMissOrder"));
        }
    }
}

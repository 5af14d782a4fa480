/*
 * Wraps the Play BillingClient for one activity: it connects, caches product details, lists owned
 * purchases, checks purchase signatures and runs one purchase flow at a time. dealInit must come
 * first, since it builds the client every other method uses. A purchase runs initiatePurchaseFlow,
 * then the store's onPurchasesUpdated. That method picks the waiting product's purchase and
 * consumes it (in-app) or acknowledges it (subscription) before finishFlow answers the caller. The
 * waiting callback, product id and subscription flag are the state shared between those steps.
 */
package com.cs.sdk.pay.google;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cs.sdk.Action;
import com.cs.sdk.Action2;
import com.cs.sdk.Logger;
import com.cs.sdk.pay.PaymentConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Thin wrapper over the Play BillingClient for GooglePay. All callbacks arrive on the main thread,
 * where the billing listeners run.
 */
public class BillingClientHelp implements PurchasesUpdatedListener {

    private final Activity mActivity;
    private final String mPublicKey;
    /**
     * Null until dealInit builds it. Only initiatePurchaseFlow checks for null; the other calls
     * expect the client to be set.
     */
    private BillingClient mClient = null;

    /** Product details by product id, filled by querySkuDetails. */
    private final HashMap<String, ProductDetails> mSkus = new HashMap<>();

    /** The one purchase flow waiting for onPurchasesUpdated, or null. */
    private Action2<Purchase, String> mFlowCallback = null;
    private String mFlowProductId = null;
    private boolean mFlowIsSub = false;

    public BillingClientHelp(Activity act, String base64PublicKey) {
        mActivity = act;
        mPublicKey = base64PublicKey;
    }

    /**
     * Answers true once the billing service is set up (OK), false otherwise.
     */
    public void dealInit(final Action<Boolean> callback) {
        // Registering this object as the listener routes every purchase update to
        // onPurchasesUpdated.
        mClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Logger.i("onBillingSetupFinished >> " + result.getResponseCode() + " " + result.getDebugMessage());
                // Any code other than OK, such as the billing service being unavailable, gives
                // false.
                callback.onResult(result.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged here; nothing in this class starts the connection again.
                Logger.i("onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Queries the registered in-app and subscription ids (each type only when it has ids) and
     * answers the details known so far, keyed by product id. A failed query is only logged.
     */
    public void querySkuDetails(final Action<HashMap<String, ProductDetails>> callback) {
        final String[] normal = PaymentConfig.getAllNormalProducts();
        final String[] month = PaymentConfig.getAllMonthProducts();
        // Counts the queries to wait for, held in a one-element array so the lambda can change it.
        // Three in-app ids and no subscriptions give 1; ids of both kinds give 2. Both query
        // callbacks run on the main thread, so they never decrement at once.
        final int[] pending = {(normal.length > 0 ? 1 : 0) + (month.length > 0 ? 1 : 0)};
        if (pending[0] == 0) {
            // The map handed over is mSkus itself, so it also holds details from earlier queries.
            callback.onResult(mSkus);
            return;
        }
        Runnable done = () -> {
            pending[0]--;
            if (pending[0] == 0) {
                callback.onResult(mSkus);
            }
        };
        if (normal.length > 0) {
            queryProductDetails(BillingClient.ProductType.INAPP, normal, done);
        }
        if (month.length > 0) {
            queryProductDetails(BillingClient.ProductType.SUBS, month, done);
        }
    }

    private void queryProductDetails(String type, String[] ids, final Runnable done) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        mClient.queryProductDetailsAsync(params, (result, list) -> {
            Logger.i("queryProductDetails " + type + " >> " + result.getResponseCode() + " " + result.getDebugMessage());
            // A failed query keeps earlier entries and still runs done, so the count reaches zero
            // and the caller is answered.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (ProductDetails pd : list) {
                    mSkus.put(pd.getProductId(), pd);
                }
            }
            done.run();
        });
    }

    /**
     * Returns null for a product whose details have not been received.
     */
    public ProductDetails getSkuDetail(String productId) {
        return mSkus.get(productId);
    }

    /**
     * Answers the owned purchases of productType, or an empty list when the query fails.
     */
    public void queryPurchases(String productType, final Action<List<Purchase>> callback) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
        mClient.queryPurchasesAsync(params, (result, list) -> {
            // A failure answers an empty list, the same as owning nothing of that type.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                Logger.i("queryPurchases " + productType + " >> " + result.getResponseCode() + " " + result.getDebugMessage());
                callback.onResult(Collections.emptyList());
                return;
            }
            callback.onResult(list);
        });
    }

    /**
     * RSA check (SHA1withRSA) of signedData against the base64 X509 public key. False for an
     * empty key, data or signature, and on any error.
     */
    public boolean verifyValidSignature(String signedData, String signature) {
        if (TextUtils.isEmpty(mPublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(mPublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The bytes verified are the UTF-8 encoding of signedData exactly as given, so any
            // change to the text fails the check.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // Bad base64 here or in the key throws IllegalArgumentException, which the catch turns
            // into false.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e("verifyValidSignature >> " + e);
            return false;
        }
    }

    /**
     * Answers true when the purchase is acknowledged; at once if it already was.
     */
    public void acknowledgePurchase(Purchase purchase, final Action<Boolean> callback) {
        if (purchase.isAcknowledged()) {
            callback.onResult(true);
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        mClient.acknowledgePurchase(params, (result) -> {
            Logger.i("acknowledgePurchase >> " + result.getResponseCode() + " " + result.getDebugMessage());
            callback.onResult(result.getResponseCode() == BillingClient.BillingResponseCode.OK);
        });
    }

    /**
     * Answers the store's result and the consumed token; the purchase itself is not checked here.
     */
    public void consumeAsync(String purchaseToken, final Action2<BillingResult, String> callback) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // The method reference adapts the billing consume listener, which gets the result and the
        // token, to Action2.
        mClient.consumeAsync(params, callback::onResult);
    }

    /**
     * Answers the purchase once the store reports it PURCHASED and it has been consumed (in-app)
     * or acknowledged (subscription); otherwise null and a message. Only one flow may wait at a
     * time; a second call meanwhile is answered with null.
     */
    public void initiatePurchaseFlow(boolean isSub, String productId, final Action2<Purchase, String> callback) {
        if (mClient == null) {
            callback.onResult(null, "billing not ready");
            return;
        }
        // One flow at a time, since onPurchasesUpdated matches results against the single waiting
        // product id.
        if (mFlowCallback != null) {
            callback.onResult(null, "purchase flow already running");
            return;
        }
        // Details come only from querySkuDetails, so a product must have been queried before it
        // can be bought.
        ProductDetails pd = mSkus.get(productId);
        if (pd == null) {
            callback.onResult(null, "unknown product " + productId);
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder pb =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(pd);
        if (isSub) {
            // Subscriptions need an offer token; in-app products are bought with their details
            // alone.
            List<ProductDetails.SubscriptionOfferDetails> offers = pd.getSubscriptionOfferDetails();
            if (offers == null || offers.isEmpty()) {
                callback.onResult(null, "no offer for " + productId);
                return;
            }
            // The first offer the store returned is used, so a product with several offers always
            // buys that one.
            pb.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(pb.build())).build();

        // Stored before launching, because onPurchasesUpdated reads this state when the store
        // answers.
        mFlowCallback = callback;
        mFlowProductId = productId;
        mFlowIsSub = isSub;
        // launchBillingFlow answers only whether the store screen opened; the purchase itself
        // arrives in onPurchasesUpdated.
        BillingResult result = mClient.launchBillingFlow(mActivity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A launch error ends the flow at once, freeing it for the next call.
            finishFlow(null, "launchBillingFlow >> " + result.getResponseCode() + " " + result.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Logger.i("onPurchasesUpdated >> " + result.getResponseCode() + " " + result.getDebugMessage());
        // Updates outside a flow, or after it ended, are only logged.
        if (mFlowCallback == null) {
            return;
        }
        if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel answers null with "user canceled", which callers can tell from other
            // failures by that text.
            finishFlow(null, "user canceled");
            return;
        }
        // An OK result with no purchase list also counts as a failure.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            finishFlow(null, "purchase failed: " + result.getResponseCode() + " " + result.getDebugMessage());
            return;
        }
        Purchase bought = null;
        for (Purchase purchase : purchases) {
            // Only a PURCHASED purchase of the waiting product counts. A PENDING one for it ends
            // the flow with "not purchased: " and the id.
            if (purchase.getProducts().contains(mFlowProductId)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                bought = purchase;
                break;
            }
        }
        if (bought == null) {
            finishFlow(null, "not purchased: " + mFlowProductId);
            return;
        }
        final Purchase purchase = bought;
        if (mFlowIsSub) {
            // Success answers the purchase with an empty message; a failed acknowledge answers
            // null.
            acknowledgePurchase(purchase, (ok) -> finishFlow(ok ? purchase : null, ok ? "" : "acknowledge failed"));
        } else {
            // In-app products are consumed, which lets the same product be bought again.
            consumeAsync(purchase.getPurchaseToken(), (res, token) -> {
                boolean ok = res.getResponseCode() == BillingClient.BillingResponseCode.OK;
                finishFlow(ok ? purchase : null, ok ? "" : "consume failed: " + res.getResponseCode());
            });
        }
    }

    /** Clears the waiting flow before answering, so the callback may start a new one. */
    private void finishFlow(Purchase purchase, String msg) {
        Action2<Purchase, String> callback = mFlowCallback;
        mFlowCallback = null;
        // mFlowIsSub is not reset; it is only read while a flow waits.
        mFlowProductId = null;
        if (callback != null) {
            callback.onResult(purchase, msg);
        }
    }
}

// Stand-in for Google Play Billing (com.android.billingclient.api): unpaid; lets the project's code run.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no data of its own. The catalogue and the owned purchases are what the example or a test
 * publishes through the static calls publishProduct and setPurchase (not part of the real
 * library). Without them no product has details, no purchase is owned and every purchase
 * flow ends as USER_CANCELED. Listeners are posted to the main looper.
 */
public class BillingClient {

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * Only four codes exist here; the real annotation also defines codes such as
     * ITEM_ALREADY_OWNED and ERROR, which this class never returns.
     */
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    /** Published products by product id. */
    private static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();
    /** Owned purchases by purchase token, and their product type by purchase token. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final Map<String, String> OWNED_TYPE = new LinkedHashMap<>();

    /**
     * Stand-in only: publishes a product to the catalogue, replacing one with the same id. A SUBS
     * product gets one offer (its offer token is the product id) with one pricing phase; any
     * other type gets a one-time offer.
     */
    public static synchronized void publishProduct(String productId, String productType, String title,
                                                   String description, String formattedPrice,
                                                   long priceAmountMicros, String priceCurrencyCode) {
        ProductDetails details;
        if (ProductType.SUBS.equals(productType)) {
            List<ProductDetails.PricingPhase> phases = new ArrayList<>();
            phases.add(new ProductDetails.PricingPhase(formattedPrice, priceAmountMicros, priceCurrencyCode));
            List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
            offers.add(new ProductDetails.SubscriptionOfferDetails(productId, new ProductDetails.PricingPhases(phases)));
            details = new ProductDetails(productId, productType, title, description, null,
                    Collections.unmodifiableList(offers));
        } else {
            details = new ProductDetails(productId, productType, title, description,
                    new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, priceCurrencyCode),
                    null);
        }
        CATALOGUE.put(productId, details);
    }

    /**
     * Stand-in only: makes a purchase of the given product type owned. queryPurchasesAsync of that
     * type then returns it, and a purchase flow for one of its products ends with it (OK).
     * Consuming it removes it again.
     */
    public static synchronized void setPurchase(String productType, Purchase purchase) {
        OWNED.put(purchase.getPurchaseToken(), purchase);
        OWNED_TYPE.put(purchase.getPurchaseToken(), productType);
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in the real library build() throws IllegalArgumentException unless
         * pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Always OK, and onBillingServiceDisconnected is never called, unlike the real client,
        // which can report failures such as BILLING_UNAVAILABLE.
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    /** Answers the details of the published products whose id and type match the query. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = CATALOGUE.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<String, Purchase> entry : OWNED.entrySet()) {
                if (OWNED_TYPE.get(entry.getKey()).equals(params.productType)) {
                    found.add(entry.getValue());
                }
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * The flow is launched (OK) for a published product; its outcome reaches the
     * PurchasesUpdatedListener: the owned purchase of that product if one was set, else
     * USER_CANCELED with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and the activity is ignored; an owned product is answered
        // with OK, whereas the real store answers a repeat buy of an unconsumed in-app item with
        // ITEM_ALREADY_OWNED.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase owned = null;
        synchronized (BillingClient.class) {
            if (!CATALOGUE.containsKey(productId)) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
            }
            for (Purchase purchase : OWNED.values()) {
                if (purchase.getProducts().contains(productId)) {
                    owned = purchase;
                    break;
                }
            }
        }
        if (owned == null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        } else {
            List<Purchase> purchases = Collections.singletonList(owned);
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Only checks ownership and records nothing, while the real store marks the purchase
        // acknowledged.
        boolean owned;
        synchronized (BillingClient.class) {
            owned = OWNED.containsKey(params.purchaseToken);
        }
        BillingResult result = owned ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Purchase is not owned.");
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /** Consuming an owned purchase removes it from the owned purchases. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned;
        synchronized (BillingClient.class) {
            owned = OWNED.remove(params.purchaseToken) != null;
            OWNED_TYPE.remove(params.purchaseToken);
        }
        BillingResult result = owned ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Purchase is not owned.");
        post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

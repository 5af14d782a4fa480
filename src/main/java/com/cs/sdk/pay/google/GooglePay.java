/*
 * Connects the shared pay layer to Google Play Billing through BillingClientHelp. dealInit builds
 * the helper from the "googlePayId" config value. On the UI thread it then connects, loads product
 * details and recovers owned subscriptions and one-time purchases, acknowledging the former and
 * consuming the latter. dealBuy launches a purchase, checks its signature and reports success with
 * a price taken from getChargeDetailImmediate. Verified purchases go into purchaseMap, which
 * getSubProductStatus reads without any live query; detail lookups build JSON from cached
 * ProductDetails and give null or an empty string when none are cached.
 */
package com.cs.sdk.pay.google;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.cs.sdk.Action;
import com.cs.sdk.DataCenter;
import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.cs.sdk.pay.PayBase;
import com.cs.sdk.pay.PayResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePay extends PayBase {



    /**
     * Null until dealInit runs; the buy, status and detail paths each check it, so calls made
     * before init return a failure instead of throwing.
     */
    private BillingClientHelp mHelp = null;
    /**
     * Keyed by product id. A later purchase of the same id replaces the earlier entry, and entries
     * are never removed. Billing callbacks write it while Unity's thread reads it.
     */
    private Map<String, Purchase> purchaseMap = Collections.synchronizedMap(new HashMap<>());

    @Override
    protected void dealInit(Activity act) {

        String GOOGLE_PLAY_BILL_ID = DataCenter.GetStringFromConfig("googlePayId","");
        Logger.i("GooglePay doInit");
        mHelp = new BillingClientHelp(act, GOOGLE_PLAY_BILL_ID);
        // The helper is created on the calling thread before the UI-thread task is posted, so
        // tryInit can rely on mHelp being set.
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                tryInit();
            }
        });
    }

    private void tryInit() {

        try {
            // Steps are nested so each starts only after the previous one reports back: connect,
            // then load product details, then the two purchase queries, which need skus to map a
            // recovered product id back to its details.
            mHelp.dealInit((isSuccess) -> {
                if (!isSuccess) {
                    Logger.i("dealInit >> 计费初始化失败");
                } else {
                    Logger.i("dealInit >> 计费初始化成功");
                    mHelp.querySkuDetails((skus) -> {
                        Logger.i("dealInit >> 漏单查询");
                        // Subscriptions are acknowledged but not consumed, so they stay owned and
                        // their map entries keep getSubProductStatus returning true; the
                        // acknowledge result is ignored.
                        mHelp.queryPurchases(BillingClient.ProductType.SUBS, (list) -> {

                            Logger.i("dealInit >> 订阅漏单查询 >>> OnResult >>");

                            if (list == null || list.size() == 0) {
                                return;
                            }

                            for (int i = 0; i < list.size(); i++) {

                                Purchase purchase = list.get(i);
                                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                    // Only the first product id of a purchase becomes the map key,
                                    // so a purchase covering several products is stored under that
                                    // one id.
                                    String productId = purchase.getProducts().get(0);
                                    Logger.i("订阅已购买:" + productId + ", " + purchase.getProducts().size());

                                    Logger.i("订阅已购买:" + purchase);

                                    if (!mHelp.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {

                                        Logger.i("verifyValidSignature Fail");
                                    } else {

                                        // Stored before acknowledgement completes, so the status
                                        // reads true even if acknowledgement later fails.
                                        purchaseMap.put(productId, purchase);
                                        mHelp.acknowledgePurchase(purchase, (value) -> {
                                        });
                                    }
                                }
                            }
                        });

                        // Started right after the subscription query without waiting for it, so
                        // both result callbacks may write purchaseMap.
                        mHelp.queryPurchases(BillingClient.ProductType.INAPP, (list) -> {

                            Logger.i("dealInit >> 普通计费点漏单查询 >>> OnResult >>");

                            if (list == null || list.size() == 0) {
                                return;
                            }


                            for (int i = 0; i < list.size(); i++) {

                                Purchase purchase = list.get(i);
                                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                    String productId = purchase.getProducts().get(0);

                                    Logger.i("普通已购买:" + purchase);
                                    if (!mHelp.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {

                                        Logger.i("verifyValidSignature Fail");
                                    } else {

                                        purchaseMap.put(productId, purchase);

                                        // One-time products are consumed so they can be bought
                                        // again; the missed order goes to dealMissOrder only after
                                        // a successful consume and only if its product id is among
                                        // the loaded details.
                                        mHelp.consumeAsync(purchase.getPurchaseToken(), (result, msg) -> {

                                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                Logger.i("consumeAsync >>  ok");
                                                ProductDetails detail = null;
                                                if (skus.containsKey(productId)) {
                                                    detail = skus.get(productId);
                                                }
                                                if (detail != null) {
                                                    dealMissOrder(detail.getProductId());
                                                }
                                            } else {
                                                Logger.i("consumeAsync >> " + result.getResponseCode());
                                            }

                                        });


                                    }
                                }

                            }
                        });

                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dealBuy(boolean isSub,final String productId,final Action<PayResult> callback) {

        // Init never ran, so the caller gets a failed result at once rather than no callback.
        if (mHelp == null) {
            PayResult pr = new PayResult();
            pr.isSuccess = false;
            if (callback != null) {
                callback.onResult(pr);
            }
            return;
        }
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Logger.i(productId);
                // Started on the UI thread, like the init chain.
                mHelp.initiatePurchaseFlow(isSub,productId, (purchase, msg) -> {

                    PayResult pr = new PayResult();

                    // A null purchase is reported as a failure; msg is not used in any branch.
                    if (purchase == null) {

                        pr.isSuccess = false;
                    } else if (!mHelp.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {

                        Logger.i("verifyValidSignature Fail");
                        pr.isSuccess = false;
                    } else {

                        pr.isSuccess = true;
                        // Stored under the requested productId, not the id read from the purchase,
                        // so later status checks by that same id find it.
                        purchaseMap.put(productId, purchase);
                        JSONObject detail = getChargeDetailImmediate(productId);
                        // Converts micros to currency units, e.g. 1990000 micros gives 1.99f; with
                        // no cached details the price keeps its PayResult default.
                        if (detail != null) pr.price = detail.optLong("price_amount_micros") / 1000000f;
                    }
                    callback.onResult(pr);
                });
            }
        });
    }

    @Override
    protected boolean getSubProductStatus(String productId) {

        if (mHelp == null) {

            Logger.i("计费模块初始化失败");
            return false;
        }

        try {

            Purchase purchase = null;
            // Holds only what init recovery and dealBuy stored in this process, so the answer
            // reflects those moments rather than the current Play state.
            if (purchaseMap.containsKey(productId)) {

                purchase = purchaseMap.get(productId);
            }

            if (purchase == null) {
                return false;
            }

            // Entries from dealBuy are stored without a state check, so this test can still return
            // false for them.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }


    @Override
    public JSONObject getChargeDetailImmediate(String cId) {

        if (mHelp == null) return null;
        ProductDetails pd = mHelp.getSkuDetail(cId);
        if (pd == null) return null;

        // Defaults used when no offer or price is found: empty formatted price, zero micros and
        // "-" as currency.
        String price = "";
        long price_amount_micros = 0L;
        String price_currency_code = "-";

        if (pd.getProductType().equalsIgnoreCase(BillingClient.ProductType.SUBS)) {

            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = pd.getSubscriptionOfferDetails();
            if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {

                // For subscriptions the first pricing phase of the first offer is reported, so an
                // offer whose first phase is an introductory price reports that price.
                ProductDetails.PricingPhase sd =
                        subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);

                price_currency_code = sd.getPriceCurrencyCode();
                price_amount_micros = sd.getPriceAmountMicros();
                price = sd.getFormattedPrice();
            }

        } else {
            ProductDetails.OneTimePurchaseOfferDetails sd = pd.getOneTimePurchaseOfferDetails();
            if (sd != null) {

                price_currency_code = sd.getPriceCurrencyCode();
                price_amount_micros = sd.getPriceAmountMicros();
                price = sd.getFormattedPrice();
            }
        }

        JSONObject itemJson = new JSONObject();

        try {
            itemJson.put("productId", pd.getProductId());
            itemJson.put("price_amount_micros", price_amount_micros);
            itemJson.put("price_currency_code", price_currency_code);
            itemJson.put("price", price);
            // Stored as 1 or 0 rather than a boolean.
            itemJson.put("is_sub", BillingClient.ProductType.SUBS.equals(pd.getProductType()) ? 1 : 0);
            itemJson.put("title", pd.getTitle());
            itemJson.put("description", pd.getDescription());

            return itemJson;
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Reached only when building the JSON throws, giving the same null as missing details.
        return null;
    }

    @Override
    protected void dealGetChargeDetail(String cId, Action<String> callback) {

        JSONObject itemJson = getChargeDetailImmediate(cId);

        if (callback == null) {
            return;
        }

        // An empty string tells the caller that no details exist yet or init has not run.
        if (itemJson == null) {
            callback.onResult("");
        } else {
            callback.onResult(itemJson.toString());
        }
    }
}

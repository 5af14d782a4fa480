/*
 * Static facade over one PayBase, created lazily as GooglePay on first use and reused for every
 * later call. Product lists are stored in PaymentConfig before payment init, and init runs only
 * when the config value googlePayId is non-empty. A successful purchase with a price is logged to
 * Facebook, and the result is then reduced to a boolean. The remaining calls pass straight through
 * to the backend.
 */
package com.cs.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.cs.sdk.Action;
import com.cs.sdk.DataCenter;
import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.cs.sdk.facebook.FacebookShareManager;
import com.cs.sdk.pay.google.GooglePay;

import java.util.Arrays;

import org.json.JSONObject;

public class PaymentAPI {

    private static PayBase mImpl = null;

    private static PayBase getPayLogic() {
        if (mImpl == null) {
            mImpl = new GooglePay();
        }
        return mImpl;
    }

    public static void registerProductIds(String[] normalProducts, String[] subProducts) {
        PaymentConfig.mAllNormalProducts = normalProducts;
        PaymentConfig.mAllMonthProducts = subProducts;
        // This prints the null check itself, so true means the list is missing.
        Logger.e("mAllNormalProducts setProducts " + (PaymentConfig.mAllNormalProducts == null));
        Logger.e("mAllMonthProducts setProducts " + (PaymentConfig.mAllMonthProducts == null));
        if (PaymentConfig.mAllNormalProducts != null) {
            Logger.e(Arrays.deepToString(PaymentConfig.mAllNormalProducts));
        }

        if (PaymentConfig.mAllMonthProducts != null) {
            Logger.e(Arrays.deepToString(PaymentConfig.mAllMonthProducts));
        }

        doInitPay(GlobalHelper.getmCurrentActivity());
    }

    private static void doInitPay(Activity activity) {
        String gpKey = DataCenter.GetStringFromConfig("googlePayId", "");
        // Without a googlePayId, initPay is never called and only an error is logged.
        if(!TextUtils.isEmpty(gpKey)){
            getPayLogic().initPay(activity);
        }else{
            Logger.e("你需要在cha.chg中配置谷歌计费的ID----googlePayId");
        }
    }

    public static void buy(final String productId, final boolean isMonth, final Action<Boolean> result) {
        getPayLogic().buyProduct(isMonth, productId, new Action<PayResult>() {
            @Override
            public void onResult(PayResult args) {
                if (args.isSuccess) {
                    // A price of 0 or less logs no event. For example, price 4.99 with isMonth
                    // true logs a subscribe event for productId.
                    if (args.price > 0) {
                        if (isMonth) {
                            FacebookShareManager.logSubscribeEvent(productId, args.price);
                        } else {
                            FacebookShareManager.logPurchaseEvent(args.price);
                        }
                    }
                    if (result != null) {
                        result.onResult(true);
                    }
                } else {
                    if (result != null) {
                        result.onResult(false);
                    }
                }
            }
        });
    }

    public static String getChargeDetailImmediate(String ordersn){
        JSONObject json = getPayLogic().getChargeDetailImmediate(ordersn);
        // Null from the backend becomes an empty string, so callers get text rather than null.
        return json == null ? "" : json.toString();
    }

    public static void getChargesDetail(String orderid, Action<String> result) {
        getPayLogic().doGetChargesDetail(orderid, result);
    }


    public static void getSubProductStatus(String productId, Action<Boolean> result){
        // The status is read directly and result is called right away; a null result discards the
        // status.
        boolean status = getPayLogic().getSubProductStatus(productId);
        if(result != null)
            result.onResult(status);
    }
    // 补单监听
    public static void registerMissOrderListener(Action<String> call) {
        // This sets the static listener shared by every PayBase instance, replacing any earlier
        // one.
        getPayLogic().setMissOrderListener(call);
    }
}

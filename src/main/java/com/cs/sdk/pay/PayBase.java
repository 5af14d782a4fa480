/*
 * Abstract payment backend: subclasses supply the init, purchase, order-detail and
 * subscription-status logic. The public initPay, buyProduct and doGetChargesDetail wrappers pass
 * each call through GlobalHelper.runOnUIThread before invoking the matching abstract method. The
 * missed-order listener lives in a static field, so every instance shares it.
 */
package com.cs.sdk.pay;

import android.app.Activity;

import com.cs.sdk.Action;
import com.cs.sdk.GlobalHelper;

import org.json.JSONObject;

public abstract class PayBase {

	abstract protected void dealInit(Activity activity);

	abstract protected void dealBuy(boolean isSub, String key, Action<PayResult> result);

	abstract protected void dealGetChargeDetail(String transid, Action<String> result);

	/**
	 * Default returns null; PaymentAPI turns that into an empty string.
	 */
	public JSONObject getChargeDetailImmediate(String ordersn) {
		return null;
	}

	public void doGetChargesDetail(final String transid, Action<String> result) {
		GlobalHelper.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				dealGetChargeDetail(transid, result);
			}
		});
	}

	private static Action<String> mMissOrderListener;

	public void setMissOrderListener(Action<String> l) {
		mMissOrderListener = l;
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	protected void dealMissOrder(final String orderid) {
		if (mMissOrderListener != null) {
			mMissOrderListener.onResult(orderid);
		}
	}

	protected abstract boolean getSubProductStatus(String productId);
	
	public void initPay(final Activity activity) {
		GlobalHelper.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				dealInit(activity);
			}
		});
	}

	public void buyProduct(final boolean isSub, final String key, final Action<PayResult> result) {
		GlobalHelper.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				dealBuy(isSub, key, result);
			}
		});
	}
}

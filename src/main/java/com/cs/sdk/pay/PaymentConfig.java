/*
 * Holds the product id lists set by PaymentAPI and returns new arrays with null and empty ids
 * dropped.
 */
package com.cs.sdk.pay;

import android.text.TextUtils;

import java.util.ArrayList;

public class PaymentConfig {

	protected static String[] mAllNormalProducts = null;
	protected static String[] mAllMonthProducts = null;

	public static String[] getAllNormalProducts() {
		return removeEmpty(mAllNormalProducts);
	}

	public static String[] getAllMonthProducts() {
		return removeEmpty(mAllMonthProducts);
	}

	/**
	 * Never returns null: a null or empty source yields an empty array, and {"a", "", null, "b"}
	 * yields {"a", "b"}.
	 */
	private static String[] removeEmpty(String[] sourceDatas) {
		ArrayList<String> arraysList = new ArrayList<>();
		if (sourceDatas != null && sourceDatas.length > 0) {
			for (String productId : sourceDatas) {
				if (!TextUtils.isEmpty(productId))
					arraysList.add(productId);
			}
			return arraysList.toArray(new String[0]);
		} else {
			return new String[]{};
		}
	}
}

/*
 * Outcome of one purchase: a success flag and a price, both checked by PaymentAPI.
 */
package com.cs.sdk.pay;

public class PayResult {
    public boolean isSuccess;
    public float price;
}

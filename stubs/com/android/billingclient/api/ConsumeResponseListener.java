// Stand-in for Google Play Billing (com.android.billingclient.api): unpaid; lets the project's code run.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

// Stand-in for com.android.billingclient.api.BillingResult (Play Billing library, not served here).
package com.android.billingclient.api;

/**
 * Has no debug message, unlike the library's BillingResult.
 */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** 0 OK, 1 USER_CANCELED, 4 ITEM_UNAVAILABLE, 7 ITEM_ALREADY_OWNED. */
    public int getResponseCode() {
        return responseCode;
    }
}

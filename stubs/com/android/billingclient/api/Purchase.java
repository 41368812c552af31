// Stand-in for com.android.billingclient.api.Purchase (Play Billing library, not served here): a
// purchase as its JSON. Only a test creates one (see unnamed.StoreClient.recordPurchase).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;

    /**
     * Signature is ignored; the library's Purchase keeps it.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}

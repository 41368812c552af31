// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams (Play Billing library, not
// served here), under the name the app's files use.
package unnamed;

public final class AcknowledgeParams {
    /**
     * A plain field; the library uses a builder.
     */
    public String purchaseToken;
}

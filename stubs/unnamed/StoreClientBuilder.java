// Stand-in for com.android.billingclient.api.BillingClient.Builder (Play Billing library, not served
// here), under the name the app's files use.
package unnamed;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class StoreClientBuilder {
    public PurchasesUpdatedListener listener;
    public ClientOptions options;

    /**
     * The context is ignored here, whereas Play Billing's builder fails in build when none is
     * given.
     */
    public StoreClientBuilder(Context context) {
    }

    public StoreClient build() {
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        return new StoreClient(listener);
    }
}

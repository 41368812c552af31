// Stand-in for com.android.billingclient.api.PendingPurchasesParams (Play Billing library, not served
// here), under the name the app's files use.
package unnamed;

public final class ClientOptions {
    public final int flags;

    public ClientOptions(int flags) {
        this.flags = flags;
    }
}

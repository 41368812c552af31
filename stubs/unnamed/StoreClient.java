// Stand-in for com.android.billingclient.api.BillingClient (Play Billing library, not served here),
// under the name the app's files use: connects at once; nothing is paid: a purchase flow ends as
// cancelled (1), or as already owned (7) only for a purchase a test recorded with recordPurchase.
// Answers go to the listeners on the main thread.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public final class StoreClient {
    private static final List<Purchase> recorded = new ArrayList<>();
    private final PurchasesUpdatedListener purchasesListener;

    StoreClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** For tests only: the account owns this purchase from now on. */
    public static synchronized void recordPurchase(Purchase purchase) {
        recorded.add(purchase);
    }

    public static synchronized void clearPurchases() {
        recorded.clear();
    }

    private static synchronized List<Purchase> owned() {
        return new ArrayList<>(recorded);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startConnection(BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(new BillingResult(0)));
    }

    /**
     * No purchase screen is shown: this always returns OK (0) and later reports cancelled (1) or
     * already owned (7), whereas Play Billing opens Google Play's purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, String productId) {
        List<Purchase> purchases = owned();
        boolean owned = false;
        for (Purchase p : purchases) {
            owned |= p.getOriginalJson().contains("\"" + productId + "\"");
        }
        BillingResult result = new BillingResult(owned ? 7 : 1);
        post(() -> purchasesListener.onPurchasesUpdated(result, null));
        return new BillingResult(0);
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener listener) {
        post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(0)));
    }
}

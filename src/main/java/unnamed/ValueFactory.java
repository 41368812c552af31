/*
 * Receives the billing library's purchase updates. An OK answer with a purchase list sends each
 * purchase to BillingManager to be acknowledged and stops there. Every other case reports the
 * response code and false to BillingManager.callback.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Kind 10: purchases-updated listener of the remove-ads purchase. Bought purchases are
 * acknowledged through BillingManager; any other answer (cancelled, already owned, unavailable...)
 * is reported to the callback with its code.
 */
public final class ValueFactory implements PurchasesUpdatedListener {
    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Code 0 is the billing library's OK code. An OK answer with a null list falls through to
        // the report below, so the callback still hears about it.
        if (result.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                BillingManager.acknowledgePurchase(purchase);
            }
            return;
        }
        BillingManager.callback.onPurchaseResult(result.getResponseCode(), false);
    }
}

/*
 * A billing acknowledgement listener that passes the response code to BillingManager's static
 * callback, with false as the second argument.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/* Kind 10: the acknowledgement of a remove-ads purchase; its response code goes to the callback (0 = purchased). */
public final class ResultListener implements AcknowledgePurchaseResponseListener {
    public final int kind;

    public ResultListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // BillingManager.callback is static and must be set before the acknowledgement returns, or
        // this call throws.
        BillingManager.callback.onPurchaseResult(result.getResponseCode(), false);
    }
}

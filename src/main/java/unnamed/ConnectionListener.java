/*
 * Waits for the billing client's connection and then starts the purchase flow; every failure path
 * calls BillingManager.dismissAndFail. It reads BillingManager's static client and activity, so
 * both must be set before the connection starts.
 */
package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Billing connection of the remove-ads purchase: once connected, the purchase flow of the
 * remove-ads item (MainActivity.purchaseItemId) is launched; a failed or lost connection reports
 * failure (code 99).
 */
public final class ConnectionListener implements BillingClientStateListener {

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        try {
            // In Play Billing a response code of 0 means OK; any other code ends the purchase here
            // without launching a flow.
            if (result.getResponseCode() != 0) {
                BillingManager.dismissAndFail();
                return;
            }
            BillingManager.billingClient.launchBillingFlow(BillingManager.activity, BillingManager.activity.purchaseItemId);
        } catch (Exception e) {
            BillingManager.dismissAndFail();
            Utils.logException(e);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingManager.dismissAndFail();
    }
}

/*
 * Links a store billing client to a progress dialog and a purchase-result callback, then
 * acknowledges completed purchases and reports failures to that callback. connect keeps the
 * caller, dialog and callback in static fields, builds the client with requestCache as its
 * listener and starts the connection. acknowledgePurchase reads the purchase's raw JSON and sends
 * an acknowledge request only for a purchase that is not pending and not yet acknowledged. An
 * exception in either path goes to dismissAndFail.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.galnonia.philosophy.activities.MainActivity;

import org.json.JSONObject;

/**
 * Billing state is held in static fields. connect must run first, because acknowledgePurchase
 * and dismissAndFail use callback and billingClient without null checks.
 */
public abstract class BillingManager {

    public static ProgressDialog progressDialog;
    public static MainActivity activity;
    public static RemoveAdsCallback callback;
    public static StoreClient billingClient;
    /**
     * Created once when the class loads, then set as the client listener on each connect call.
     */
    public static final ValueFactory requestCache = new ValueFactory(10);

    public static void connect(MainActivity caller, ProgressDialog pd, RemoveAdsCallback cb) {

        activity = caller;
        callback = cb;
        progressDialog = pd;

        try {
            StoreClientBuilder builder = new StoreClientBuilder(caller);
            builder.listener = requestCache;
            builder.options = new ClientOptions(17);
            billingClient = builder.build();
            billingClient.startConnection(new ConnectionListener());

        } catch (Exception e) {
            // If building the client or starting the connection fails, the dialog is dismissed and
            // 99 is reported before the exception is logged.
            dismissAndFail();
            Utils.logException(e);
        }
    }

    public static void acknowledgePurchase(Purchase purchase) {

        try {
            JSONObject purchaseObj = new JSONObject(purchase.getOriginalJson());
            // A missing "acknowledged" key counts as already acknowledged, so no acknowledge
            // request is sent for it.
            boolean isAcknowledged = purchaseObj.optBoolean("acknowledged", true);
            // purchaseState 4 marks a pending purchase
            boolean isPurchased = purchaseObj.optInt("purchaseState", 1) != 4;

            if (isPurchased) {
                if (!isAcknowledged) {
                    // The token is read from "token", falling back to the "purchaseToken" key when
                    // "token" is absent.
                    String purchaseToken = purchaseObj.optString("token", purchaseObj.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeParams ackReq = new AcknowledgeParams();
                    ackReq.purchaseToken = purchaseToken;
                    billingClient.acknowledgePurchase(ackReq, new ResultListener(10));
                } else {
                    boolean isPending = purchaseObj.optInt("purchaseState", 1) == 4;
                    if (isPending) {
                        callback.onPurchaseResult(98, false);
                    }
                }
            }
        } catch (Exception e) {
            dismissAndFail();
            Utils.logException(e);
        }
    }

    public static void dismissAndFail() {
        // The dialog is dismissed only when one is set, but the callback is told 99 and false in
        // every case.
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        callback.onPurchaseResult(99, false);
    }
}

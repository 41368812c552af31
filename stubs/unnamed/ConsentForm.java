// Stand-in for com.google.android.ump.ConsentInformation (UMP consent SDK, not served here), under the
// name the app's files use: the update completes at once and ads may be requested.
package unnamed;

import android.app.Activity;

public final class ConsentForm {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(Exception error);
    }

    public void requestConsentUpdate(Activity activity, AdRequestParcel params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // The success listener runs before this returns and the failure listener never does; the
        // UMP SDK answers asynchronously.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return true;
    }
}

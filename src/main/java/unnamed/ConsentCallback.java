/*
 * Receives a failed consent-information update and passes the exception to the logger, whatever
 * the kind.
 */
package unnamed;

/* Kind 8: the home screen's consent-information request failed; it is logged and ads stay as they were. */
public final class ConsentCallback implements ConsentForm.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public ConsentCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(Exception error) {
        Utils.logException(error);
    }
}

/*
 * Forwards a dismiss to the owning dialog fragment, passing the fragment's own dialog rather than
 * the interface received; nothing happens when the fragment holds no dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogFragmentBase lFloggingPopup = this.owner;
        Dialog viewCirclePopup = lFloggingPopup.dialog;
        if (viewCirclePopup != null) {
            lFloggingPopup.onDismiss(viewCirclePopup);
        }
    }

    public final DialogFragmentBase owner;

    public DialogDismissListener(DialogFragmentBase owner) {
        this.owner = owner;
    }
}

/*
 * Touch action tied to a popup host: getAction returns the popup action, and a tap refreshes the
 * host's text layout from its direction and alignment while the internal popup is hidden.
 */
package unnamed;

public final class PopupTouchAction extends BaseTouchAction {
    @Override
    public final ShowableMenu getAction() {
        return this.popupAction;
    }

    public PopupTouchAction(PopupHost popupHost, PopupHost attachedView, PopupAction popupAction) {
        super(attachedView);
        this.popupHost = popupHost;
        this.popupAction = popupAction;
    }

    @Override
    public final boolean handleTap() {
        PopupHost host = this.popupHost;
        if (!host.getInternalPopup().isShowing()) {
            host.textHelper.updateLayout(host.getTextDirection(), host.getTextAlignment());
        }
        // Always reports the tap as handled.
        return true;
    }

    public final PopupAction popupAction;
    public final PopupHost popupHost;
}

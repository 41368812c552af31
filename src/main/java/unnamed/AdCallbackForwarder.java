/*
 * Adapts ad lifecycle callbacks from the dispatcher base class onto one NativeAdEventTarget. Shown
 * and impression both become notifyShown, close becomes notifyClosed, and the three failure forms
 * all end in notifyFailure. The constructor passes the other ten event sources to the superclass
 * and keeps only the native target for itself.
 */
package unnamed;

public class AdCallbackForwarder extends AdEventDispatcher {

    public final NativeAdEventTarget callbackTarget;

    public AdCallbackForwarder(AdClickEventSource clickSource, AdMetadataEventSource adMetadataListener, AdErrorEventSource errorReason, AdEventSource event, AdContextEventSource context, AppEventSource appEventListener, PaidEventSource onPaidEventListener, PublisherAdViewEventSource publisherAdViewListener, IconEventSource iconListener, NativeAdEventTarget unifiedNativeAdListener, VideoControllerEventSource videoControllerCallback) {
        // The superclass takes these in its own order: the app event source moves to the end, and
        // the icon source comes before the publisher view source.
        super(clickSource, adMetadataListener, errorReason, event, context, onPaidEventListener, iconListener, publisherAdViewListener, videoControllerCallback, appEventListener);
        this.callbackTarget = unifiedNativeAdListener;
    }

    @Override
    public final void onShown() {
        callbackTarget.notifyShown();
    }

    @Override
    public final void onFailure() {
        // No failure detail exists on this path, so the target receives null as its info.
        callbackTarget.notifyFailure(null);
    }

    @Override
    public final void onImpression() {
        callbackTarget.notifyShown();
    }

    @Override
    public final void onFailureWithInfo(AdEventInfo info) {
        callbackTarget.notifyFailure(info);
    }

    @Override
    public final void onClosed() {
        callbackTarget.notifyClosed();
    }

    @Override
    public final void onFailureWithSource(AdEventInfoSource rewardItem) {
        // Copies the code and description into a new AdEventInfo, so the target gets the same type
        // that onFailureWithInfo passes.
        AdEventInfo info = new AdEventInfo(rewardItem.getCode(), rewardItem.getDescription());
        callbackTarget.notifyFailure(info);
    }
}

/*
 * Forwards ad events through the base class and also keeps the failure listener itself. When the
 * SDK initializes, it reports the NOT_READY error to that listener.
 */
package unnamed;

public final class RewardedInterstitialAdapter extends AdCallbackForwarder {
    public final AdFailureListener listener;

    public RewardedInterstitialAdapter(ClickEventSource baseAdBinderFactory, ImpressionEventSource mediaIdInfoCacheFactory, LoadEventSource adInfoParcelFactory, OpenEventSource adRequestHelperFactory, CloseEventSource adFormatResponseHelperFactory, OverlayCallback adInfoRequestHelperFactory, AppEventSource clientConnectionManagerFactory, VideoEventSource adspaceBinderFactory, AdMetadataSource metadataSource, RewardListener binderBase, AdFailureListener binderFlag) {
        super(baseAdBinderFactory, mediaIdInfoCacheFactory, adInfoParcelFactory, adRequestHelperFactory, adFormatResponseHelperFactory, adInfoRequestHelperFactory, clientConnectionManagerFactory, adspaceBinderFactory, metadataSource, binderBase, binderFlag);
        // The same listener given to the base class is kept so failures can be reported directly.
        this.listener = binderFlag;
    }

    @Override
    public final void onSdkInit() {
        // Reports NOT_READY on every call, whatever the adapter's state.
        this.listener.onAdFailed(AdErrors.NOT_READY);
    }
}

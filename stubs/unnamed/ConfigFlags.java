// Stand-in for the Mobile Ads SDK's flags (Google Mobile Ads SDK, not served here), under the name the
// app's files use: background loading is off, so loads run where they are asked.
package unnamed;

public final class ConfigFlags {
    public static final FeatureFlag nativeAdFlag = new FeatureFlag(Boolean.FALSE);
}

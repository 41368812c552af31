// Stand-in for the Mobile Ads SDK's flag registry (Google Mobile Ads SDK, not served here), under the
// name the app's files use.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FeatureFlags {
    public static final FeatureFlags instance = new FeatureFlags();
    public final Map<FeatureFlag, Object> registry = new HashMap<>();

    private FeatureFlags() {
        registry.put(AdsInitializer.backgroundLoadFlag, AdsInitializer.backgroundLoadFlag.getValue());
    }
}

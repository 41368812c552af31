// Stand-in for com.google.android.gms.ads.AdRequest.Builder's state (Google Mobile Ads SDK, not served
// here), under the name the app's files use.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class TestDeviceConfig {
    public final Set<String> testDevices = new HashSet<>();
}

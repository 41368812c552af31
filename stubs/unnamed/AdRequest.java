// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served here), under the
// name the app's files use: built from a TestDeviceConfig or an IntLevel builder.
package unnamed;

public final class AdRequest {
    /**
     * Keeps nothing it is given; the library's request carries its settings.
     */
    public AdRequest(TestDeviceConfig config) {
    }

    public AdRequest(LevelBase builder) {
    }
}

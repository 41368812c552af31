// Stand-in for a Mobile Ads SDK flag (Google Mobile Ads SDK, not served here), under the name the
// app's files use.
package unnamed;

public final class FeatureFlag {
    private final Object value;

    public FeatureFlag(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

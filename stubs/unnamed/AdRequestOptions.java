// Stand-in for two option builders of outside SDKs (not served here), under the name the app's files
// use for both: Firestore ListenOptions (kind 0; flags: metadata changes, query metadata changes, wait
// for sync) and Mobile Ads VideoOptions.Builder (no kind; primary = start muted).
package unnamed;

public final class AdRequestOptions {
    public final int kind;
    public boolean primary;
    public boolean secondary;
    public boolean tertiary;

    public AdRequestOptions(int kind) {
        this.kind = kind;
    }

    public AdRequestOptions() {
        this(-1);
    }
}

// Stand-in for the Mobile Ads SDK's abstract ad request builder (Google Mobile Ads SDK, not served
// here), under the name the app's files use (IntLevel is its concrete builder).
package unnamed;

public abstract class LevelBase {
    public LevelBase(int code) {
    }

    public abstract LevelBase getSelf();
}

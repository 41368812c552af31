// Stand-in for com.google.android.ump.UserMessagingPlatform (UMP consent SDK, not served here), under
// the name the app's files use: hands out the consent information.
package unnamed;

import android.content.Context;

public final class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();
    public final ConsentInfoProvider provider = new ConsentInfoProvider();

    public static ConsentManager getInstance(Context context) {
        return instance;
    }
}

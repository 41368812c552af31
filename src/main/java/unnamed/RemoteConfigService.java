/*
 * A Binder interface exposing a config snapshot, its state and its readiness.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteConfigService extends IInterface {
    ConfigSnapshot getConfig();

    ConfigState getState();

    boolean isReady();
}

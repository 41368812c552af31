/*
 * Binder interface whose only method, onFinished, takes and returns nothing.
 */
package unnamed;

import android.os.IInterface;

public interface ReadyCallback extends IInterface {
    void onFinished();
}

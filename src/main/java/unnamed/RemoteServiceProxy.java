/*
 * IInterface proxy that passes its binder, binder name and calling uid to ProxyBase unchanged.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy extends ProxyBase implements IInterface {

    public RemoteServiceProxy(IBinder remote, String binderName, int callingUid) {
        super(remote, binderName, callingUid);
    }
}

/*
 * Binder proxy that ties the given IBinder to one fixed remote interface descriptor, passing 2 to
 * the base proxy.
 */
package unnamed;

import android.os.IBinder;

public final class AdLoaderBuilderCreatorProxy extends BinderInterfaceProxy {
    public AdLoaderBuilderCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator", 2);
    }
}

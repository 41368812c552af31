/*
 * Binder callback that completes a pending result with a file descriptor received from the remote
 * side.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

public final class CacheAssetsCallbackStub extends BinderBase {
    public final SettableResult callback;

    public CacheAssetsCallbackStub(AssetsCache fileUtil, SettableResult callback) {
        super("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheCallback");
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel reply) {
        // Only transaction code 1 is handled: it reads a typed descriptor, ends the read and hands
        // the descriptor to the callback. Other codes return false.
        if (i == 1) {
            ParcelFileDescriptor fd = (ParcelFileDescriptor) ParcelUtil.readTyped(parcel, ParcelFileDescriptor.CREATOR);
            ParcelUtil.finishRead(parcel);
            callback.set(fd);
            return true;
        }
        return false;
    }
}

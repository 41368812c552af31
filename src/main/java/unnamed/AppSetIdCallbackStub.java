/*
 * Receives the app set ID result over Binder IPC and passes it to the task completion source given
 * at construction. Only transaction code 1 is handled: it unpacks a status and an optional ID and
 * scope pair, wraps the pair in a result and hands both to CallbackHelper.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class AppSetIdCallbackStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        AppSetIdInfo appSetIdInfo;
        // Codes above LAST_CALL_TRANSACTION are framework codes left to Binder; if it does not
        // consume one, the code == 1 test fails and the method returns false.
        if (code > Binder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Rejects a call whose interface token does not match the descriptor attached in the
            // constructor.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        if (code == 1) {
            Parcelable.Creator<Status> statusCreator = Status.CREATOR;
            int parcelMarker = ParcelUtils.marker;
            // Each parcelable is preceded by an int flag; zero means it was written as null, and
            // nothing more is read for it.
            Status status = data.readInt() == 0 ? null : statusCreator.createFromParcel(data);
            Parcelable.Creator<AppSetIdInfo> infoCreator = AppSetIdInfo.CREATOR;
            appSetIdInfo = data.readInt() == 0 ? null : infoCreator.createFromParcel(data);
            // A missing info parcel yields a null result rather than an empty one.
            CallbackHelper.deliverResult(status, appSetIdInfo != null ? new AppSetIdResult(appSetIdInfo.id, appSetIdInfo.scope) : null, this.callback);
            return true;
        }
        return false;
    }

    public AppSetIdCallbackStub(TaskCompletionSource taskCompletionSource) {
        this.callback = taskCompletionSource;
        // Registering the descriptor lets queryLocalInterface return this object and makes
        // getInterfaceDescriptor return the string that enforceInterface checks.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    public final TaskCompletionSource callback;
}

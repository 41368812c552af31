/*
 * Client-side binder proxy for the IGmsServiceBroker interface: sendRequest marshals a callbacks
 * binder and a request into a parcel, makes one blocking transaction with code 46 on the wrapped
 * binder, and rethrows any exception the remote side wrote into the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class GmsServiceBrokerProxy implements IInterface {

    public final IBinder binder;

    public GmsServiceBrokerProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    public final void sendRequest(BrokerCallbacks callbacks, BrokerRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callbacks);
                // marks the following request as present
                data.writeInt(1);
                BrokerRequestWriter.write(request, data, 0);
                this.binder.transact(46, data, reply, 0);
                // Turns an exception recorded by the remote end into a thrown one.
                reply.readException();
            } finally {
                // Both parcels go back to the pool even when the transaction throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // RemoteException and other checked errors leave this method unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

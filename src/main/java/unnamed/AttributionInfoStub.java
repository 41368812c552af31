/*
 * Bridges a binder to the attribution-info interface: asAttributionInfo hands back the local
 * interface registered under the descriptor when it is present, else a proxy, and onTransact
 * answers transaction codes 2 and 3 with the text and list fields read from this as an
 * AttributionInfoImpl.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.List;

public abstract class AttributionInfoStub extends BinderBase implements AttributionInfoInterface {
  public static AttributionInfoInterface asAttributionInfo(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    if (queryLocalInterface instanceof AttributionInfoInterface) {
      return (AttributionInfoInterface) queryLocalInterface;
    }
    return new AttributionInfoProxy(iBinder);
  }

  @Override
  public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
    switch (i) {
      case 2:
        String body = ((AttributionInfoImpl) this).text;
        // The exception header goes first, since the reading side expects it before the payload.
        parcel2.writeNoException();
        parcel2.writeString(body);
        return true;
      case 3:
        List list = ((AttributionInfoImpl) this).list;
        parcel2.writeNoException();
        parcel2.writeList(list);
        return true;
      default:
        return false;
    }
  }

  public AttributionInfoStub(String descriptor) {
    super(descriptor);
  }
}

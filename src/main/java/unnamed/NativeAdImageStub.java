/*
 * Holds a native ad image's drawable, URI, scale, size and extras, and serves them over Binder.
 * Each transaction code from 1 to 6 writes the matching value into the reply after a no-exception
 * header. asInterface turns a binder back into a NativeAdImage.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public final class NativeAdImageStub extends BinderBase implements NativeAdImage {

  public final Drawable drawable;
  public final Uri uri;
  public final double scale;
  public final int width;
  public final int height;
  public final Map extras;

  public NativeAdImageStub(Drawable drawable, Uri uri, double scale, int width, int height, HashMap extras) {
    // This descriptor matches the one queried in asInterface, and queryLocalInterface finds a
    // local object only when the two strings agree.
    super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    this.drawable = drawable;
    this.uri = uri;
    this.scale = scale;
    this.width = width;
    this.height = height;
    this.extras = extras;
  }

  public static NativeAdImage asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    // In the same process this returns the stub itself. Otherwise the binder is wrapped in a
    // NativeAdImageProxy for cross-process calls, and a null binder gives null.
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    return queryLocalInterface instanceof NativeAdImage ? (NativeAdImage) queryLocalInterface : new NativeAdImageProxy(iBinder);
  }

  @Override
  public final int getWidth() {
    return width;
  }

  @Override
  public final int getHeight() {
    return height;
  }

  @Override
  public final ObjectWrapper getDrawable() {
    return new DrawableWrapper(drawable);
  }

  @Override
  public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
    // The codes map to drawable, uri, scale, width, height and extras in order. writeNoException
    // comes first so the caller's exception check passes before it reads the value. Unknown codes
    // return false.
    switch (i) {
      case 1:
        ObjectWrapper drawable = getDrawable();
        parcel2.writeNoException();
        ParcelUtils.writeObjectWrapper(parcel2, drawable);
        return true;
      case 2:
        Uri uri = getUri();
        parcel2.writeNoException();
        ParcelUtils.writeUri(parcel2, uri);
        return true;
      case 3:
        double scale = getScale();
        parcel2.writeNoException();
        parcel2.writeDouble(scale);
        return true;
      case 4:
        i = getWidth();
        parcel2.writeNoException();
        parcel2.writeInt(i);
        return true;
      case 5:
        i = getHeight();
        parcel2.writeNoException();
        parcel2.writeInt(i);
        return true;
      case 6:
        Map extras = getExtras();
        parcel2.writeNoException();
        parcel2.writeMap(extras);
        return true;
      default:
        return false;
    }
  }

  @Override
  public final Map getExtras() {
    return extras;
  }

  @Override
  public final Uri getUri() {
    return uri;
  }

  @Override
  public final double getScale() {
    return scale;
  }
}

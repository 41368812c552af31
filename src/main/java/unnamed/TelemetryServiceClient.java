/*
 * Defines a GMS client for the client notification telemetry service by supplying the base class
 * with its start action, interface descriptor, minimum APK version and feature list. It also opts
 * into client telemetry. createServiceInterface turns the connected binder into a
 * TelemetryServiceProxy.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * GmsClient implementation used for connecting to the
 * com.google.android.gms Telemetry service.
 */
public final class TelemetryServiceClient extends GmsClientBase {

  @Override
  public IInterface createServiceInterface(IBinder service) {
    if (service == null) {
      return null;
    }
    IInterface iInterface = service.queryLocalInterface("com.google.android.gms.common.internal.service.IClientNotificationTelemetryService");
    // A local object that is already a TelemetryServiceProxy is reused. Any other binder is
    // wrapped in a new proxy under the same descriptor.
    return iInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) iInterface : new TelemetryServiceProxy(service, "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService", 0);
  }

  @Override
  public String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.notification.service.START";
  }

  @Override
  public String getServiceDescriptor() {
    // This must stay identical to the descriptor queried in createServiceInterface.
    return "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
  }

  @Override
  public int getMinApkVersion() {
    return 253600000;
  }

  @Override
  public Feature[] getFeatures() {
    return ClientFeatures.FEATURES;
  }

  @Override
  public boolean usesClientTelemetry() {
    return true;
  }

  public TelemetryServiceClient(Context context, Looper looper, int gmsClientSupervisor, ClientSettings clientSettings, ConnectionCallbacks connectionProgressReportCallbacks, ConnectionFailedListener onConnectionFailedListener) {
    super(context, looper, gmsClientSupervisor, clientSettings, connectionProgressReportCallbacks, onConnectionFailedListener);
  }
}

/*
 * A callback for the messaging service's database writes. It logs the size of the written list
 * under the service's current notificationType through the service's own analytics method.
 */
package unnamed;

import android.os.Bundle;

import com.galnonia.philosophy.scheduling.MyFirebaseMessagingService;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a pushed quote's database write for the messaging service: kind 0 an insert (APP_NOT_INSERT),
 * 1 an insert (APP_NOT_TEXT), 2 an update (APP_NOT_UPDATE). The outcome is logged to analytics.
 */
public class NotifyCallback extends ResultCallbackBase {
    public final MyFirebaseMessagingService service;
    public final int kind;

    public NotifyCallback(MyFirebaseMessagingService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onResult(Serializable result) {
        Bundle bundle = new Bundle();
        bundle.putString("NOT_TYPE", service.notificationType);
        // Only kind 2 uses the DB_UPDATE key; kinds 0, 1 and any other value use DB_INSERT. For
        // example, kind 2 with a three-element result logs DB_UPDATE "3".
        bundle.putString(kind == 2 ? "DB_UPDATE" : "DB_INSERT", String.valueOf(((List) result).size()));
        service.logAnalyticsEvent(bundle);
    }
}

// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging SDK,
// not served here): a Service that receives nothing by itself; a test or a run hands a message to
// onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    /**
     * Nothing here calls it; the library delivers pushes to it.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

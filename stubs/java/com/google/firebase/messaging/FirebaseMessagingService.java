// Stand-in for Firebase Cloud Messaging's service base: an Android Service whose onMessageReceived
// the host calls with a message for the intent filter com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}

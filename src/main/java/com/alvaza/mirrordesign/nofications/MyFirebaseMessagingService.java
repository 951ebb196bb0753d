/*
 * Turns each incoming data message into a system notification that opens a link when tapped. The
 * "check" key picks the link: "web" opens the address in "web", and any other value opens a market
 * details page for the package in "Package". Both branches download two images through
 * getBitmapfromUrl on the calling thread, create the channel on Android O and later through
 * setupChannels, and post under a random id. setupChannels reads the notificationManager field, so
 * that field must be set before it runs.
 */
package com.alvaza.mirrordesign.nofications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alvaza.mirrordesign.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Silences the lint check that expects a token refresh override, since none is defined here.
 */
@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    private NotificationManager notificationManager;
    /**
     * These three fields hold values from the latest message only and are overwritten on every
     * call.
     */
    String appPackage;
    String check;
    String web;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        check = remoteMessage.getData().get("check");
        // Only the exact string "web" takes this branch; any other value, including "Web", goes to
        // the market branch.
        if (check.equals("web")) {
            web = remoteMessage.getData().get("web");
            Uri linkUri = Uri.parse(web);
            Intent openLink = new Intent(Intent.ACTION_VIEW, linkUri);
            // NO_HISTORY keeps the opened screen off the back stack, and MULTIPLE_TASK with
            // NEW_DOCUMENT opens it as its own task entry.
            openLink.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Request code 0 with no flags means an earlier PendingIntent for the same action and
            // data is reused, while a different link gets a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openLink, 0);
            final Random random = new Random();
            // Ids fall in 0 to 59999, so two messages can draw the same id, and the later one then
            // replaces the earlier one on screen.
            int notificationId = random.nextInt(60000);
            // Each download blocks until it finishes or fails, and a failure yields null, so the
            // notification can lack either image.
            Bitmap largeIcon = getBitmapfromUrl(remoteMessage.getData().get("image-url"));
            Bitmap picture = getBitmapfromUrl(remoteMessage.getData().get("image-url1"));
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Fetched before setupChannels because that method creates nothing while this field is
            // null.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels();
            }
            // The vibrate pattern alternates off and on in milliseconds, starting with a delay:
            // wait 1s, buzz 1s, wait 1s, buzz 1s, wait 1s. On Android O and later, the channel's
            // settings govern sound and vibration instead.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(remoteMessage.getData().get("title"))

                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(remoteMessage.getData().get("message"))
                            .bigPicture(picture))
                    .setContentText(remoteMessage.getData().get("message"))
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(sound)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent);

            // A failure while posting is logged, and the notification is not shown.
            try {
                notificationManager.notify(notificationId, notificationBuilder.build());
            } catch (Exception e) {
                Log.e("MyFirebaseMsgService", "notification failed", e);
            }
        } else {
            appPackage = remoteMessage.getData().get("Package");
            // String concatenation turns a missing "Package" key into "id=null".
            Uri linkUri = Uri.parse("market://details?id=" + appPackage);
            Intent openLink = new Intent(Intent.ACTION_VIEW, linkUri);
            openLink.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openLink, 0);
            final Random random = new Random();
            int notificationId = random.nextInt(60000);
            Bitmap largeIcon = getBitmapfromUrl(remoteMessage.getData().get("image-url"));
            Bitmap picture = getBitmapfromUrl(remoteMessage.getData().get("image-url1"));
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels();
            }
            // Matches the web branch's builder, so a change to one usually needs the same change
            // here.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(remoteMessage.getData().get("message"))
                            .bigPicture(picture))
                    .setContentText(remoteMessage.getData().get("message"))
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setContentIntent(pendingIntent);

            try {
                notificationManager.notify(notificationId, notificationBuilder.build());
            } catch (Exception e) {
                Log.e("MyFirebaseMsgService", "notification failed", e);
            }
        }
    }

    /**
     * Returns null on any failure, including a null or malformed url; the stream is closed and the
     * connection let go.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null without throwing when the bytes are not a decodable
                // image.
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {

        // Both texts come from string resources and are what the user sees for this channel in
        // system settings.
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);

        NotificationChannel adminChannel;
        // IMPORTANCE_DEFAULT lets the sound and vibration set on the builder play. The importance
        // is fixed once the channel exists; a later change here does not reach installed devices.
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            // Creating a channel whose id already exists only updates its name and description, so
            // calling this on every message is harmless.
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
}

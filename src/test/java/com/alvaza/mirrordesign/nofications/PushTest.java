/*
 * Feeds two data messages straight to MyFirebaseMessagingService.onMessageReceived and reads the
 * posted notifications from Robolectric's NotificationManager shadow. The same map is reused, so
 * the second message keeps the title and message and changes check, adds Package and points
 * image-url at a file that doesn't exist.
 */
package com.alvaza.mirrordesign.nofications;

import android.app.Notification;
import android.app.NotificationManager;

import com.alvaza.mirrordesign.AppTestBase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void messagePostsANotificationThatOpensTheWebLinkOrTheStorePage() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        Map<String, String> data = new HashMap<>();
        data.put("check", "web");
        data.put("web", "http://localhost:9000/news.html");
        data.put("title", "New designs");
        data.put("message", "Twelve new kitchens");
        data.put("image-url", "http://localhost:9000/img/d1.png");
        data.put("image-url1", "http://localhost:9000/img/d2.png");
        // With check set to web, a tap on the notification opens the web url, and the picture
        // fetched from image-url becomes the large icon.
        service.onMessageReceived(new RemoteMessage(data));

        Notification web = shadowOf(manager).getAllNotifications().get(0);
        // The service both posts on admin_channel and creates that channel.
        assertEquals("admin_channel", web.getChannelId());
        assertNotNull(manager.getNotificationChannel("admin_channel"));
        assertEquals("New designs", web.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Twelve new kitchens", web.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(web.getLargeIcon());
        assertEquals("http://localhost:9000/news.html", shadowOf(web.contentIntent).getSavedIntent().getDataString());

        // any other check: the store page; a picture that can't be fetched is left out
        manager.cancelAll();
        data.put("check", "app");
        data.put("Package", "com.example.roomplanner");
        data.put("image-url", "http://localhost:9000/img/missing.png");
        service.onMessageReceived(new RemoteMessage(data));
        Notification store = shadowOf(manager).getAllNotifications().get(0);
        // missing.png is not under stubs/data, so DataServer answers 404 and the notification is
        // posted without a large icon.
        assertNull(store.getLargeIcon());
        assertEquals("market://details?id=com.example.roomplanner",
                shadowOf(store.contentIntent).getSavedIntent().getDataString());
    }
}

/*
 * Drives two pushes through the local station server and reads the results from Robolectric's
 * shadows: the notification manager shadow for what was posted, and the application shadow for
 * broadcasts and started activities. Each step waits on the notification count before asserting.
 * Each tap fires a notification's content intent and then takes the next started activity, so the
 * second tap's check relies on the first tap's activity having already been taken off the queue.
 */
package com.milavan.station.pie.messages;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.activity.WVFragmentWebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import localserver.StationServer;
import localserver.SyncBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push for the device becomes a notification whose tap opens its link or switches the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AgooPushTest {

    /**
     * Started once for the class and stopped after it, so every test in the class shares the same
     * server.
     */
    private static StationServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pushesShowNotificationsThatOpenTheLinkOrTheNamedTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        SyncBackend.pushAgoo(server, "{\"subType\":\"SENT\",\"url\":\"http://h5.station.com/order.html?id=7\",\"description\":\"Parcel sent\"}", "task-1");
        TestSupport.waitFor("link notification", () -> notifications.getAllNotifications().size() == 1);
        Notification link = notifications.getAllNotifications().get(0);
        // The push's description becomes the notification's text.
        assertEquals("Parcel sent", link.extras.getString(Notification.EXTRA_TEXT));
        // send() fires the pending intent; getNextStartedActivity then returns the activity it
        // started and removes it from the queue.
        link.contentIntent.send();
        Intent web = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks which activity would handle the intent,
        // whether or not the intent names its component.
        assertEquals(WVFragmentWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        assertEquals("http://h5.station.com/order.html?id=7", web.getStringExtra("url"));

        SyncBackend.pushAgoo(server, "{\"subType\":\"NEW\",\"url\":\"http://station.com/supercourier_home.html?from=push&index=1\",\"description\":\"New order\"}", null);
        TestSupport.waitFor("tab notification", () -> notifications.getAllNotifications().size() == 2);
        // The tab switch is broadcast before any tap, because it is read here, before the second
        // notification's intent is sent.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The list holds every broadcast sent so far in the test, so only the newest one belongs
        // to this push.
        Intent tab = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.milavan.station.NOTIFICATION_ACTION", tab.getAction());
        assertEquals(1, tab.getIntExtra("index", -1));
        // getNotification looks a notification up by its id, so this relies on the tab
        // notification having been posted under id 1.
        notifications.getNotification(1).contentIntent.send();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(ManWrappedMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("index", -1));
    }
}

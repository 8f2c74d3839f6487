/*
 * Signs user 2001 in through the login screen, publishes three box rows for that user on the
 * server, and follows them through the local database, the home screen's red dot and the message
 * center list. The intent that login starts is reused to build home, and the intent that home
 * starts for the right-menu tap is reused to build the center, so each screen gets what the
 * previous one passed on. Message ids 10 to 12 and the user id tie the server rows to the database
 * lookups.
 */
package com.milavan.station.pie.messages;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.GrabLoginActivity;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.activity.MessageCenterActivity;
import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.net.dto.cdssdto.BoxMessageDTODao;
import com.milavan.station.pie.net.dto.cdssdto.BoxMsgConversationDTODao;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import localserver.StationServer;
import localserver.SyncBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A box message published on the server reaches home's red dot and the message center. */
@RunWith(RobolectricTestRunner.class)
public class BoxMessageTest {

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
    public void publishedMessageLightsTheDotListsNewestFirstAndOpensItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user exists on the server and the account property picks it, so the login click
        // below signs in as 2001.
        server.addUser(2001, "Bo", true);
        System.setProperty(Login.PROPERTY_ACCOUNT, "2001");
        GrabLoginActivity login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        login.findViewById(R.id.gp_login_button).performClick();
        // A one-element array lets the lambda keep the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // The assignment inside the condition both polls and keeps the result, so the started
        // intent is taken off the queue only once.
        TestSupport.waitFor("home opened", () -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);

        // A message with a header but no template is dropped whole: it gets no conversation row of its own.
        SyncBackend.publishRow(server, "2001", SyncBackend.TOPIC_BOX, "10",
                "{\"msgType\":\"1\",\"msgId\":10,\"data\":{\"header\":{\"conversationId\":\"NO_TMP\",\"title\":\"Bad\"}}}", 1);
        SyncBackend.publishBoxMessage(server, "2001", 11, "Old", "older news", "http://station.com/historyList.html");
        // Sleeping between the two publishes keeps message 11 strictly older than 12, and the list
        // checks below expect 12 first and 11 second.
        Thread.sleep(5);
        SyncBackend.publishBoxMessage(server, "2001", 12, "New", "see tab 2", "http://station.com/supercourier_home.html?from=box&index=2");
        BoxMessageDTODao messages = GrabPieApplication.getDaoSession().getBoxMessageDTODao();
        // load takes the message id as its Long key, so 11L and 12L are the msgId values published
        // above.
        TestSupport.waitFor("both messages stored", () -> messages.load(11L) != null && messages.load(12L) != null);
        // A single conversation row for 2001 means both published messages went into one
        // conversation and message 10 added none.
        assertEquals(1, GrabPieApplication.getDaoSession().getBoxMsgConversationDTODao().queryBuilder()
                .where(BoxMsgConversationDTODao.Properties.UserId.eq("2001")).list().size());

        ActivityController<ManWrappedMainActivity> home = Robolectric.buildActivity(ManWrappedMainActivity.class, started[0]).setup();
        View dot = home.get().findViewById(R.id.gp_main_right_red_point);
        // Right after setup, with the two messages unread, the dot must be showing.
        assertEquals(View.VISIBLE, dot.getVisibility());
        home.get().findViewById(R.id.gp_layout_main_right_menu_layout).performClick();
        Intent centerIntent = shadowOf(home.get()).getNextStartedActivity();
        // Pausing and resuming makes home check the dot again after the center was opened, and it
        // must now be hidden.
        home.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, centerIntent).setup().get();
        // The list fills in after setup, so the test waits for exactly two rows; message 10 must
        // not appear as a third.
        TestSupport.waitFor("list shown", () -> ((ListView) center.findViewById(R.id.gp_message_list_view)).getChildCount() == 2);
        ListView list = center.findViewById(R.id.gp_message_list_view);
        // Row 0 holds the newer message 12 and row 1 the older 11; the name view shows the third
        // text argument given to publishBoxMessage, not the second.
        assertEquals("see tab 2", ((TextView) list.getChildAt(0).findViewById(R.id.gp_message_item_name_view)).getText().toString());
        assertEquals("older news", ((TextView) list.getChildAt(1).findViewById(R.id.gp_message_item_name_view)).getText().toString());

        // Tapping message 12, whose link is the home page with index 2, must close the center,
        // broadcast the tab switch with index 2 and open the main activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(center.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast belongs to this tap; earlier ones stay in the list.
        Intent tab = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.milavan.station.NOTIFICATION_ACTION", tab.getAction());
        assertEquals(2, tab.getIntExtra("index", -1));
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(ManWrappedMainActivity.class.getName(), opened.getComponent().getClassName());
    }
}

package com.milavan.station.pie.lists;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.HistoryListActivity;
import com.milavan.station.pie.router.biz.GpRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history list opened from "me": the courier's finished and cancelled tasks from historytasklist. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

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
    public void historyShowsEmptyViewThenPagesFinishedAndCancelledTasksAfterPull() {
        Lists.signIn(server, 702);
        Application app = RuntimeEnvironment.getApplication();
        GpRouter.from(app).toUri("http://station.com/historyList.html");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryListActivity.class.getName(), open.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(HistoryListActivity.class, open).setup().get();
        View empty = history.findViewById(R.id.gp_list_empty_layout);
        TestSupport.waitFor("empty view", () -> empty.getVisibility() == View.VISIBLE);

        Lists.takeTasks(server, 702, "H", 12);
        for (int i = 0; i < 11; i++) assertTrue(server.advanceTask(1, "H" + i, i % 3 == 0 ? "cancelled" : "finished"));
        Lists.pullDown((View) history.findViewById(R.id.gp_history_list_ref_layout).getParent());
        ListView list = history.findViewById(R.id.gp_history_list_view);
        TestSupport.waitFor("first page", () -> Lists.codes(list).size() == 10 && list.isShown());
        assertEquals(View.GONE, empty.getVisibility());

        list.setSelection(10);
        TestSupport.waitFor("second page", () -> Lists.codes(list).size() == 11);
        assertEquals(Lists.newestFirst("H", 11), Lists.codes(list));
        assertEquals(11, list.getAdapter().getCount()); // the list has ended: no loading row
    }
}

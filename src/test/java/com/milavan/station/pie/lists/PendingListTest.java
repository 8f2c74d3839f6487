/*
 * Robolectric test of home's pending tab against the shared local server. It opens home, switches
 * to the pending tab and waits for the empty view. Courier 701 then takes twelve tasks, and a
 * pull-down refreshes the list. The test checks the first page of ten, the second page of two and
 * that the list ends there.
 */
package com.milavan.station.pie.lists;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;

/** The pending tab of the task hall: the courier's taken tasks from unfinishtasklist. */
@RunWith(RobolectricTestRunner.class)
public class PendingListTest {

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
    public void pendingTabShowsEmptyViewThenPagesTakenTasksAfterPull() {
        TestSupport.signIn(server, 701);
        FragmentActivity home = Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup().get();
        ((ViewGroup) home.findViewById(R.id.gp_mw_fragment_tabmain_indicator)).getChildAt(1).performClick();
        // The pending page exists only once its tab is selected, so null is checked first; nothing
        // is taken yet, so the load ends empty.
        TestSupport.waitFor("empty view", () -> home.findViewById(R.id.gp_all_pending_task_empty_layout) != null
                && home.findViewById(R.id.gp_all_pending_task_empty_layout).getVisibility() == View.VISIBLE);

        Lists.takeTasks(server, 701, "P", 12);
        // W is published but not taken, so it must stay off the pending list.
        server.addTask(1, "W", 1, "Not taken", 3);
        // The pull-down goes to the refresh layout's parent and reloads from page one.
        TestSupport.pullDown((View) home.findViewById(R.id.gp_pending_ref_layout).getParent());
        ListView list = home.findViewById(R.id.gp_all_pending_task_list_view);
        // Page one holds the ten newest, P11 down to P2; isShown waits until the list has replaced
        // the empty view.
        TestSupport.waitFor("first page", () -> TestSupport.codes(list).size() == 10 && list.isShown());
        assertEquals(View.GONE, home.findViewById(R.id.gp_all_pending_task_empty_layout).getVisibility());

        list.setSelection(10);
        // Page two holds only P1 and P0, fewer than a full page, so no loading row follows them.
        TestSupport.waitFor("second page", () -> TestSupport.codes(list).size() == 12);
        assertEquals(Lists.newestFirst("P", 12), TestSupport.codes(list));
        assertEquals(12, list.getAdapter().getCount()); // the list has ended: no loading row
    }
}

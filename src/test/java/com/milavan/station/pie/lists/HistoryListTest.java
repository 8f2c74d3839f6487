/*
 * Robolectric tests of the history list, opened through the router as the "me" page does, against
 * the shared local server. They cover the empty view, paging of ended tasks after a pull-down, the
 * end of the list, taps on cancelled rows, and retry after a refused page. endTasks prepares the
 * server data by taking tasks and ending all but the last one. HISTORY is the call name counted in
 * server.calls() and the handler that is wrapped to refuse once.
 */
package com.milavan.station.pie.lists;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.HistoryListActivity;
import com.milavan.station.pie.adapter.base.GrabOneLoadingErrorView;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.router.biz.GpRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history list opened from "me": the courier's finished and cancelled tasks from historytasklist. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

    /**
     * Compared with server.calls() entries to count page requests, and used as the key to replace
     * the server's handler.
     */
    private static final String HISTORY = StationServer.API_PREFIX + "historytasklist";
    private static StationServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the history by its URL, as "me" does. */
    private static Activity openHistory() {
        Application app = RuntimeEnvironment.getApplication();
        GpRouter.from(app).toUri("http://station.com/historyList.html");
        // Router navigation records its intent on the application; it is popped here, and setup
        // starts the first load.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryListActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryListActivity.class, open).setup().get();
    }

    /** The courier takes count tasks and the first count-1 end, every third one cancelled, the others finished. */
    private static void endTasks(long userId, int count) {
        Lists.takeTasks(server, userId, "H", count);
        for (int i = 0; i < count - 1; i++) {
            // For count 21, H0 to H19 end, seven of them cancelled (0, 3, ..., 18) and thirteen
            // finished, while H20 stays taken, so history holds 20 tasks.
            assertTrue(server.advanceTask(1, "H" + i, i % 3 == 0 ? "cancelled" : "finished"));
        }
    }

    @Test
    public void historyShowsEmptyViewThenPagesFinishedAndCancelledTasksAfterPull() {
        TestSupport.signIn(server, 702);
        Activity history = openHistory();
        View empty = history.findViewById(R.id.gp_list_empty_layout);
        // Courier 702 has ended nothing yet, so the first load shows the empty view.
        TestSupport.waitFor("empty view", () -> empty.getVisibility() == View.VISIBLE);

        endTasks(702, 21);
        // The pull-down is sent to the parent of the refresh layout.
        TestSupport.pullDown((View) history.findViewById(R.id.gp_history_list_ref_layout).getParent());
        ListView list = history.findViewById(R.id.gp_history_list_view);
        // Ten rows is a full first page; isShown waits until the list has replaced the empty view.
        TestSupport.waitFor("first page", () -> TestSupport.codes(list).size() == 10 && list.isShown());
        assertEquals(View.GONE, empty.getVisibility());

        // Position 10 is the loading row after page one, and reaching it loads page two.
        list.setSelection(10);
        TestSupport.waitFor("second page", () -> TestSupport.codes(list).size() == 20);
        list.setSelection(20);
        // Page 3 is empty: the list ends (no loading row) after asking for it once.
        TestSupport.waitFor("end of list", () -> list.getAdapter().getCount() == 20);
        assertEquals(Lists.newestFirst("H", 20), TestSupport.codes(list));
        // Four calls: the first empty load, then pages one and two, then the empty page three.
        assertEquals(4, Collections.frequency(server.calls(), HISTORY));

        // Rows are reused as the list scrolls; the button of a cancelled task opens nothing.
        int tapped = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object row = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            // Status -1 marks a cancelled task; only the rows now on screen are checked, because
            // getChildAt indexes visible, recycled views.
            if (row instanceof MBStationProxyOrderDTO && ((MBStationProxyOrderDTO) row).status == -1) {
                list.getChildAt(i).findViewById(R.id.gp_status_right_layout).performClick();
                tapped++;
            }
        }
        assertTrue(tapped > 0);
        // No intent was recorded at all, so tapping a cancelled row opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void retryAfterARefusedPageAsksForThatPageAgain() {
        TestSupport.signIn(server, 703);
        endTasks(703, 4);
        // The real handler is kept so the wrapper can pass every call after the first on to it.
        StationServer.MtopApi real = server.mtopApi(HISTORY);
        AtomicBoolean refuse = new AtomicBoolean(true);
        server.mtopApi(HISTORY, (u, p) -> {
            // getAndSet makes only the first call fail; the flag is false for every call after it.
            if (refuse.getAndSet(false)) throw new StationServer.Refusal("FAIL_BIZ_BUSY", "Busy, try again");
            return real.handle(u, p);
        });
        ListView list = openHistory().findViewById(R.id.gp_history_list_view);
        // The refused first page shows a single error row and no task rows.
        TestSupport.waitFor("error row", () -> list.getChildCount() == 1 && list.getChildAt(0) instanceof GrabOneLoadingErrorView);

        list.getChildAt(0).performClick();
        // The retry asks for page one again and gets H2, H1 and H0; H3 stays taken, so it is not
        // listed.
        TestSupport.waitFor("rows after retry", () -> TestSupport.codes(list).size() == 3);
        assertEquals(Lists.newestFirst("H", 3), TestSupport.codes(list));
    }
}

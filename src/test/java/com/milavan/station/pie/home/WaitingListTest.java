/*
 * Robolectric tests of the waiting-to-take list on home, run against a local StationServer. They
 * cover paging at the list end, pull-to-refresh, filtering by type, and a full last page that ends
 * after one empty page. They also cover the error row and its retry, and a reply that comes back
 * after home is destroyed. The failure cases start a second server and point the app at it through
 * the ServerAddress system property. They restore the shared server's address in finally, so later
 * tests do not call a stopped server.
 */
package com.milavan.station.pie.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.adapter.base.GrabOneLoadingErrorView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.ServerAddress;
import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaitingListTest {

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
    public void listPagesLoadsMoreAtItsEndRefreshesAndFiltersByType() {
        TestSupport.signIn(server, 1201);
        // One type-2 task E is published before eleven type-1 tasks; since rows show newest first,
        // E comes last.
        server.addTask(1, "E", 2, "Errand", 4);
        for (int i = 0; i < 11; i++) server.addTask(1, "X" + i, 1, "Express " + i, 3);
        FragmentActivity home = Home.open();
        // A page holds ten rows: the first page is the ten newest, X10 down to X1, leaving X0 and
        // E for page two.
        ListView list = Home.waitForWaitingList(home,
                Arrays.asList("X10", "X9", "X8", "X7", "X6", "X5", "X4", "X3", "X2", "X1"));
        // Eleven adapter rows: ten tasks plus a loading row, because a full page may have more
        // after it.
        assertEquals(11, list.getAdapter().getCount());

        // Selecting position 10, the loading row, loads page two with X0 and E; that page holds
        // only two rows, so no loading row follows and the count is 12.
        list.setSelection(10);
        Home.waitForWaitingList(home,
                Arrays.asList("X10", "X9", "X8", "X7", "X6", "X5", "X4", "X3", "X2", "X1", "X0", "E"));
        assertEquals(12, list.getAdapter().getCount());

        list.setSelection(0);
        // Scrolls back and waits for the first row to be visible before the pull-down, so the
        // gesture starts at the list's top.
        TestSupport.waitFor("list at its top", () -> list.getFirstVisiblePosition() == 0);
        server.addTask(1, "N", 1, "New", 5);
        TestSupport.pullDown(home.findViewById(R.id.gp_ptr_frame_layout));
        // The refresh reloads page one only: N is now newest, so X1 drops off the first ten and
        // the rows beyond are gone.
        Home.waitForWaitingList(home, Arrays.asList("N", "X10", "X9", "X8", "X7", "X6", "X5", "X4", "X3", "X2"));

        TextView select = home.findViewById(R.id.gp_undone_select_view);
        select.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.gp_bd_popup_list);
        // The popup's type list has three rows; the row at index 2 filters the list down to E
        // alone, and its label becomes the select view's text.
        TestSupport.waitFor("type rows", () -> types.getChildCount() == 3);
        types.performItemClick(types.getChildAt(2), 2, 2);
        Home.waitForWaitingList(home, Collections.singletonList("E"));
        assertEquals(home.getString(R.string.gp_proxyorder_query_type_paotui), select.getText().toString());
        // Choosing a type also closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void aFullLastPageEndsTheListAfterOneEmptyPage() {
        TestSupport.signIn(server, 1202);
        // Exactly ten tasks fill page one, so the list cannot tell it is the last page and adds a
        // loading row.
        for (int i = 0; i < 10; i++) server.addTask(1, "X" + i, 1, "Express " + i, 3);
        ListView list = Home.waitForWaitingList(Home.open(),
                Arrays.asList("X9", "X8", "X7", "X6", "X5", "X4", "X3", "X2", "X1", "X0"));
        // Reaching the loading row asks for page two, which is empty; the loading row is then
        // dropped, leaving ten rows.
        list.setSelection(10);
        TestSupport.waitFor("loading row gone", () -> list.getAdapter().getCount() == 10);
        // Waits another half second so any further request would have reached the server before
        // counting; 2 means only page one and the empty page two were asked for.
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(2, server.calls().stream().filter(Home.WAITING_API::equals).count());
    }

    @Test
    public void aFailedLoadShowsTheErrorRowWhoseTapLoadsAgain() {
        TestSupport.signIn(server, 1203);
        server.addTask(1, "A", 1, "Task A", 3);
        StationServer failing = StationServer.start(0);
        // Every waiting-list call to this server is refused with a business error, so home's first
        // load fails.
        failing.mtopApi(Home.WAITING_API, (u, p) -> {
            throw new StationServer.Refusal("FAIL_BIZ_BUSY", "busy");
        });
        // Set before Home.open because the first request is sent during setup.
        System.setProperty(ServerAddress.PROPERTY, failing.baseUrl());
        try {
            FragmentActivity home = Home.open();
            ListView list = home.findViewById(R.id.gp_all_undone_task_list_view);
            // After the failure the list holds a single GrabOneLoadingErrorView child instead of
            // task rows.
            TestSupport.waitFor("error row", () -> list.getChildCount() == 1 && list.getChildAt(0) instanceof GrabOneLoadingErrorView);
            // Pointed back at the shared server before the tap, so the retry reaches the server
            // that has task A.
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
            list.getChildAt(0).performClick();
            Home.waitForWaitingList(home, Collections.singletonList("A"));
        } finally {
            // Restores the shared address even when an assertion failed, so later tests in the
            // class reach the shared server.
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
            failing.stop();
        }
    }

    @Test
    public void aReplyArrivingAfterHomeClosedIsDropped() throws Exception {
        TestSupport.signIn(server, 1204);
        // asked tells the test the request has reached the server; release holds the handler's
        // thread until home is destroyed.
        AtomicBoolean asked = new AtomicBoolean();
        CountDownLatch release = new CountDownLatch(1);
        StationServer slow = StationServer.start(0);
        slow.mtopApi(Home.WAITING_API, (u, p) -> {
            asked.set(true);
            try {
                release.await();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set, because catching the exception clears it.
                Thread.currentThread().interrupt();
            }
            // After release the reply is a refusal, so home receives a failure only after it has
            // been destroyed.
            throw new StationServer.Refusal("FAIL_BIZ_BUSY", "busy");
        });
        System.setProperty(ServerAddress.PROPERTY, slow.baseUrl());
        try {
            ActivityController<ManWrappedMainActivity> home = Robolectric.buildActivity(ManWrappedMainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup();
            // Waits until the request is held at the server, so home is destroyed while the call
            // is in flight.
            TestSupport.waitFor("list request", asked::get);
            home.pause().stop().destroy();
            release.countDown();
            // Nothing is asserted after this: the test waits a second so the late refusal comes
            // back and is handled while the test is still running.
            long end = System.currentTimeMillis() + 1000;
            TestSupport.waitFor("late reply handled", () -> System.currentTimeMillis() > end);
        } finally {
            System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
            slow.stop();
        }
    }
}

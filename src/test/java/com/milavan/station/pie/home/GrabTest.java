/*
 * End-to-end Robolectric scenario against the local server. A courier sees the waiting list, grabs
 * one task, and watches it leave the list and appear under pending. The courier then tries a task
 * another courier already took and sees the server's message as a toast. One server serves the
 * whole class, and signIn resets it, so each test sets up its own users and tasks.
 */
package com.milavan.station.pie.home;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.view.CommonNoticeDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GrabTest {

    private static StationServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps the grab button of the waiting list's row at position and confirms in the dialog it opens. */
    private static void grabAndConfirm(ListView list, int position) {
        // Child views exist only for visible rows, so the adapter position becomes a child index
        // by subtracting the first visible position.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.gp_status_right_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks this is the grab confirmation dialog before pressing confirm.
        assertTrue(dialog instanceof CommonNoticeDialog && dialog.isShowing());
        assertEquals(list.getContext().getString(R.string.gp_is_grab_order_txt),
                ((TextView) dialog.findViewById(R.id.gp_dialog_content_text_view)).getText().toString());
        dialog.findViewById(R.id.gp_dialog_confirm_button).performClick();
    }

    private static boolean showsBitmap(ImageView view, int size) {
        Drawable d = view.getDrawable();
        // Only the width is compared, so any bitmap of that width counts as the uploaded image.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == size;
    }

    /** Codes GRfrom down to GRto, newest first as the list shows them, without GRskip. */
    private static List<String> codes(int from, int to, int skip) {
        List<String> codes = new ArrayList<>();
        // Example: codes(12, 2, 11) gives GR12, GR10, GR09 down to GR02, ten codes in all.
        for (int i = from; i >= to; i--) if (i != skip) codes.add(String.format("GR%02d", i));
        return codes;
    }

    @Test
    public void grabbedTaskLeavesTheListAndIsPendingWhileOneTakenFirstShowsTheServersReason() throws Exception {
        TestSupport.signIn(server, 1401);
        StationServer.Task newest = null;
        // Twelve tasks, GR01 to GR12; the loop keeps the last one, GR12.
        for (int i = 1; i <= 12; i++) newest = server.addTask(1, String.format("GR%02d", i), 1, "Task " + i, 3);
        newest.clientPicURL = Home.uploadPng(server, 8, 8);
        newest.goodsList = Collections.singletonList(newest.clientPicURL);
        FragmentActivity home = Home.open();
        // The first page is expected to show ten rows, GR12 to GR03.
        ListView list = Home.waitForWaitingList(home, codes(12, 3, 0));
        // Row 0 is GR12, the only task given pictures.
        View rowNewest = list.getChildAt(0);
        TestSupport.waitFor("publisher avatar and goods picture", () ->
                showsBitmap((ImageView) rowNewest.findViewById(R.id.gp_undone_list_item_photo_image), 8)
                && showsBitmap((ImageView) rowNewest.findViewById(R.id.gp_commodity_image_view), 8));

        // Position 1 is GR11.
        grabAndConfirm(list, 1);
        String success = home.getString(R.string.gp_grab_package_success);
        TestSupport.waitFor("success toast", () -> success.equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads from page 1 and pages on from there.
        Home.waitForWaitingList(home, codes(12, 2, 11));
        // After moving the selection to row 10, the list is expected to also hold GR01.
        list.setSelection(10);
        Home.waitForWaitingList(home, codes(12, 1, 11));
        // The server records the grab against the signed-in courier.
        assertEquals(Long.valueOf(1401), server.task(1, "GR11").assignee);
        assertEquals(StationServer.ASSIGNED, server.task(1, "GR11").status);

        server.addUser(1402, "Bob", true);
        // Bob takes GR01 on the server directly, so the app's list still shows it as open.
        assertTrue(server.takeTask(1, "GR01", 1402));
        // GR01 is now the last row, at position 10, because GR11 has left the list.
        grabAndConfirm(list, 10);
        TestSupport.waitFor("the server's reason", () -> "This task was already taken by someone else".equals(ShadowToast.getTextOfLatestToast()));
        // The refused grab leaves the assignment with Bob.
        assertEquals(Long.valueOf(1402), server.task(1, "GR01").assignee);

        ViewGroup tabs = home.findViewById(R.id.gp_mw_fragment_tabmain_indicator);
        // The second tab opens the pending list; the wait also covers the list view not existing
        // yet.
        tabs.getChildAt(1).performClick();
        TestSupport.waitFor("pending list shows GR11", () -> home.findViewById(R.id.gp_all_pending_task_list_view) != null
                && TestSupport.codes(home.findViewById(R.id.gp_all_pending_task_list_view)).equals(Collections.singletonList("GR11")));
    }
}

/*
 * Robolectric tests of the home screen against one local StationServer shared by the class. Each
 * test signs in its own courier id, opens home from its URL and then polls for results that arrive
 * asynchronously. The first test checks the title, both tabs and switching between them, and the
 * intents the two header buttons start. It also checks that the startup update check offers
 * nothing. The second test checks that a recreated home rebuilds its waiting page and that back
 * finishes it.
 */
package com.milavan.station.pie.home;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.MessageCenterActivity;
import com.milavan.station.pie.activity.PersonalInformationMainActivity;
import com.milavan.station.pie.view.CommonNoticeDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.net.Uri;

import com.milavan.station.pie.activity.ManWrappedMainActivity;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Started once for the class and stopped after all its tests; the tests sign in different
     * courier ids (1101, 1102) against it.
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
    public void homeShowsTitleAndBothTabsSwitchesThemAndOpensMeAndMessages() {
        // Signing in comes before opening home, because home sends its first list request during
        // setup.
        TestSupport.signIn(server, 1101);
        FragmentActivity home = Home.open();
        assertEquals(home.getString(R.string.gp_station_mw_main_title_txt),
                ((TextView) home.findViewById(R.id.gp_man_wrapped_main_title_view)).getText().toString());
        ViewGroup tabs = home.findViewById(R.id.gp_mw_fragment_tabmain_indicator);
        assertEquals(2, tabs.getChildCount());
        assertEquals(home.getString(R.string.gp_station_mw_undone_tab_txt), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(home.getString(R.string.gp_station_mw_pending_tab_txt), ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = home.findViewById(R.id.gp_mw_fragment_tabmain_viewPager);
        // Page 0 is the waiting tab, selected when home opens.
        assertEquals(0, pager.getCurrentItem());
        // Nothing is published, so the waiting load ends in the empty view; waiting for it also
        // lets that first request finish before the call count checked at the end.
        TestSupport.waitFor("waiting tab's empty view",
                () -> home.findViewById(R.id.gp_all_undone_task_empty_layout).getVisibility() == View.VISIBLE);

        tabs.getChildAt(1).performClick();
        // The pending page's view can be null until its tab is selected, so null is checked before
        // its visibility.
        TestSupport.waitFor("pending tab's empty view", () -> home.findViewById(R.id.gp_all_pending_task_empty_layout) != null
                && home.findViewById(R.id.gp_all_pending_task_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(1, pager.getCurrentItem());
        // Switching back to tab 0 is checked at once, with no wait.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        home.findViewById(R.id.gp_main_left_image).performClick();
        // getNextStartedActivity pops the oldest recorded intent, so each button click is followed
        // by its own pop to pair the intent with its button.
        Intent me = shadowOf(home).getNextStartedActivity();
        assertEquals("http://station.com/personalInformationMain.html", me.getDataString());
        assertEquals(PersonalInformationMainActivity.class.getName(), me.getComponent().getClassName());
        home.findViewById(R.id.gp_layout_main_right_menu_layout).performClick();
        Intent messages = shadowOf(home).getNextStartedActivity();
        assertEquals("http://station.com/messageCenter.html", messages.getDataString());
        assertEquals(MessageCenterActivity.class.getName(), messages.getComponent().getClassName());

        // The update check has answered "no new version": nothing is offered.
        TestSupport.waitFor("update check answered", () -> ShadowLog.getLogsForTag("DefaultUpdateCallback").stream()
                .anyMatch(l -> l.msg.equals("没有新版本")));
        // Checked only after the update answer is logged, so a dialog opened by that answer would
        // already be in the shown list.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CommonNoticeDialog));
        // The empty first page was asked for once: the hidden list binds no loading row.
        assertEquals(1, server.calls().stream().filter(Home.WAITING_API::equals).count());
    }

    @Test
    public void recreatedHomeShowsItsPagesAgainAndBackClosesIt() {
        TestSupport.signIn(server, 1102);
        // Built by hand instead of through Home.open because the controller is needed to call
        // recreate.
        ActivityController<ManWrappedMainActivity> controller = Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup();
        // recreate destroys the activity and builds a new instance from saved state;
        // controller.get() returns that new instance, so home is read only after this call.
        controller.recreate();
        FragmentActivity home = controller.get();
        // Right after recreation the empty layout may not exist yet, so null is checked before
        // isShown, which also needs every ancestor to be visible.
        TestSupport.waitFor("waiting tab's empty view after recreation", () -> home.findViewById(R.id.gp_all_undone_task_empty_layout) != null
                && home.findViewById(R.id.gp_all_undone_task_empty_layout).isShown());
        home.onBackPressed();
        // Back on home finishes the activity instead of opening another page.
        assertTrue(home.isFinishing());
    }
}

/*
 * Follows one signed-in user, 7003, through three session expiries on one local server.
 * server.calls() is never reset in this class, so each expected count includes every call made
 * before it. The steps are: the "me" screen's profile query resent after a new sign-in, home's
 * waiting list pulled again after a new sign-in, and a cancelled sign-in that closes home. The
 * result property set for the last step is cleared in a finally block, so it cannot leak.
 */
package com.milavan.station.pie.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.activity.PersonalInformationMainActivity;
import com.milavan.station.pie.view.feature.pullrefresh.PtrFrameLayout;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job "session expiry": an expired-session MTOP reply makes the open screen sign the user in again. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private static final String SELFINFO = StationServer.API_PREFIX + "selfinfo";
    private static final String WAITING = StationServer.API_PREFIX + "waitfortakelist";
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
    public void anExpiredSessionReplyBringsTheLoginBackAndTheScreenGetsItsAnswer() {
        TestSupport.signIn(server, 7003);
        // Kept so that a later sid that differs from it shows a fresh sign-in, not the old
        // session.
        String oldSid = Login.getSid();
        // "Me" asks for the profile when it opens; the first time the session is fine.
        Robolectric.buildActivity(PersonalInformationMainActivity.class).setup().destroy();
        TestSupport.waitFor("the profile query", () -> server.calls().size() == 1);

        server.expireSession("7003");
        ActivityController<PersonalInformationMainActivity> me =
                Robolectric.buildActivity(PersonalInformationMainActivity.class).setup();
        // A valid session with a different sid is how a completed re-login shows.
        TestSupport.waitFor("a new sign-in", () -> Login.checkSessionValid() && !oldSid.equals(Login.getSid()));
        // The query that met the expired session goes out again after the sign-in.
        TestSupport.waitFor("the profile query again", () -> server.calls().size() == 3);
        assertEquals(Arrays.asList(SELFINFO, SELFINFO, SELFINFO), server.calls());
        me.destroy();

        // Home's waiting list pulled after an expiry shows its tasks again, its header and mask stopped.
        server.addTask(1, "E1", 1, "Task E1", 3);
        server.addTask(1, "E2", 1, "Task E2", 3);
        Activity home = Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup().get();
        ListView list = home.findViewById(R.id.gp_all_undone_task_list_view);
        PtrFrameLayout header = home.findViewById(R.id.gp_ptr_frame_layout);
        // Expected on screen as E2 then E1, the reverse of the order in which the tasks were
        // added.
        List<String> tasks = Arrays.asList("E2", "E1");
        TestSupport.waitFor("waiting list", () -> tasks.equals(TestSupport.codes(list)));
        String sid = Login.getSid();
        server.expireSession("7003");
        TestSupport.pullDown(header);
        // Waits for all four at once: a new sid, the same task codes, the header no longer
        // refreshing, and no dialog still showing.
        TestSupport.waitFor("the list again after a new sign-in", () -> !sid.equals(Login.getSid())
                && tasks.equals(TestSupport.codes(list)) && !header.isRefreshing()
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Three list requests: the load on opening, the pull refused as expired, and its resend.
        assertEquals(3, Collections.frequency(server.calls(), WAITING));

        // A cancelled sign-in closes the screen that met the expired session.
        System.setProperty(Login.PROPERTY_RESULT, "cancel");
        try {
            server.expireSession("7003");
            // The header closes (one second) before it can be pulled again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestSupport.pullDown(header);
            TestSupport.waitFor("home closed", home::isFinishing);
        } finally {
            System.clearProperty(Login.PROPERTY_RESULT);
        }
        // Only the refused pull is added: a cancelled sign-in sends no resend.
        assertEquals(4, Collections.frequency(server.calls(), WAITING));
    }
}

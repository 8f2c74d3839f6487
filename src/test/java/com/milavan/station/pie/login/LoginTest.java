/*
 * Runs the login button end to end against a local StationServer. clickLogin clicks the button and
 * polls until the screen starts another activity, keeping that intent in the next field. Before
 * each test the server is reset, the forced sign-in result is cleared and account 7001 is chosen.
 * The first test walks three logins in order, each relying on the state the previous one left:
 * first login to the profile form, a later login to home, then a launch with a still-valid
 * session. The second test expects a toast and a logout.
 */
package com.milavan.station.pie.login;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.GrabLoginActivity;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.activity.ManWrappedMsgActivity;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.StationClient;
import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "log in": the login button through sign-in, CDSS/ACCS binding and the login MTOP query to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static StationServer server;
    /**
     * Assigned inside the waitFor lambda, which cannot write a local variable; it holds the last
     * intent clickLogin took.
     */
    private Intent next;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        // Each test starts from fresh server state, with the result property cleared so sign-in
        // succeeds as account 7001.
        server.reset();
        System.clearProperty(Login.PROPERTY_RESULT);
        System.setProperty(Login.PROPERTY_ACCOUNT, "7001");
    }

    private Intent clickLogin(GrabLoginActivity activity) {
        activity.findViewById(R.id.gp_login_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition is the only place the intent is kept.
        TestSupport.waitFor("the next screen", () -> (next = shadowOf(activity).getNextStartedActivity()) != null);
        return next;
    }

    @Test
    public void firstLoginOpensTheProfileFormLaterLoginsAndLaunchesOpenHome() {
        GrabLoginActivity login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        Intent form = clickLogin(login);
        assertEquals(ManWrappedMsgActivity.class.getName(), form.getComponent().getClassName());
        // Only the part before '?' is compared, so query parameters added to the URL do not affect
        // the check.
        assertEquals("http://station.com/manWrappedMsg.html", form.getDataString().split("\\?")[0]);
        assertEquals(7001L, ((UserInfo) form.getExtras().getSerializable("USER_INFO_KEY")).getId());
        assertTrue(login.isFinishing());
        assertTrue(server.calls().contains(StationServer.API_PREFIX + "login"));
        assertEquals("7001", CDSSContext.userId);
        // Polls the server's tester sync-state endpoint until some device in its "devices" object
        // is bound to user 7001.
        TestSupport.waitFor("ACCS channel bound to the user", () -> JSON.parseObject(StationClient.post(
                "/tester/sync/state", "text/plain", new byte[0], null).body)
                .getJSONObject("devices").containsValue("7001"));

        // A later login (profile saved on the server) opens home.
        server.user(7001).firstLogin = false;
        // Logging out makes the next login screen wait for a click instead of going straight home.
        Login.logout();
        login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        Intent home = clickLogin(login);
        assertEquals(ManWrappedMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://station.com/supercourier_home.html", home.getDataString().split("\\?")[0]);

        // A session still valid at launch goes straight home.
        login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        home = shadowOf(login).getNextStartedActivity();
        assertEquals(ManWrappedMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aUserWhoIsNoSuperCourierIsToldAndLoggedOut() {
        // Registers 7001 again with the last argument false, the case this test calls not a super
        // courier.
        server.addUser(7001, "walker", false);
        GrabLoginActivity login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        login.findViewById(R.id.gp_login_button).performClick();
        String notCourier = login.getString(R.string.gp_login_user_not_man_wrapped_txt);
        TestSupport.waitFor("the toast", () -> notCourier.equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor("logout", () -> !Login.checkSessionValid());
        // No next screen was started and the login screen stays open, so the user can try again.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}

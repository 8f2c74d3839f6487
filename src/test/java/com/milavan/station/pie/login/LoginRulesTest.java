/*
 * Checks how the outcomes of the login user query are sorted, and how a failed login behaves. Both
 * tests share one local StationServer for the whole class. The first test collects handler message
 * codes and session-expired broadcasts in lists and drives three cases in order: no session, a
 * refused API, then an unreachable server. The second test uses the login screen with a forced
 * failure, then a retry, and counts server calls to show the query runs once. Both tests change
 * Login system properties that stay set for later tests.
 */
package com.milavan.station.pie.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.GrabLoginActivity;
import com.milavan.station.pie.net.request.login.LoginUserQueryBusiness;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.ServerAddress;
import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the login jobs rest on: how MTOP replies reach the login listener, and the login callback queue. */
// Name order: the sorting test replaces the server's login API, so it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Full MTOP name of the login API, built from the server's prefix so it matches the name the
     * server records in calls().
     */
    private static final String LOGIN_API = StationServer.API_PREFIX + "login";
    /**
     * Shared by both tests and never reset here, so an API replaced by one test stays replaced for
     * the next; this is why the tests run in name order.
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
    public void expiredSessionNetworkAndBusinessErrorsAreSortedApart() {
        Context app = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        List<String> broadcasts = new ArrayList<>();
        // Records each message's what code on the main looper in arrival order, so codes.get(0) is
        // the first outcome and codes.get(1) the second.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        // Counts session-expired broadcasts by action. The receiver stays registered, so every
        // later expired reply in this test also adds to the count.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("com.milavan.GrabOnePie.SESSION_EXPIRED"));

        // The refusal is set first: the server checks the session before the API, and the login screen left by
        // the other test may sign in as soon as it hears the broadcast, which sends the expired query again.
        server.mtopApi(LOGIN_API, (u, p) -> {
            throw new StationServer.Refusal("FAIL_BIZ_NO_COURIER", "not allowed");
        });
        // Nobody signed in: the server answers with an expired session -> broadcast, nothing posted.
        new LoginUserQueryBusiness(handler, app).queryLoginUser();
        // Exactly one broadcast is awaited, and no code is added to the list for this case, as the
        // later size checks confirm.
        TestSupport.waitFor("the session broadcast", () -> broadcasts.size() == 1);

        // Once signed in, that query goes out again; the server refuses -> the listener's error code.
        System.setProperty(Login.PROPERTY_ACCOUNT, "7004");
        // Signing in as 7004 lets the pending query go out again; the refusal set above must
        // arrive as code 80004 in the first message.
        Login.login(true);
        TestSupport.waitFor("the business error", () -> codes.size() == 1);
        assertEquals(80004, (int) codes.get(0));

        // The server cannot be reached -> the network error code.
        StationServer gone = StationServer.start(0);
        gone.stop();
        System.setProperty(ServerAddress.PROPERTY, gone.baseUrl());
        new LoginUserQueryBusiness(handler, app).queryLoginUser();
        TestSupport.waitFor("the network error", () -> codes.size() == 2);
        // Restores the real address before the asserts, so a failing assert does not leave later
        // tests pointing at the stopped server.
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
        assertEquals(39313, (int) codes.get(1));
        // Still one broadcast: neither the business refusal nor the network failure is reported as
        // an expired session.
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void aFailedLoginIsToldOnceAndTheRetryRunsTheQueryOnce() {
        System.setProperty(Login.PROPERTY_ACCOUNT, "7005");
        // With the result property set to "failed", the first click's sign-in fails and the form
        // should show the failure toast.
        System.setProperty(Login.PROPERTY_RESULT, "failed");
        GrabLoginActivity login = Robolectric.buildActivity(GrabLoginActivity.class).setup().get();
        login.findViewById(R.id.gp_login_button).performClick();
        String failed = login.getString(R.string.gp_station_login_failed_txt);
        TestSupport.waitFor("the failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));

        System.clearProperty(Login.PROPERTY_RESULT);
        // Takes a baseline so that only the calls made after the retry are counted.
        int callsBefore = server.calls().size();
        login.findViewById(R.id.gp_login_button).performClick();
        TestSupport.waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(login).getNextStartedActivity());
        // Waits for at least one new call, then requires exactly one and no second started
        // activity, so the retry does not also run a query left from the failed attempt.
        TestSupport.waitFor("replies settled", () -> server.calls().size() > callsBefore);
        assertEquals(1, server.calls().size() - callsBefore);
        assertNull(shadowOf(login).getNextStartedActivity());
        // Counts all toasts: the failure was reported once, and the successful retry added none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}

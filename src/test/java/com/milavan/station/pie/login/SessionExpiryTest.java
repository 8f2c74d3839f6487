package com.milavan.station.pie.login;

import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.PersonalInformationMainActivity;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;

/** Job "session expiry": an expired-session MTOP reply makes the open screen sign the user in again. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private static final String SELFINFO = StationServer.API_PREFIX + "selfinfo";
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
    public void anExpiredSessionReplyBringsTheLoginBack() {
        System.setProperty(Login.PROPERTY_ACCOUNT, "7003");
        Login.login(true);
        String oldSid = Login.getSid();
        // "Me" asks for the profile when it opens; the first time the session is fine.
        Robolectric.buildActivity(PersonalInformationMainActivity.class).setup().destroy();
        TestSupport.waitFor("the profile query", () -> server.calls().size() == 1);

        server.expireSession("7003");
        Robolectric.buildActivity(PersonalInformationMainActivity.class).setup();
        TestSupport.waitFor("a new sign-in", () -> Login.checkSessionValid() && !oldSid.equals(Login.getSid()));
        assertEquals(Arrays.asList(SELFINFO, SELFINFO), server.calls());
    }
}

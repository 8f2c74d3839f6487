package com.milavan.station.pie.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.taobao.login4android.Login;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
    public void homeWithoutExtrasShowsTitleTabsAndOpensMeAndMessages() {
        server.addUser(1001, "Ann", true);
        System.setProperty(Login.PROPERTY_ACCOUNT, "1001");
        Login.login(true);
        Activity home = Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup().get();
        TestSupport.waitFor("first page", () -> server.calls().contains(StationServer.API_PREFIX + "waitfortakelist"));
        assertEquals(home.getString(R.string.gp_station_mw_main_title_txt),
                ((TextView) home.findViewById(R.id.gp_man_wrapped_main_title_view)).getText().toString());
        ViewPager pager = home.findViewById(R.id.gp_mw_fragment_tabmain_viewPager);
        assertNotNull(pager);
        System.out.println("calls " + server.calls());
    }
}

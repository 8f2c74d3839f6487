package com.milavan.station.pie.home;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.taobao.login4android.Login;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import java.util.List;

import localserver.StationServer;

/** What the home tests share: a signed-in courier, the home screen as a plain login opens it, the rows a list shows. */
final class Home {

    static final String WAITING_API = StationServer.API_PREFIX + "waitfortakelist";

    private Home() {
    }

    /** Forgets the server's state and signs in a new courier with the given id. */
    static void signIn(StationServer server, long userId) {
        server.reset();
        server.addUser(userId, "Courier " + userId, true);
        System.setProperty(Login.PROPERTY_ACCOUNT, String.valueOf(userId));
        Login.login(true);
    }

    /** Opens home by its URL without extras, as GrabLoginActivity does after a plain login. */
    static FragmentActivity open() {
        return Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup().get();
    }

    /** Proxy order codes of the rows a task list shows, in order. */
    static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row != null) codes.add(((MBStationProxyOrderDTO) row).proxyOrderCode);
        }
        return codes;
    }

    /** The waiting-to-take list once its load has settled: its rows are the codes given. */
    static ListView waitForWaitingList(FragmentActivity home, List<String> codes) {
        ListView list = home.findViewById(R.id.gp_all_undone_task_list_view);
        TestSupport.waitFor("waiting list " + codes, () -> codes.equals(codes(list)));
        return list;
    }

    /** Drags a finger down the view from its top and lifts it, as a user pulls a list to refresh it. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** Uploads a PNG of the given size to the server as the app's uploads go; returns the URL the server serves it at. */
    static String uploadPng(StationServer server, int width, int height) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/upload?name=pic.png").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(png.toByteArray());
        }
        try (InputStream in = c.getInputStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("url");
        }
    }
}

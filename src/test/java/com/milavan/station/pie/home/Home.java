/*
 * Helpers the home tests call once a courier is signed in. open builds the home activity from its
 * URL. waitForWaitingList polls until the waiting list's rows match an expected order. uploadPng
 * posts a generated image to the local server and returns where it is served. WAITING_API is the
 * call name the tests count in server.calls() to learn how many list pages home asked for.
 */
package com.milavan.station.pie.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.activity.ManWrappedMainActivity;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import java.util.List;

import localserver.StationServer;

/** What the home tests share: a signed-in courier, the home screen as a plain login opens it, the rows a list shows. */
final class Home {

    /**
     * Built from the server's API prefix plus the list name, so it equals the entries recorded in
     * server.calls() exactly; tests filter on equality to count page requests.
     */
    static final String WAITING_API = StationServer.API_PREFIX + "waitfortakelist";

    private Home() {
    }

    /** Opens home by its URL without extras, as GrabLoginActivity does after a plain login. */
    static FragmentActivity open() {
        // setup() drives the activity through create, start and resume, so the first waiting-list
        // request is already sent when this returns. The reply comes later, so callers poll
        // instead of asserting at once.
        return Robolectric.buildActivity(ManWrappedMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://station.com/supercourier_home.html"))).setup().get();
    }

    /** The waiting-to-take list once its load has settled: its rows are the codes given. */
    static ListView waitForWaitingList(FragmentActivity home, List<String> codes) {
        // The view is looked up once and the same instance is polled, so the list must exist as
        // soon as home is set up.
        ListView list = home.findViewById(R.id.gp_all_undone_task_list_view);
        // Compares the whole ordered row list, so extra rows or a different order keep it waiting;
        // the label names the expected codes when the wait fails.
        TestSupport.waitFor("waiting list " + codes, () -> codes.equals(TestSupport.codes(list)));
        return list;
    }

    /** Uploads a PNG of the given size to the server as the app's uploads go; returns the URL the server serves it at. */
    static String uploadPng(StationServer server, int width, int height) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A black RGB image of width by height pixels, for example 2 by 3, encoded as PNG in
        // memory; a zero or negative size makes BufferedImage throw before anything is sent.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/upload?name=pic.png").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body is written and the stream closed before getInputStream, which completes the
        // request and reads the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(png.toByteArray());
        }
        try (InputStream in = c.getInputStream()) {
            // The reply is read as UTF-8 JSON and only its url field is returned; an error status
            // makes getInputStream throw IOException.
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("url");
        }
    }
}

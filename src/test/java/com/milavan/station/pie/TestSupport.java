/*
 * Static helpers shared by the Robolectric tests. A test starts the server once, calls signIn
 * before its scenario, then drives the UI and polls with waitFor. Replies are posted to the main
 * looper and run only when it is idled.
 */
package com.milavan.station.pie;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.ServerAddress;
import localserver.StationServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the local server stand-in, signs a courier in, waits for replies that arrive on the main looper, reads and pulls lists. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StationServer startServer() {
        // Port 0 lets the server pick a free port; its base URL is published under
        // ServerAddress.PROPERTY.
        StationServer server = StationServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task queued on the main looper, where replies are delivered;
            // without it the condition could never change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the final pass still
            // succeeds.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown as an error so an interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Forgets the server's state and signs in a new courier with the given id. */
    public static void signIn(StationServer server, long userId) {
        // Reset first, so users and tasks from an earlier test do not carry into this one.
        server.reset();
        server.addUser(userId, "Courier " + userId, true);
        System.setProperty(Login.PROPERTY_ACCOUNT, String.valueOf(userId));
        Login.login(true);
    }

    /** Proxy order codes of the rows a task list shows, in order. */
    public static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Null rows are skipped; every other row must be an MBStationProxyOrderDTO, or the
            // cast throws.
            if (row != null) codes.add(((MBStationProxyOrderDTO) row).proxyOrderCode);
        }
        return codes;
    }

    /** Drags a finger down the view from its top and lifts it, as a user pulls a list to refresh it. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t, and each event time grows with y, so the times rise
        // with every move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves from y 40 to 400 in steps of 30, which makes 13 move events.
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
        // Idles the looper so work posted by the release runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

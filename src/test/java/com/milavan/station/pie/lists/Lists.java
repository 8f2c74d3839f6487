package com.milavan.station.pie.lists;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.milavan.station.pie.TestSupport;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.List;

import localserver.StationServer;

/** What the list tests share: a signed-in courier with tasks on the server, and a finger pulling a list down. */
final class Lists {

    private Lists() {
    }

    /** Forgets the server's state and signs in a new courier with the given id. */
    static void signIn(StationServer server, long userId) {
        server.reset();
        server.addUser(userId, "Courier " + userId, true);
        System.setProperty(Login.PROPERTY_ACCOUNT, String.valueOf(userId));
        Login.login(true);
    }

    /** Publishes count tasks at station 1 (codes prefix0, prefix1, ...) and lets the courier take them. */
    static void takeTasks(StationServer server, long userId, String prefix, int count) {
        for (int i = 0; i < count; i++) {
            server.addTask(1, prefix + i, 1, "Task " + prefix + i, 3);
            if (!server.takeTask(1, prefix + i, userId)) throw new AssertionError("cannot take " + prefix + i);
        }
    }

    /** The codes count, count-1, ..., 0 of prefix: newest first, as the server lists them. */
    static List<String> newestFirst(String prefix, int count) {
        List<String> codes = new ArrayList<>();
        for (int i = count - 1; i >= 0; i--) codes.add(prefix + i);
        return codes;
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

    /** Drags a finger down the view from its top and lifts it, as a user pulls a list to refresh it. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
        TestSupport.waitFor("layout", () -> true);
    }
}

package com.milavan.station.pie;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import localserver.ServerAddress;
import localserver.StationServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the local server stand-in for a test class and waits for replies that arrive on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StationServer startServer() {
        StationServer server = StationServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Prepares server data for the list tests. takeTasks publishes tasks at station 1 and has the
 * courier take each one as soon as it is published. newestFirst builds the row order the tests
 * expect from TestSupport.codes.
 */
package com.milavan.station.pie.lists;

import java.util.ArrayList;
import java.util.List;

import localserver.StationServer;

/** What the list tests share: tasks the signed-in courier has taken on the server. */
final class Lists {

    private Lists() {
    }

    /** Publishes count tasks at station 1 (codes prefix0, prefix1, ...) and lets the courier take them. */
    static void takeTasks(StationServer server, long userId, String prefix, int count) {
        for (int i = 0; i < count; i++) {
            server.addTask(1, prefix + i, 1, "Task " + prefix + i, 3);
            // Stops at the first refused take, so a test never goes on with fewer taken tasks than
            // it expects.
            if (!server.takeTask(1, prefix + i, userId)) throw new AssertionError("cannot take " + prefix + i);
        }
    }

    /** The codes count, count-1, ..., 0 of prefix: newest first, as the server lists them. */
    static List<String> newestFirst(String prefix, int count) {
        List<String> codes = new ArrayList<>();
        // For prefix H and count 3 this gives H2, H1, H0; a count of 0 gives an empty list.
        for (int i = count - 1; i >= 0; i--) codes.add(prefix + i);
        return codes;
    }
}

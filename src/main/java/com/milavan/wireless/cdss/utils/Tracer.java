/*
 * Process-wide singleton that keeps running totals of channel successes and failures.
 */
package com.milavan.wireless.cdss.utils;

/**
 * Counts sync channel results per trace point (e.g. "accs_send"). The counts are only logged.
 */
public class Tracer {

    private static final Tracer instance = new Tracer();

    private int successCount;
    private int failCount;

    public static Tracer getInstance() {
        return instance;
    }

    /**
     * Synchronized, so the counts stay exact when sends finish on different threads.
     */
    public synchronized void success(String point) {
        successCount++;
        if (LOG.debugMode) {
            LOG.d("Tracer.success point=" + point + ", success=" + successCount + ", fail=" + failCount);
        }
    }

    public synchronized void fail(String point, String errorCode, String errorMsg) {
        failCount++;
        // Failures log at warn level even outside debug mode, with both totals included.
        LOG.w("Tracer.fail point=" + point + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg
                + ", success=" + successCount + ", fail=" + failCount);
    }

    private Tracer() {
    }
}

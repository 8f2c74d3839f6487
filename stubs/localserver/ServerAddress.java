/*
 * Stand-in plumbing: the one setting through which every stand-in (MTOP, upload, ACCS, update,
 * image loading) finds the local server that stands in for the courier backend.
 * System property "station.server", default a port on this machine.
 */
package localserver;

public final class ServerAddress {

    public static final String PROPERTY = "station.server";

    private ServerAddress() {
    }

    /** Base URL of the local server, without a trailing slash. */
    public static String base() {
        String url = System.getProperty(PROPERTY, "http://127.0.0.1:8700");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}

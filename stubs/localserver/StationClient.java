/*
 * Stand-in plumbing: the client side of the local server, shared by the stand-ins that talk to it
 * (mtop requests, file upload). Plain JDK HTTP, blocking: callers run it off the main thread.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class StationClient {

    /** Outcome of one exchange: the HTTP status and body, or the transport error (status -1). */
    public static final class Reply {
        public final int status;
        public final String body;
        public final IOException error;

        Reply(int status, String body, IOException error) {
            this.status = status;
            this.body = body;
            this.error = error;
        }
    }

    private StationClient() {
    }

    /** POSTs body to ServerAddress.base() + path with the given headers. Never throws. */
    public static Reply post(String path, String contentType, byte[] body, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerAddress.base() + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getValue() != null) conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new Reply(status, in == null ? "" : read(in), null);
        } catch (IOException e) {
            return new Reply(-1, null, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = is.read(b)) > 0) buf.write(b, 0, n);
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

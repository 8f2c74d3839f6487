/*
 * Local server part for app update (stand-in for the update backend).
 *   GET /update/info?group=&version=&ttid=&env=  -> ResponseData JSON: {"hasAvailableUpdate":false}, or
 *       {"hasAvailableUpdate":true,"updateInfo":{"pri","version","url","patchUrl","md5","info"}} when the
 *       offer the tester set has a newer version than the one sent (dotted numbers; a missing version is 0).
 *   GET /update/file/<fileName>                   -> the offered file's bytes (404 for any other name).
 *   /tester/update: GET shows offer, info requests and download counts; POST {version, pri, fileName,
 *       info, content | contentBase64} sets the offer; DELETE clears it.
 *   MTOP mtop.abtest.getall (the ABTest SDK's fetch of all experiments) -> {"result": []}: no experiments run.
 * State lives per server instance in server.extensions.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static localserver.StationServer.params;
import static localserver.StationServer.readAll;
import static localserver.StationServer.send;
import static localserver.StationServer.sendJson;

public final class UpdateBackend {

    private static final String KEY = "update";
    private static final String FILE_PATH = "/update/file/";

    private static final class Offer {
        final String version;
        final String pri;
        final String fileName;
        final byte[] bytes;
        final String md5;
        final String info;

        Offer(String version, String pri, String fileName, byte[] bytes, String info) {
            this.version = version;
            this.pri = pri;
            this.fileName = fileName;
            this.bytes = bytes.clone();
            this.md5 = md5(bytes);
            this.info = info;
        }
    }

    private static final class State {
        volatile Offer offer;
        final List<Map<String, String>> infoRequests = new CopyOnWriteArrayList<>();
        final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    }

    private UpdateBackend() {
    }

    static void register(final StationServer server) {
        final State state = new State();
        server.extensions.put(KEY, state);
        server.route("/update/info", exchange -> info(state, exchange));
        server.route(FILE_PATH, exchange -> file(state, exchange));
        server.route("/tester/update", exchange -> tester(state, exchange));
        server.mtopApi("mtop.abtest.getall", (caller, params) -> {
            JSONObject data = new JSONObject();
            data.put("result", new ArrayList<>());
            return data;
        });
    }

    // ---- tester API ----

    /** Offers an update: the app gets it when version is newer than its own; the bytes are served for download. */
    public static void setUpdate(StationServer server, String version, String pri, String fileName, byte[] bytes,
                                 String info) {
        state(server).offer = new Offer(version, pri, fileName, bytes, info);
    }

    /** Withdraws the offer: every app gets hasAvailableUpdate=false. */
    public static void clearUpdate(StationServer server) {
        state(server).offer = null;
    }

    /** Query parameters of each /update/info request so far, oldest first. */
    public static List<Map<String, String>> infoRequests(StationServer server) {
        return new ArrayList<>(state(server).infoRequests);
    }

    /** How often the file was requested and served. */
    public static int downloads(StationServer server, String fileName) {
        Integer n = state(server).downloads.get(fileName);
        return n == null ? 0 : n;
    }

    private static State state(StationServer server) {
        return (State) server.extensions.get(KEY);
    }

    // ---- handlers ----

    private static void info(State state, HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange, false);
        state.infoRequests.add(query);
        Offer offer = state.offer;
        JSONObject reply = new JSONObject();
        boolean newer = offer != null && compareVersions(offer.version, query.get("version")) > 0;
        reply.put("hasAvailableUpdate", newer);
        if (newer) {
            JSONObject updateInfo = new JSONObject();
            updateInfo.put("pri", offer.pri);
            updateInfo.put("version", offer.version);
            updateInfo.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + FILE_PATH
                    + URLEncoder.encode(offer.fileName, "UTF-8").replace("+", "%20"));
            updateInfo.put("patchUrl", null);
            updateInfo.put("md5", offer.md5);
            updateInfo.put("info", offer.info);
            reply.put("updateInfo", updateInfo);
        }
        sendJson(exchange, 200, reply);
    }

    private static void file(State state, HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(FILE_PATH.length()), "UTF-8");
        Offer offer = state.offer;
        if (offer == null || !offer.fileName.equals(name)) {
            send(exchange, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        state.downloads.merge(name, 1, Integer::sum);
        send(exchange, 200, "application/vnd.android.package-archive", offer.bytes);
    }

    private static void tester(State state, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("POST".equals(method)) {
            JSONObject body = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String base64 = body.getString("contentBase64");
            String content = body.getString("content");
            byte[] bytes = base64 != null ? Base64.getDecoder().decode(base64)
                    : (content != null ? content : "").getBytes(StandardCharsets.UTF_8);
            state.offer = new Offer(body.getString("version"), body.getString("pri"), body.getString("fileName"),
                    bytes, body.getString("info"));
        } else if ("DELETE".equals(method)) {
            state.offer = null;
        }
        JSONObject reply = new JSONObject();
        Offer offer = state.offer;
        if (offer != null) {
            JSONObject o = new JSONObject();
            o.put("version", offer.version);
            o.put("pri", offer.pri);
            o.put("fileName", offer.fileName);
            o.put("size", offer.bytes.length);
            o.put("md5", offer.md5);
            o.put("info", offer.info);
            reply.put("offer", o);
        }
        reply.put("infoRequests", state.infoRequests);
        reply.put("downloads", state.downloads);
        sendJson(exchange, 200, reply);
    }

    // ---- helpers ----

    /** Compares dotted versions number by number ("1.10" > "1.9"); missing or non-numeric parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Long.compare(number(pa, i), number(pb, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

}

/*
 * Stand-in for the sync backend behind the ACCS push channel: the CDSS topic server (service id
 * "dorado") and the holding of pushes (CDSS frames, Agoo messages) until the device polls.
 * State lives per StationServer instance (server.extensions under "sync").
 *
 * Channel routes (spoken by the ACCS stand-in, com.taobao.accs.LocalChannel):
 *   POST /accs/send?serviceId=&dataId=&deviceId=[&userId=]   body: one request frame (UTF-8 JSON)
 *   POST /accs/poll?deviceId=[&userId=]                       takes the frames held for the user and
 *                                                              the device-wide ones
 *   both answer {"frames":[{"serviceId":..,"dataId":..,"data":"<frame text>"}, ...]}
 *
 * CDSS (request_type -> reply): 1 init -> type-2 data frame (all rows of the user's topic);
 * 2 sync -> type-2 data frame (rows after the given sequence, one entry per requested topic);
 * 3 sequences -> type-1 frame (current sequence per topic); 4 upward rows -> stored, type-3 ack;
 * 5 report and 6 uninit -> recorded, no reply. Topics and rows are kept per user ("" for requests
 * without user_id); a user's topic sequence is that of its newest row. Row sequences grow per topic
 * across all users and start at the server's start time in milliseconds, so a client holding the
 * sequence of an earlier run of the server, or of another user on the same device, still sees new
 * rows as newer.
 *
 * Tester calls: the public static methods below, and /tester/sync/{publish,row,command,agoo,ack,
 * upward,requests,state} with the same parameters in the query or a form body.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static localserver.StationServer.parseForm;
import static localserver.StationServer.params;
import static localserver.StationServer.readAll;
import static localserver.StationServer.sendJson;

public final class SyncBackend {

    public static final String SERVICE_DORADO = "dorado";
    /** Service id of Agoo pushes on the channel. */
    public static final String SERVICE_AGOO = "agooSend";
    public static final String TOPIC_BOX = "message_box_station_courier";
    public static final String CONVERSATION_CROWD_SOURCE = "CROWD_SOURCE";

    private static final String KEY = "sync";

    private SyncBackend() {
    }

    static void register(StationServer server) {
        final State st = new State();
        server.extensions.put(KEY, st);
        server.route("/accs/send", ex -> {
            try {
                accsSend(st, ex);
            } catch (RuntimeException e) {
                sendJson(ex, 400, error(String.valueOf(e)));
            }
        });
        server.route("/accs/poll", ex -> accsPoll(st, ex));
        server.route("/tester/sync/", ex -> {
            try {
                tester(server, ex);
            } catch (RuntimeException e) {
                sendJson(ex, 400, error(String.valueOf(e)));
            }
        });
    }

    // ---------------------------------------------------------------- state

    static final class Row {
        final String uuid;
        final String data;
        final long sequence;
        final int method;

        Row(String uuid, String data, long sequence, int method) {
            this.uuid = uuid;
            this.data = data;
            this.sequence = sequence;
            this.method = method;
        }
    }

    static final class TopicLog {
        long sequence;
        final List<Row> rows = new ArrayList<>();

        TopicLog(long start) {
            sequence = start;
        }
    }

    static final class Frame {
        final String serviceId;
        final String dataId;
        final String data;

        Frame(String serviceId, String dataId, String data) {
            this.serviceId = serviceId;
            this.dataId = dataId;
            this.data = data;
        }

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("serviceId", serviceId);
            o.put("dataId", dataId);
            o.put("data", data);
            return o;
        }
    }

    static final class State {
        final long start = System.currentTimeMillis();
        /** user ("" = none) -> topic -> log */
        final Map<String, Map<String, TopicLog>> topics = new LinkedHashMap<>();
        /** topic -> last row sequence handed out, over all users */
        final Map<String, Long> counters = new LinkedHashMap<>();
        /** user -> topics it initialised */
        final Map<String, Set<String>> inited = new LinkedHashMap<>();
        /** user ("" = any device) -> frames waiting for a poll */
        final Map<String, Deque<Frame>> held = new LinkedHashMap<>();
        /** every frame received on the channel, as JSON, with _serviceId/_dataId/_deviceId/_userId */
        final List<JSONObject> requests = new ArrayList<>();
        /** topic -> upward rows (uuid, data, method, local_id, user_id) */
        final Map<String, List<JSONObject>> upward = new LinkedHashMap<>();
        /** deviceId -> user last seen polling or sending */
        final Map<String, String> devices = new LinkedHashMap<>();
        boolean ackUpward = true;
        long frameCount;

        TopicLog log(String user, String topic) {
            return topics.computeIfAbsent(key(user), k -> new LinkedHashMap<>())
                    .computeIfAbsent(topic, k -> new TopicLog(start));
        }

        long nextSequence(String topic) {
            long seq = counters.getOrDefault(topic, start) + 1;
            counters.put(topic, seq);
            return seq;
        }

        void hold(String user, Frame frame) {
            held.computeIfAbsent(key(user), k -> new ArrayDeque<>()).add(frame);
        }

        String nextDataId() {
            return "srv-" + (++frameCount);
        }
    }

    private static State state(StationServer server) {
        return (State) server.extensions.get(KEY);
    }

    private static String key(String user) {
        return user == null ? "" : user;
    }

    // ---------------------------------------------------------------- tester calls

    /**
     * Publishes a box message for userId on topic message_box_station_courier (conversation
     * CROWD_SOURCE, tapping opens actionUrl) and pushes the new topic sequence so the client
     * pulls it. Returns the new sequence.
     */
    public static long publishBoxMessage(StationServer server, String userId, long msgId, String title,
                                         String content, String actionUrl) {
        JSONObject header = new JSONObject(true);
        header.put("bizType", CONVERSATION_CROWD_SOURCE);
        header.put("action", actionUrl);
        header.put("conversationId", CONVERSATION_CROWD_SOURCE);
        header.put("icon", "");
        header.put("title", title);
        header.put("summary", content);
        JSONObject tmpData = new JSONObject(true);
        tmpData.put("action", actionUrl);
        tmpData.put("title", title);
        tmpData.put("content", content);
        JSONObject tmp = new JSONObject(true);
        tmp.put("tmpId", "box_text");
        tmp.put("data", tmpData.toJSONString());
        JSONObject data = new JSONObject(true);
        data.put("header", header);
        data.put("tmp", tmp);
        JSONObject msg = new JSONObject(true);
        msg.put("msgType", "1");
        msg.put("msgId", msgId);
        msg.put("sendTime", System.currentTimeMillis());
        msg.put("data", data);
        return publishRow(server, userId, TOPIC_BOX, String.valueOf(msgId), msg.toJSONString(), 1);
    }

    /**
     * Stores one row (method 1 add, 2 modify, 3 delete) on userId's topic and pushes a type-1
     * sequence frame for userId (null: the device-wide queue). Returns the new sequence.
     */
    public static long publishRow(StationServer server, String userId, String topic, String uuid, String data,
                                  int method) {
        State st = state(server);
        synchronized (st) {
            TopicLog log = st.log(userId, topic);
            long seq = st.nextSequence(topic);
            log.sequence = seq;
            log.rows.add(new Row(uuid, data, seq, method));
            JSONArray entries = new JSONArray();
            entries.add(sequenceEntry(topic, seq));
            st.hold(userId, new Frame(SERVICE_DORADO, st.nextDataId(), responseFrame(1, userId, null, entries)));
            return seq;
        }
    }

    /** Holds a raw CDSS frame (one JSON object) for userId (null: any device). */
    public static void pushFrame(StationServer server, String userId, String frameJson) {
        pushServiceData(server, userId, SERVICE_DORADO, frameJson);
    }

    /** Holds data for another channel service id (e.g. the app's "MilavanGrabPie") for userId. */
    public static void pushServiceData(StationServer server, String userId, String serviceId, String data) {
        State st = state(server);
        synchronized (st) {
            st.hold(userId, new Frame(serviceId, st.nextDataId(), data));
        }
    }

    /** Holds a control frame: 1 re-initialise (sync) all topics, 2 clear and initialise all topics. */
    public static void pushCommand(StationServer server, String userId, int commandType) {
        JSONObject content = new JSONObject(true);
        content.put("command_type", commandType);
        JSONObject frame = new JSONObject(true);
        frame.put("protocol", "csp");
        frame.put("version", "1.0");
        frame.put("content", content);
        pushFrame(server, userId, frame.toJSONString());
    }

    /**
     * Holds an Agoo push for the device: bodyJson becomes the Intent extra "body", taskId (may
     * be null) the extra "task_id" of the app's TaobaoBaseIntentService.onMessage.
     */
    public static void pushAgoo(StationServer server, String bodyJson, String taskId) {
        State st = state(server);
        synchronized (st) {
            String id = st.nextDataId();
            JSONObject msg = new JSONObject(true);
            msg.put("id", id);
            msg.put("body", bodyJson);
            if (taskId != null) {
                msg.put("task_id", taskId);
            }
            st.hold(null, new Frame(SERVICE_AGOO, id, msg.toJSONString()));
        }
    }

    /** Upward rows received on topic: uuid, data, method, local_id, user_id (copies). */
    public static List<JSONObject> upwardRows(StationServer server, String topic) {
        State st = state(server);
        synchronized (st) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : st.upward.getOrDefault(topic, new ArrayList<>())) {
                out.add((JSONObject) o.clone());
            }
            return out;
        }
    }

    /** CDSS requests received with that request_type (0: all), oldest first. */
    public static List<JSONObject> requests(StationServer server, int requestType) {
        State st = state(server);
        synchronized (st) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : st.requests) {
                JSONObject content = o.getJSONObject("content");
                if (requestType == 0 || (content != null && content.getIntValue("request_type") == requestType)) {
                    out.add((JSONObject) o.clone());
                }
            }
            return out;
        }
    }

    /** Whether type-4 requests are acknowledged (default true); off leaves the client's rows waiting. */
    public static void setUpwardAck(StationServer server, boolean ack) {
        State st = state(server);
        synchronized (st) {
            st.ackUpward = ack;
        }
    }

    /** Frames still held for userId (null: the device-wide queue), not yet polled. */
    public static int heldFrames(StationServer server, String userId) {
        State st = state(server);
        synchronized (st) {
            Deque<Frame> q = st.held.get(key(userId));
            return q == null ? 0 : q.size();
        }
    }

    /** Current sequence of userId's topic. */
    public static long topicSequence(StationServer server, String userId, String topic) {
        State st = state(server);
        synchronized (st) {
            return st.log(userId, topic).sequence;
        }
    }

    // ---------------------------------------------------------------- channel

    private static void accsSend(State st, HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String serviceId = q.get("serviceId");
        List<Frame> replies = new ArrayList<>();
        synchronized (st) {
            if (q.get("deviceId") != null) {
                st.devices.put(q.get("deviceId"), q.get("userId"));
            }
            JSONObject req;
            try {
                req = JSON.parseObject(text);
            } catch (RuntimeException e) {
                req = null;
            }
            if (req != null) {
                req.put("_serviceId", serviceId);
                req.put("_dataId", q.get("dataId"));
                req.put("_deviceId", q.get("deviceId"));
                req.put("_userId", q.get("userId"));
                st.requests.add(req);
                if (SERVICE_DORADO.equals(serviceId)) {
                    String reply = cdss(st, req);
                    if (reply != null) {
                        replies.add(new Frame(SERVICE_DORADO, st.nextDataId(), reply));
                    }
                }
            }
        }
        sendFrames(ex, replies);
    }

    private static void accsPoll(State st, HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        readAll(ex.getRequestBody());
        String user = q.get("userId");
        List<Frame> out = new ArrayList<>();
        synchronized (st) {
            if (q.get("deviceId") != null) {
                st.devices.put(q.get("deviceId"), user);
            }
            if (user != null && !user.isEmpty()) {
                Deque<Frame> mine = st.held.remove(user);
                if (mine != null) {
                    out.addAll(mine);
                }
            }
            Deque<Frame> any = st.held.remove("");
            if (any != null) {
                out.addAll(any);
            }
        }
        sendFrames(ex, out);
    }

    /** Answers one CDSS request; null when the request type has no reply. */
    private static String cdss(State st, JSONObject req) {
        if (!"csp".equals(req.getString("protocol"))) {
            return null;
        }
        JSONObject content = req.getJSONObject("content");
        if (content == null) {
            return null;
        }
        int type = content.getIntValue("request_type");
        JSONObject p = content.getJSONObject("request_parameter");
        if (p == null) {
            return null;
        }
        String user = p.getString("user_id");
        Object data = p.get("data");
        JSONArray items = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
        switch (type) {
            case 1: { // init: everything the topic holds for the user
                JSONArray entries = new JSONArray();
                Set<String> inited = st.inited.computeIfAbsent(key(user), k -> new LinkedHashSet<>());
                for (int i = 0; i < items.size(); i++) {
                    String topic = items.getJSONObject(i).getString("topic");
                    inited.add(topic);
                    entries.add(dataEntry(st.log(user, topic), topic, 0));
                }
                return responseFrame(2, user, null, entries);
            }
            case 2: { // sync: rows after the client's sequence, one entry per topic
                JSONArray entries = new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    JSONObject t = items.getJSONObject(i);
                    String topic = t.getString("topic");
                    entries.add(dataEntry(st.log(user, topic), topic, parseSequence(t.getString("sequence"))));
                }
                return responseFrame(2, user, null, entries);
            }
            case 3: { // sequences
                JSONArray entries = new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    String topic = items.getJSONObject(i).getString("topic");
                    entries.add(sequenceEntry(topic, st.log(user, topic).sequence));
                }
                return responseFrame(1, user, null, entries);
            }
            case 4: { // upward rows
                String topic = p.getString("topic");
                JSONArray acks = new JSONArray();
                List<JSONObject> stored = st.upward.computeIfAbsent(topic, k -> new ArrayList<>());
                for (int i = 0; i < items.size(); i++) {
                    JSONObject row = items.getJSONObject(i);
                    JSONObject keep = new JSONObject(true);
                    keep.put("user_id", user);
                    keep.put("uuid", row.getString("uuid"));
                    keep.put("data", row.getString("data"));
                    keep.put("method", row.getIntValue("method"));
                    keep.put("local_id", row.getLongValue("local_id"));
                    stored.add(keep);
                    JSONObject result = new JSONObject(true);
                    result.put("is_success", true);
                    JSONObject ack = new JSONObject(true);
                    ack.put("local_id", row.getLongValue("local_id"));
                    ack.put("uuid", row.getString("uuid"));
                    ack.put("result", result);
                    acks.add(ack);
                }
                return st.ackUpward && !acks.isEmpty() ? responseFrame(3, user, topic, acks) : null;
            }
            case 6: { // uninit
                Set<String> inited = st.inited.get(key(user));
                for (int i = 0; inited != null && i < items.size(); i++) {
                    inited.remove(items.getJSONObject(i).getString("topic"));
                }
                return null;
            }
            default: // 5 report: kept in requests only
                return null;
        }
    }

    private static long parseSequence(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject sequenceEntry(String topic, long sequence) {
        JSONObject o = new JSONObject(true);
        o.put("topic", topic);
        o.put("sequence", String.valueOf(sequence));
        return o;
    }

    private static JSONObject dataEntry(TopicLog log, String topic, long after) {
        JSONArray childList = new JSONArray();
        for (Row r : log.rows) {
            if (r.sequence > after) {
                JSONObject c = new JSONObject(true);
                c.put("uuid", r.uuid);
                c.put("data", r.data);
                c.put("sequence", String.valueOf(r.sequence));
                c.put("method", r.method);
                childList.add(c);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("topic", topic);
        o.put("sequence", String.valueOf(log.sequence));
        o.put("childList", childList);
        return o;
    }

    /** {"protocol":"csp","version":"1.0","content":{"response_type":N,"response_content":{..}}} */
    private static String responseFrame(int responseType, String user, String topic, JSONArray data) {
        JSONObject rc = new JSONObject(true);
        if (user != null && !user.isEmpty()) {
            rc.put("user_id", user);
        }
        if (topic != null) {
            rc.put("topic", topic);
        }
        rc.put("data", data);
        JSONObject content = new JSONObject(true);
        content.put("response_type", responseType);
        content.put("response_content", rc);
        JSONObject frame = new JSONObject(true);
        frame.put("protocol", "csp");
        frame.put("version", "1.0");
        frame.put("content", content);
        return frame.toJSONString();
    }

    // ---------------------------------------------------------------- tester routes

    private static void tester(StationServer server, HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex, true);
        String what = ex.getRequestURI().getPath().substring("/tester/sync/".length());
        JSONObject o = new JSONObject(true);
        switch (what) {
            case "publish":
                o.put("sequence", publishBoxMessage(server, p.get("userId"),
                        Long.parseLong(p.getOrDefault("msgId", String.valueOf(System.currentTimeMillis()))),
                        p.getOrDefault("title", ""), p.getOrDefault("content", ""), p.getOrDefault("action", "")));
                break;
            case "row":
                o.put("sequence", publishRow(server, p.get("userId"), p.getOrDefault("topic", TOPIC_BOX),
                        p.get("uuid"), p.get("data"), Integer.parseInt(p.getOrDefault("method", "1"))));
                break;
            case "command":
                pushCommand(server, p.get("userId"), Integer.parseInt(p.getOrDefault("type", "1")));
                o.put("held", heldFrames(server, p.get("userId")));
                break;
            case "agoo":
                pushAgoo(server, p.get("body"), p.get("taskId"));
                o.put("held", heldFrames(server, null));
                break;
            case "ack":
                setUpwardAck(server, Boolean.parseBoolean(p.getOrDefault("on", "true")));
                o.put("ack", Boolean.parseBoolean(p.getOrDefault("on", "true")));
                break;
            case "upward":
                o.put("rows", upwardRows(server, p.getOrDefault("topic", TOPIC_BOX)));
                break;
            case "requests":
                o.put("requests", requests(server, Integer.parseInt(p.getOrDefault("type", "0"))));
                break;
            case "state":
                o = stateJson(state(server));
                break;
            default:
                sendJson(ex, 404, error("unknown tester call " + what));
                return;
        }
        sendJson(ex, 200, o);
    }

    private static JSONObject stateJson(State st) {
        synchronized (st) {
            JSONObject o = new JSONObject(true);
            JSONObject topics = new JSONObject(true);
            for (Map.Entry<String, Map<String, TopicLog>> u : st.topics.entrySet()) {
                JSONObject perUser = new JSONObject(true);
                for (Map.Entry<String, TopicLog> t : u.getValue().entrySet()) {
                    JSONObject log = new JSONObject(true);
                    log.put("sequence", t.getValue().sequence);
                    log.put("rows", t.getValue().rows.size());
                    perUser.put(t.getKey(), log);
                }
                topics.put(u.getKey(), perUser);
            }
            o.put("topics", topics);
            o.put("inited", st.inited);
            JSONObject held = new JSONObject(true);
            for (Map.Entry<String, Deque<Frame>> h : st.held.entrySet()) {
                held.put(h.getKey(), h.getValue().size());
            }
            o.put("held", held);
            o.put("devices", st.devices);
            o.put("requests", st.requests.size());
            o.put("ackUpward", st.ackUpward);
            return o;
        }
    }

    // ---------------------------------------------------------------- http helpers

    private static JSONObject error(String message) {
        JSONObject o = new JSONObject(true);
        o.put("error", message);
        return o;
    }

    private static void sendFrames(HttpExchange ex, List<Frame> frames) throws IOException {
        JSONArray arr = new JSONArray();
        for (Frame f : frames) {
            arr.add(f.toJson());
        }
        JSONObject o = new JSONObject(true);
        o.put("frames", arr);
        sendJson(ex, 200, o);
    }
}

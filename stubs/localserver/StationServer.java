/*
 * Stand-in for the courier backend: one small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) with
 * its state in memory, computed from what the app sends. Runs on the plain JVM (main) and inside tests.
 *
 * Routes:
 *   POST /mtop     form (or query) api, v and the request's business fields; headers x-uid, x-sid.
 *                  Reply {"api","v","ret":["CODE::message"],"data":{...}}; a refusal is an error ret code
 *                  with a readable message; a missing or expired session is FAIL_SYS_SESSION_EXPIRED.
 *   POST /upload?name=&bizCode=   raw file bytes -> {"url":"http://<host>/files/<stored name>"}
 *   GET  /files/<stored name>     the uploaded bytes
 *   /tester/state, /tester/user, /tester/task, /tester/take, /tester/advance, /tester/sms, /tester/expire, /tester/reset
 *                  to drive it by hand (parameters in the query or a form body).
 * Other parts of the stand-in (sync, update) hang their routes and state on it via route() and extensions.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-memory courier backend served over HTTP. Every handler runs on a worker thread, and all
 * the plain maps and lists below are guarded by this instance's monitor. The mtop handler calls
 * each MtopApi while holding that monitor, so an API may read and change users, tasks and codes
 * directly. The apis and extensions maps are concurrent, so they can be registered or read without
 * the lock. Tester methods are synchronized as well, which lets tests drive the same state that
 * the app sees.
 */
public final class StationServer {

    public static final int DEFAULT_PORT = 8700;
    /**
     * Every API registered here is named with this prefix followed by a short name, for example
     * API_PREFIX + "login".
     */
    public static final String API_PREFIX = "mtop.milavan.station.proxy.b.";
    /**
     * Used as the ret code both when the x-uid or x-sid header is missing and when the session was
     * marked expired.
     */
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

    /** Task status values. */
    public static final int CANCELLED = -1, WAITING = 1, ASSIGNED = 2, FINISHED = 3;
    /** Task option bits. */
    public static final int CLIENT_EVALUATED = 0x01, COURIER_EVALUATED = 0x02, PICKED_UP = 0x04,
            DELIVERED = 0x08, PAID_ONLINE = 0x10, TRANSFERRED = 0x20, TEAM_TASK = 0x40;

    /**
     * Indexes 0 to 7 are chosen by statusDesc, so the order of these entries must match the
     * indexes used there.
     */
    private static final List<String> STATUS_DESC = Arrays.asList(
            "已取消", "找人代取", "待抢单", "待取件", "待派送", "待支付", "待评价", "已完成");

    /** A courier; public fields may be set by a tester. */
    public static final class User {
        public final long id;
        public String name;
        public String picURL;
        public String mobile;
        public String studentId;
        /** 0 not set, 1 male, 2 female. */
        public int gender;
        public boolean superCourier;
        /**
         * Reported by login and cleared by the first updateuserinfo call.
         */
        public boolean firstLogin = true;
        /** 0 = in no team. */
        public long teamId;
        public boolean teamManager;
        /**
         * Raised by each successful take, through takeTask or takeproxyorder; a transfer or a
         * cancel does not lower it.
         */
        public int taskCount;
        /**
         * Grows by the task fee when advanceTask moves an assigned task to FINISHED.
         */
        public double totalMoney;
        /**
         * A running average kept by rateTask, with ratings as the number of ratings received so
         * far.
         */
        public double star;
        public int ratings;

        User(long id) {
            this.id = id;
        }
    }

    /** A task, keyed by (stationId, proxyOrderCode); public fields may be set by a tester. */
    public static final class Task {
        public final long stationId;
        /**
         * Joined with stationId by key() as "stationId/proxyOrderCode" to form the key in the
         * tasks map.
         */
        public final String proxyOrderCode;
        /** 1 express, 2 errand. */
        public int orderType = 1;
        public String name;
        public String address;
        public String additionalMessage = "";
        public String additionalRemarks;
        public String logisticsCompany;
        public String staOrderCode;
        public int clientGender;
        public String clientPicURL;
        public double fee;
        public int goodsFee;
        public List<String> goodsList = new ArrayList<>();
        public int status = WAITING;
        /**
         * Holds the option bits listed above; has() and setBit() test and set them.
         */
        public int options;
        /** 0 = open to every courier; otherwise a team task only that team sees. */
        public long teamId;
        /** Courier id, null while nobody took it. */
        public Long assignee;
        /**
         * A random six-digit code, zero-padded, created when the task is taken.
         */
        public String authCode;
        /**
         * Taken from now(); waitfortakelist sorts newest first by this value.
         */
        public long createTime;
        /**
         * Taken from now(); the caller's assigned list sorts newest first by this value.
         */
        public long gmtAssign;
        /** When it was finished or cancelled. */
        public long gmtEnd;
        public int clientStar;

        Task(long stationId, String proxyOrderCode) {
            this.stationId = stationId;
            this.proxyOrderCode = proxyOrderCode;
        }
    }

    /** One MTOP API: returns the reply's "data" object for the calling courier, or throws a Refusal. */
    public interface MtopApi {
        /**
         * Runs while the server monitor is held. A Refusal becomes its code and message in ret,
         * and any other RuntimeException becomes FAIL_SYS_SERVICE_ERROR.
         */
        Object handle(User caller, Map<String, String> params);
    }

    /** A business refusal: the reply's ret becomes "code::message". */
    public static final class Refusal extends RuntimeException {
        public final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** State of other parts of the stand-in server (sync, update), keyed by their own names. */
    public final Map<String, Object> extensions = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService workers;
    private final Map<String, MtopApi> apis = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /**
     * Insertion order sets the order of team members and of the users in the tester state.
     */
    private final Map<Long, User> users = new LinkedHashMap<>();
    /**
     * Maps each non-numeric x-uid to a generated courier id; see idFor.
     */
    private final Map<String, Long> uidAliases = new HashMap<>();
    /** "uid sid" -> still valid. */
    private final Map<String, Boolean> sessions = new HashMap<>();
    /**
     * Holds one code per mobile. A new request replaces the old code, and a successful
     * updateuserinfo removes it.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /**
     * Each /mtop request adds its api name here, including refused and unknown ones and a null
     * name.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Copy-on-write, so onReset can add hooks without the lock while reset iterates over them.
     */
    private final List<Runnable> resetHooks = new CopyOnWriteArrayList<>();
    private boolean autoSuperCourier = true;
    /**
     * The last value handed out by now(), kept so the next value is larger.
     */
    private long lastTime;

    private StationServer(int port) throws IOException {
        // Binds only to the loopback address. A backlog of 0 leaves the queue length to the system
        // default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station-server");
            // Daemon threads, so the worker threads on their own do not keep the JVM alive.
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        route("/mtop", this::mtop);
        route("/upload", this::upload);
        route("/files/", this::file);
        route("/tester/", this::tester);
        registerApis();
        // The other backends register last, after the core routes and APIs already exist.
        SyncBackend.register(this);
        UpdateBackend.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StationServer start(int port) {
        try {
            StationServer server = new StationServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the station server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        // Stops at once without waiting for open exchanges, then interrupts the worker threads.
        http.stop(0);
        workers.shutdownNow();
    }

    /** Registers an HTTP handler for a path (longest matching prefix wins). */
    public void route(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** Registers (or replaces) the handler of an MTOP API, by its full name. */
    public void mtopApi(String api, MtopApi handler) {
        apis.put(api, handler);
    }

    /** The handler of an MTOP API by its full name, or null (e.g. for a tester to wrap it). */
    public MtopApi mtopApi(String api) {
        return apis.get(api);
    }

    public static void main(String[] args) {
        // The first argument, if given, is the port; otherwise DEFAULT_PORT is used.
        StationServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Station server at " + server.baseUrl());
    }

    // ---------------------------------------------------------------- tester calls

    /** Creates (or replaces) a courier. */
    public synchronized User addUser(long id, String name, boolean superCourier) {
        User u = new User(id);
        u.name = name;
        u.superCourier = superCourier;
        users.put(id, u);
        return u;
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    /** The courier a sign-in user id (x-uid) maps to, created on first use. */
    public synchronized User userFor(String uid) {
        long id = idFor(uid);
        User u = users.get(id);
        if (u == null) {
            u = new User(id);
            u.superCourier = autoSuperCourier;
            users.put(id, u);
        }
        return u;
    }

    /** Whether couriers first seen through a request are super couriers (default true). */
    public synchronized void setAutoSuperCourier(boolean superCourier) {
        autoSuperCourier = superCourier;
    }

    public synchronized void setTeam(long userId, long teamId, boolean manager) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.teamId = teamId;
        u.teamManager = manager;
    }

    /** Publishes a task waiting to be taken. */
    public synchronized Task addTask(long stationId, String proxyOrderCode, int orderType, String name, double fee) {
        Task t = new Task(stationId, proxyOrderCode);
        t.orderType = orderType;
        t.name = name;
        t.fee = fee;
        t.createTime = now();
        tasks.put(key(stationId, proxyOrderCode), t);
        return t;
    }

    public synchronized Task task(long stationId, String proxyOrderCode) {
        return tasks.get(key(stationId, proxyOrderCode));
    }

    public synchronized List<Task> tasks() {
        return new ArrayList<>(tasks.values());
    }

    /** Assigns a waiting task to a courier as takeproxyorder does; false if the task is not waiting or no such courier. */
    public synchronized boolean takeTask(long stationId, String proxyOrderCode, long userId) {
        Task t = tasks.get(key(stationId, proxyOrderCode));
        User u = users.get(userId);
        if (t == null || u == null || t.status != WAITING || t.assignee != null) return false;
        t.status = ASSIGNED;
        t.assignee = userId;
        t.gmtAssign = now();
        t.authCode = String.format("%06d", random.nextInt(1000000));
        u.taskCount++;
        return true;
    }

    /**
     * Moves a task on as the world outside the app would: "pickup", "delivered", "paid", "finished",
     * "evaluated" / "courierEvaluated" (bit 0x02), "clientEvaluated" (bit 0x01, 5 stars) or "cancelled".
     * False if the task is missing or the step does not fit its state.
     */
    public synchronized boolean advanceTask(long stationId, String proxyOrderCode, String step) {
        Task t = tasks.get(key(stationId, proxyOrderCode));
        if (t == null) return false;
        switch (step) {
            case "pickup":
                return t.status == ASSIGNED && setBit(t, PICKED_UP);
            case "delivered":
                return t.status == ASSIGNED && has(t, PICKED_UP) && setBit(t, DELIVERED);
            case "paid":
                return t.status == ASSIGNED && setBit(t, PAID_ONLINE);
            case "finished":
                if (t.status != ASSIGNED) return false;
                t.status = FINISHED;
                t.gmtEnd = now();
                User u = users.get(t.assignee);
                if (u != null) u.totalMoney += t.fee;
                return true;
            case "evaluated":
            case "courierEvaluated":
                return t.status == FINISHED && setBit(t, COURIER_EVALUATED);
            case "clientEvaluated":
                return rateTask(stationId, proxyOrderCode, 5);
            case "cancelled":
                if (t.status != WAITING && t.status != ASSIGNED) return false;
                t.status = CANCELLED;
                t.gmtEnd = now();
                return true;
            default:
                return false;
        }
    }

    /** The client rates the courier of a finished task (1..5 stars); updates the courier's average. */
    public synchronized boolean rateTask(long stationId, String proxyOrderCode, int star) {
        Task t = tasks.get(key(stationId, proxyOrderCode));
        if (t == null || t.status != FINISHED || star < 1 || star > 5 || !setBit(t, CLIENT_EVALUATED)) return false;
        t.clientStar = star;
        User u = users.get(t.assignee);
        if (u != null) {
            u.star = (u.star * u.ratings + star) / (u.ratings + 1);
            u.ratings++;
        }
        return true;
    }

    /** The last SMS code sent to a mobile and not used yet, or null. */
    public synchronized String smsCodeFor(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Expires every session the sign-in user id has used so far; a new sign-in gets a new one. */
    public synchronized void expireSession(String uid) {
        for (Map.Entry<String, Boolean> s : sessions.entrySet()) {
            if (s.getKey().startsWith(uid + " ")) s.setValue(false);
        }
    }

    /**
     * Counts only the sessions still valid, not the expired ones.
     */
    public synchronized int sessionCount() {
        int n = 0;
        for (boolean valid : sessions.values()) if (valid) n++;
        return n;
    }

    public synchronized int fileCount() {
        return files.size();
    }

    public synchronized byte[] file(String storedName) {
        return files.get(storedName);
    }

    /** Names of the MTOP APIs called so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Lets another backend clear its own state when reset() runs. */
    public void onReset(Runnable hook) {
        resetHooks.add(hook);
    }

    /** Forgets users, sessions, codes, tasks, files and calls, then runs the onReset hooks. */
    public synchronized void reset() {
        users.clear();
        uidAliases.clear();
        sessions.clear();
        smsCodes.clear();
        tasks.clear();
        files.clear();
        calls.clear();
        autoSuperCourier = true;
        for (Runnable hook : resetHooks) hook.run();
    }

    // ---------------------------------------------------------------- MTOP APIs

    private void registerApis() {
        mtopApi(API_PREFIX + "login", (u, p) -> {
            JSONObject info = new JSONObject();
            info.put("userInfo", userJson(u));
            // Reports firstLogin as it stands now; it turns false only after updateuserinfo.
            info.put("firstLogin", u.firstLogin);
            info.put("superCourier", u.superCourier);
            return model(info);
        });
        mtopApi(API_PREFIX + "getverificationcode", (u, p) -> {
            String mobile = p.getOrDefault("mobile", "").trim();
            if (mobile.isEmpty()) throw new Refusal("FAIL_BIZ_MOBILE_EMPTY", "Please enter a mobile number");
            // Six random digits, zero-padded, for example 000042. The code is printed to stdout so
            // a tester can read it without SMS.
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("[station server] SMS code for " + mobile + ": " + code);
            return model(true);
        });
        mtopApi(API_PREFIX + "updateuserinfo", (u, p) -> {
            String mobile = p.get("mobile");
            // A code is needed only when the mobile number changes. Sending the current number
            // again changes nothing and needs no code.
            if (mobile != null && !mobile.equals(u.mobile)) {
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("verifyCode"))) {
                    throw new Refusal("FAIL_BIZ_VERIFY_CODE_WRONG", "The verification code is wrong");
                }
                // Each code works once: it is removed after a successful change.
                smsCodes.remove(mobile);
                u.mobile = mobile;
            }
            // A key that is present sets its field even when the value is empty. An unparsable
            // gender becomes 0.
            if (p.containsKey("name")) u.name = p.get("name");
            if (p.containsKey("picUrl")) u.picURL = p.get("picUrl");
            if (p.containsKey("studentId")) u.studentId = p.get("studentId");
            if (p.containsKey("gender")) u.gender = (int) num(p, "gender", 0);
            u.firstLogin = false;
            return model(true);
        });
        mtopApi(API_PREFIX + "selfinfo", (u, p) -> model(userJson(u)));
        mtopApi(API_PREFIX + "waitfortakelist", (u, p) -> {
            long orderType = num(p, "orderType", 0);
            List<Task> list = new ArrayList<>();
            for (Task t : tasks.values()) {
                // An orderType of 0 or a missing one lists every type. A team task is shown only
                // to members of its team.
                if (t.status == WAITING && t.assignee == null && (orderType == 0 || t.orderType == orderType)
                        && (t.teamId == 0 || t.teamId == u.teamId)) {
                    list.add(t);
                }
            }
            list.sort(Comparator.comparingLong((Task t) -> t.createTime).reversed());
            // unfinishedCount is the caller's assigned count, not the size of this list.
            return model(page(list, p, assigned(u).size()));
        });
        mtopApi(API_PREFIX + "takeproxyorder", (u, p) -> {
            // A missing or unparsable stationId becomes 0.
            Task t = tasks.get(key(num(p, "stationId", 0), p.get("proxyOrderCode")));
            // A team task from another team gets the same answer as a missing task.
            if (t == null || (t.teamId != 0 && t.teamId != u.teamId)) {
                throw new Refusal("FAIL_BIZ_TASK_NOT_FOUND", "This task does not exist");
            }
            // The checks run in this order, so a non-super courier is told that a task was taken
            // or cancelled before being told of the super-courier rule.
            if (t.status == CANCELLED) throw new Refusal("FAIL_BIZ_TASK_CANCELLED", "This task was cancelled");
            if (t.status != WAITING || t.assignee != null) {
                throw new Refusal("FAIL_BIZ_TASK_TAKEN", "This task was already taken by someone else");
            }
            if (!u.superCourier) throw new Refusal("FAIL_BIZ_NOT_SUPER_COURIER", "Only super couriers can take tasks");
            t.status = ASSIGNED;
            t.assignee = u.id;
            t.gmtAssign = now();
            t.authCode = String.format("%06d", random.nextInt(1000000));
            u.taskCount++;
            return model(true);
        });
        mtopApi(API_PREFIX + "unfinishtasklist", (u, p) -> {
            List<Task> list = assigned(u);
            return model(page(list, p, list.size()));
        });
        mtopApi(API_PREFIX + "unfinishedtasklist", (u, p) -> {
            long type = num(p, "type", 0);
            List<Task> all = assigned(u);
            List<Task> list = new ArrayList<>();
            for (Task t : all) {
                // type 1 is not picked up, 2 is picked up but not delivered, 3 is picked up and
                // delivered; any other nonzero type gives an empty page.
                if (type == 0 || (type == 1 && !has(t, PICKED_UP)) || (type == 2 && has(t, PICKED_UP) && !has(t, DELIVERED))
                        || (type == 3 && has(t, PICKED_UP) && has(t, DELIVERED))) {
                    list.add(t);
                }
            }
            return model(page(list, p, all.size()));
        });
        mtopApi(API_PREFIX + "historytasklist", (u, p) -> {
            List<Task> list = new ArrayList<>();
            for (Task t : tasks.values()) {
                // Includes only tasks with an assignee, so a task cancelled while still waiting
                // never shows here. A transferred task appears for its new assignee.
                if (Long.valueOf(u.id).equals(t.assignee) && (t.status == FINISHED || t.status == CANCELLED)) list.add(t);
            }
            list.sort(Comparator.comparingLong((Task t) -> t.gmtEnd).reversed());
            return model(page(list, p, assigned(u).size()));
        });
        mtopApi(API_PREFIX + "batchpickuppackage", (u, p) -> {
            int n = 0;
            // Counts only the bits newly set; tasks already picked up add nothing.
            for (Task t : ownTasks(u, p)) if (setBit(t, PICKED_UP)) n++;
            return model(n);
        });
        mtopApi(API_PREFIX + "batchsentpackage", (u, p) -> {
            int n = 0;
            for (Task t : ownTasks(u, p)) if (has(t, PICKED_UP) && setBit(t, DELIVERED)) n++;
            return model(n);
        });
        mtopApi(API_PREFIX + "batchtransfertask", (u, p) -> {
            User target = users.get(num(p, "targetUserId", 0));
            // target == u compares instances, which is enough because users holds one User per id.
            // A caller with no team (teamId 0) is always refused.
            if (target == null || target == u || u.teamId == 0 || target.teamId != u.teamId) {
                throw new Refusal("FAIL_BIZ_NOT_TEAM_MEMBER", "The chosen courier is not in your team");
            }
            int n = 0;
            for (Task t : ownTasks(u, p)) {
                // Status, gmtAssign and taskCount are unchanged, so the target sees the task
                // sorted by its original assignment time.
                t.assignee = target.id;
                t.options |= TRANSFERRED;
                n++;
            }
            return model(n);
        });
        mtopApi(API_PREFIX + "getteammember", (u, p) -> {
            JSONArray members = new JSONArray();
            for (User m : users.values()) {
                // Lists every other member of the caller's team; a caller with no team gets an
                // empty array.
                if (u.teamId != 0 && m.teamId == u.teamId && m != u) members.add(userJson(m));
            }
            return model(members);
        });
    }

    /** The caller's assigned (status 2) tasks, newest assignment first. */
    private List<Task> assigned(User u) {
        List<Task> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.status == ASSIGNED && Long.valueOf(u.id).equals(t.assignee)) list.add(t);
        }
        list.sort(Comparator.comparingLong((Task t) -> t.gmtAssign).reversed());
        return list;
    }

    /** The caller's status-2 tasks named in the JSON list param "orders" ([{stationId, proxyOrderCode}]). */
    private List<Task> ownTasks(User u, Map<String, String> p) {
        JSONArray orders;
        try {
            orders = JSON.parseArray(p.get("orders"));
        } catch (RuntimeException e) {
            orders = null;
        }
        // A missing or unparsable "orders" is refused. Entries that are null, unknown, not
        // assigned or owned by someone else are skipped silently.
        if (orders == null) throw new Refusal("FAIL_BIZ_BAD_ORDERS", "No tasks were given");
        List<Task> list = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            JSONObject o = orders.getJSONObject(i);
            Task t = o == null ? null : tasks.get(key(o.getLongValue("stationId"), o.getString("proxyOrderCode")));
            if (t != null && t.status == ASSIGNED && Long.valueOf(u.id).equals(t.assignee)) list.add(t);
        }
        return list;
    }

    private static JSONObject page(List<Task> list, Map<String, String> p, int unfinishedCount) {
        // A pageSize of 0 or less falls back to 10, and a pageIndex below 1 becomes 1. Example:
        // size 10 and index 2 return items 10 to 19, or fewer at the end of the list.
        long size = num(p, "pageSize", 10);
        if (size <= 0) size = 10;
        long index = Math.max(1, num(p, "pageIndex", 1));
        JSONArray orders = new JSONArray();
        for (long i = (index - 1) * size; i < list.size() && i < index * size; i++) orders.add(taskJson(list.get((int) i)));
        JSONObject o = new JSONObject();
        o.put("orders", orders);
        o.put("unfinishedCount", unfinishedCount);
        return o;
    }

    /**
     * Every API reply is wrapped as {"model": ...}.
     */
    private static JSONObject model(Object model) {
        JSONObject data = new JSONObject();
        data.put("model", model);
        return data;
    }

    private static JSONObject userJson(User u) {
        JSONObject o = new JSONObject();
        o.put("id", u.id);
        o.put("name", u.name);
        o.put("picURL", u.picURL);
        o.put("mobile", u.mobile);
        o.put("studentId", u.studentId);
        o.put("gender", u.gender);
        o.put("taskCount", u.taskCount);
        o.put("totalMoney", u.totalMoney);
        o.put("star", u.star);
        o.put("teamManager", u.teamManager);
        return o;
    }

    private static JSONObject taskJson(Task t) {
        JSONObject o = new JSONObject();
        o.put("stationId", t.stationId);
        o.put("proxyOrderCode", t.proxyOrderCode);
        o.put("orderType", t.orderType);
        o.put("name", t.name);
        o.put("address", t.address);
        o.put("additionalMessage", t.additionalMessage);
        o.put("additionalRemarks", t.additionalRemarks);
        o.put("logisticsCompany", t.logisticsCompany);
        o.put("staOrderCode", t.staOrderCode);
        o.put("clientGender", t.clientGender);
        JSONObject client = new JSONObject();
        client.put("picURL", t.clientPicURL);
        client.put("gender", t.clientGender);
        o.put("clientUser", client);
        o.put("fee", t.fee);
        o.put("goodsFee", t.goodsFee);
        o.put("goodsList", t.goodsList);
        o.put("status", t.status);
        // The TEAM_TASK bit is added only to the output and is never stored in t.options.
        int options = t.options | (t.teamId != 0 ? TEAM_TASK : 0);
        o.put("options", options);
        o.put("teamTask", t.teamId != 0);
        o.put("statusDesc", statusDesc(t.status, options));
        o.put("createTime", time(t.createTime));
        // The assignment fields appear only once someone has taken the task.
        if (t.assignee != null) {
            o.put("gmtAssign", t.gmtAssign);
            o.put("assignTime", time(t.gmtAssign));
            o.put("authCode", t.authCode);
        }
        return o;
    }

    /**
     * Status 0 has no constant here but maps to index 1. PAID_ONLINE and TRANSFERRED do not affect
     * the text. Example: ASSIGNED with PICKED_UP but not DELIVERED gives index 4.
     */
    private static String statusDesc(int status, int options) {
        switch (status) {
            case CANCELLED: return STATUS_DESC.get(0);
            case 0: return STATUS_DESC.get(1);
            case WAITING: return STATUS_DESC.get(2);
            case ASSIGNED:
                return STATUS_DESC.get((options & PICKED_UP) == 0 ? 3 : (options & DELIVERED) == 0 ? 4 : 5);
            case FINISHED: return STATUS_DESC.get((options & COURIER_EVALUATED) == 0 ? 6 : 7);
            default: return "";
        }
    }

    private static String time(long ms) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe; it uses the
        // JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /**
     * True only when all bits of the mask are set.
     */
    private static boolean has(Task t, int bit) {
        return (t.options & bit) == bit;
    }

    /**
     * Returns false when the bit was already set. Callers use this to count only real changes and
     * to refuse repeated steps.
     */
    private static boolean setBit(Task t, int bit) {
        if (has(t, bit)) return false;
        t.options |= bit;
        return true;
    }

    private static String key(long stationId, String proxyOrderCode) {
        return stationId + "/" + proxyOrderCode;
    }

    /**
     * A numeric uid, after trimming, is the courier id itself. Any other uid gets 900000001,
     * 900000002 and so on, in order of first use. The alias is keyed by the untrimmed string, and
     * reset restarts the numbering.
     */
    private long idFor(String uid) {
        try {
            return Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            Long id = uidAliases.get(uid);
            if (id == null) {
                id = 900000000L + uidAliases.size() + 1;
                uidAliases.put(uid, id);
            }
            return id;
        }
    }

    /** Strictly increasing milliseconds, so "newest first" is well defined. */
    private long now() {
        // Two calls in the same millisecond, say at clock 1000, return 1000 and then 1001.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    // ---------------------------------------------------------------- HTTP

    private void mtop(HttpExchange ex) throws IOException {
        // Reads the query and the form body, so api, v and the business fields may come from
        // either.
        Map<String, String> p = params(ex);
        String api = p.get("api");
        String v = p.get("v");
        String uid = ex.getRequestHeaders().getFirst("x-uid");
        String sid = ex.getRequestHeaders().getFirst("x-sid");
        JSONObject reply = new JSONObject();
        reply.put("api", api);
        reply.put("v", v);
        Object data = new JSONObject();
        String ret;
        synchronized (this) {
            calls.add(api);
            MtopApi handler = api == null ? null : apis.get(api);
            if (uid == null || uid.trim().isEmpty() || sid == null || sid.isEmpty()) {
                ret = SESSION_EXPIRED + "::Please log in";
            } else if (Boolean.FALSE.equals(sessions.putIfAbsent(uid + " " + sid, true))) {
                ret = SESSION_EXPIRED + "::Your session has expired, please log in again";
            } else if (handler == null) {
                ret = "FAIL_SYS_API_NOT_FOUND::Unknown API " + api;
            } else {
                try {
                    data = handler.handle(userFor(uid), p);
                    ret = "SUCCESS::Call succeeded";
                } catch (Refusal r) {
                    ret = r.code + "::" + r.getMessage();
                } catch (RuntimeException e) {
                    ret = "FAIL_SYS_SERVICE_ERROR::" + e;
                }
            }
        }
        // The HTTP status is always 200; failures appear only in the single ret entry, and data
        // stays an empty object.
        reply.put("ret", new String[]{ret});
        reply.put("data", data);
        // The reply is sent after the monitor is released, so a slow client does not block other
        // requests.
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            sendJson(ex, 405, error("POST the file bytes"));
            return;
        }
        // The query only: the body holds the raw file bytes, not a form.
        Map<String, String> p = params(ex, false);
        byte[] bytes = readAll(ex.getRequestBody());
        // Any character outside letters, digits, dot, underscore and hyphen becomes "_", so "my
        // photo.png" becomes "my_photo.png".
        String name = p.getOrDefault("name", "file").replaceAll("[^A-Za-z0-9._-]", "_");
        String stored;
        synchronized (this) {
            // The number prefix keeps names unique while files only grows; reset empties files, so
            // numbering starts again at 1.
            stored = (files.size() + 1) + "-" + name;
            files.put(stored, bytes);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        JSONObject o = new JSONObject();
        // Echoes the Host header, so the URL uses the address the client actually reached; without
        // the header it falls back to the loopback address.
        o.put("url", "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/files/" + stored);
        sendJson(ex, 200, o);
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = file(name);
        if (bytes == null) {
            sendJson(ex, 404, error("no file " + name));
            return;
        }
        String lower = name.toLowerCase();
        // The content type comes only from the extension; anything other than png, jpg or jpeg is
        // sent as octet-stream.
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private void tester(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String what = ex.getRequestURI().getPath().substring("/tester/".length());
        JSONObject o = new JSONObject();
        try {
            o.put("result", testerCall(what, p));
        } catch (RuntimeException e) {
            // Any RuntimeException, including a bad value from apply, becomes a 400 with its
            // message; a null message is sent as the text "null".
            sendJson(ex, 400, error(String.valueOf(e.getMessage())));
            return;
        }
        sendJson(ex, 200, o);
    }

    private synchronized Object testerCall(String what, Map<String, String> p) {
        switch (what) {
            case "state": {
                JSONObject o = new JSONObject();
                JSONArray us = new JSONArray();
                for (User u : users.values()) {
                    JSONObject j = userJson(u);
                    j.put("superCourier", u.superCourier);
                    j.put("firstLogin", u.firstLogin);
                    j.put("teamId", u.teamId);
                    us.add(j);
                }
                JSONArray ts = new JSONArray();
                for (Task t : tasks.values()) {
                    JSONObject j = taskJson(t);
                    j.put("assignee", t.assignee);
                    ts.add(j);
                }
                o.put("users", us);
                o.put("tasks", ts);
                o.put("smsCodes", new HashMap<>(smsCodes));
                o.put("sessions", sessionCount());
                o.put("files", new ArrayList<>(files.keySet()));
                o.put("calls", calls());
                return o;
            }
            case "user": {
                long id = num(p, "id", 0);
                // A missing id becomes 0. An unknown id creates a super courier, and the query
                // fields then override its defaults.
                User u = users.containsKey(id) ? users.get(id) : addUser(id, null, true);
                apply(u, p);
                return userJson(u);
            }
            case "task": {
                // Defaults are station 1 and code "T" plus the next count. A given code that
                // already exists replaces that task.
                Task t = addTask(num(p, "stationId", 1), p.getOrDefault("proxyOrderCode", "T" + (tasks.size() + 1)),
                        1, null, 0);
                apply(t, p);
                return taskJson(t);
            }
            case "take":
                return takeTask(num(p, "stationId", 0), p.get("proxyOrderCode"), num(p, "userId", 0));
            case "advance":
                // "clientEvaluated" with a star rates at that value; without a star, advanceTask
                // rates at 5.
                return "clientEvaluated".equals(p.get("step")) && p.containsKey("star")
                        ? rateTask(num(p, "stationId", 0), p.get("proxyOrderCode"), (int) num(p, "star", 5))
                        : advanceTask(num(p, "stationId", 0), p.get("proxyOrderCode"), p.getOrDefault("step", ""));
            case "sms":
                return smsCodeFor(p.get("mobile"));
            case "expire":
                // A missing uid gives "" and matches only sessions whose uid is empty.
                expireSession(p.getOrDefault("uid", ""));
                return true;
            case "reset":
                reset();
                return true;
            default:
                throw new IllegalArgumentException("unknown tester call " + what);
        }
    }

    /** Sets the public, non-final fields of target named in params (ints, longs, doubles, booleans, strings, lists). */
    private static void apply(Object target, Map<String, String> params) {
        // Covers public fields, including inherited ones. Fields set before a bad value stay set,
        // because the exception is thrown midway.
        for (Field f : target.getClass().getFields()) {
            String value = params.get(f.getName());
            // Final and static fields are skipped, so id, stationId and proxyOrderCode cannot be
            // changed.
            if (value == null || Modifier.isFinal(f.getModifiers()) || Modifier.isStatic(f.getModifiers())) continue;
            try {
                Class<?> type = f.getType();
                if (type == int.class) f.setInt(target, Integer.parseInt(value.trim()));
                else if (type == long.class) f.setLong(target, Long.parseLong(value.trim()));
                else if (type == Long.class) f.set(target, value.trim().isEmpty() ? null : Long.valueOf(value.trim()));
                else if (type == double.class) f.setDouble(target, Double.parseDouble(value.trim()));
                else if (type == boolean.class) f.setBoolean(target, Boolean.parseBoolean(value.trim()));
                else if (type == String.class) f.set(target, value);
                else if (type == List.class) f.set(target, new ArrayList<>(value.isEmpty()
                        ? new ArrayList<String>() : Arrays.asList(value.split(","))));
            } catch (IllegalAccessException | NumberFormatException e) {
                throw new IllegalArgumentException("bad value for " + f.getName() + ": " + value);
            }
        }
    }

    private static JSONObject error(String message) {
        JSONObject o = new JSONObject();
        o.put("error", message);
        return o;
    }

    private static long num(Map<String, String> p, String name, long def) {
        String v = p.get(name);
        try {
            // Missing, blank or unparsable values all give def; for example "abc" with def 10
            // gives 10.
            return v == null || v.trim().isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        return params(ex, true);
    }

    /** Query parameters, plus those of a form body when withBody. */
    static Map<String, String> params(HttpExchange ex, boolean withBody) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        // Body fields are parsed after the query, so a body key overrides a query key of the same
        // name.
        if (withBody && "POST".equals(ex.getRequestMethod())) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    /**
     * A pair without "=" maps to "". URLDecoder turns "+" into a space, and a later duplicate key
     * replaces an earlier one.
     */
    static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * Reads until read returns 0 or less; the stream is left open.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells the JDK server that there is no body; closing the stream ends the
        // exchange.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

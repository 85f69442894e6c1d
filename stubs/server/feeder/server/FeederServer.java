/*
 * Stand-in for the feeder maker's server, which cannot be had. It is not part of the app: the
 * README's start command and the tests run it beside the app (stubs/hosts points the host names
 * the app names at 127.0.0.1). One port, 8097, serves over TLS the REST calls under
 * /mobileFoodMachine/ and the websocket /mobileFoodMachine/websocket/{userId}; the camera firmware
 * query api/mobile/terminal/upgradeInfo is served too. Its certificate, for those host names, is
 * the JVM's key store (javax.net.ssl.keyStore, stubs/server/feeder.p12), which the JVM also
 * trusts. Every answer comes from the request and from what the server was told before (users,
 * bound feeders, passwords, timers, feeds), kept in memory while it runs. okhttp's mockwebserver
 * does the HTTP and websocket work.
 */
package feeder.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Start with {@code new FeederServer().start()} (the start and the tests), stop with {@link #stop()}.
 */
public class FeederServer {

    public static final int PORT = 8097;
    static final String BASE = "/mobileFoodMachine/";
    static final String SOCKET = BASE + "websocket/";
    /** The text HomePageFragment waits for before it logs its Wi-Fi feeders in. */
    static final String GREETING = "websocket 连接成功";
    /** The words the app compares isSucess with. */
    static final String OK = "sucess";
    static final String FAIL = "fail";
    static final String UPGRADED = "升级成功";
    static final String NOT_UPGRADED = "升级失败";
    /** userType of a timer feed (PetFeedDetailActivity counts it as automatic) and of a hand feed. */
    static final String TIMER_FEED = "定时喂食";
    static final String HAND_FEED = "手动喂食";
    /** Newest firmware this stand-in knows for feeders (a bound feeder reporting a newer one raises it) and for cameras. */
    static final String FEEDER_FIRMWARE = "1.1.0";
    static final String CAMERA_FIRMWARE = "1.1.0";
    /** Portions a feeder's hopper holds when the stand-in first hears of the feeder. */
    static final int HOPPER = 100;
    /** Timer numbers the app uses (TimerInfo: 0 to 9). */
    static final int MAX_TIMER_ID = 9;

    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Gson gson = new Gson();
    private MockWebServer web;
    private ScheduledExecutorService clock;

    private int lastUserId;
    private final Set<Integer> users = new LinkedHashSet<>();
    private final Map<String, Integer> usersByMac = new HashMap<>();
    /** Feeders by upper-cased serial number. */
    private final Map<String, Feeder> feeders = new HashMap<>();
    private final Map<Integer, List<WebSocket>> sockets = new HashMap<>();
    private long lastTick;

    static class Feeder {
        String name;
        String version;
        /** Null until the owner first gives one (first login or password change). */
        String password;
        int food = HOPPER;
        final Set<Integer> users = new LinkedHashSet<>();
        final TreeMap<Integer, Timer> timers = new TreeMap<>();
        final List<Feed> feeds = new ArrayList<>();
    }

    /** Field names are the JSON keys of the app's TimerInfo. */
    static class Timer {
        int id;
        boolean isOpen;
        String feedTime;
        int copies;
        int week;
    }

    /** Field names are the JSON keys of the app's HistroyItemBean. */
    static class Feed {
        long openTime;
        String userType;
        int foodCopies;

        Feed(long openTime, String userType, int foodCopies) {
            this.openTime = openTime;
            this.userType = userType;
            this.foodCopies = foodCopies;
        }
    }

    public synchronized void start() throws IOException {
        MOCK_LOG.setLevel(Level.WARNING);
        web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        try {
            web.useHttps(SSLContext.getDefault().getSocketFactory(), false);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        web.start(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), PORT);
        lastTick = System.currentTimeMillis();
        clock = Executors.newSingleThreadScheduledExecutor();
        clock.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick(System.currentTimeMillis());
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (clock != null) {
            clock.shutdownNow();
            clock = null;
        }
        if (web != null) {
            try {
                web.shutdown();
            } catch (IOException e) {
                e.printStackTrace();
            }
            web = null;
        }
        sockets.clear();
    }

    MockResponse answer(RecordedRequest request) {
        HttpUrl url = HttpUrl.parse("http://localhost" + request.getPath());
        String path = url == null ? "" : url.encodedPath();
        if (path.startsWith(SOCKET)) {
            try {
                return webSocket(Integer.parseInt(path.substring(SOCKET.length())));
            } catch (NumberFormatException e) {
                return json(404, result("3"));
            }
        }
        if (path.endsWith("/api/mobile/terminal/upgradeInfo")) {
            return json(200, cameraUpgradeInfo(url.queryParameter("curSoftVersion")));
        }
        if (!path.startsWith(BASE)) {
            return json(404, result("3"));
        }
        JsonObject body = parse(request.getBody().readUtf8());
        JsonObject reply;
        synchronized (this) {
            switch (path.substring(BASE.length())) {
                case "appApiDevice/createUser": reply = createUser(body); break;
                case "appApiUser/boundSmartlock": reply = bind(body); break;
                case "appApiDevice/mainUserReset": reply = unbind(body); break;
                case "appApiDevice/onlineinfore": reply = online(body); break;
                case "appApiDevice/login": reply = login(body); break;
                case "appApiDevice/changepwd": reply = changePassword(body); break;
                case "appApiDevice/manualFeed": reply = handFeed(body); break;
                case "appApiDevice/editDeviceTimer2": reply = editTimers(body, false); break;
                case "appApiDevice/deleteDeviceTimer2": reply = editTimers(body, true); break;
                case "appApiDevice/querytimer2": reply = queryTimers(body); break;
                case "appApiDevice/doorOpenForLoginUserNew": reply = history(body); break;
                case "appApiDevice/getfeedstatus": reply = feedStatus(body); break;
                case "appApiDevice/searchlatestversion": reply = obj("version", newestFeederFirmware()); break;
                case "appApiDevice/deviceUpgrade": reply = upgrade(body); break;
                default: return json(404, result("3"));
            }
        }
        return json(200, reply);
    }

    private MockResponse webSocket(final int userId) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (FeederServer.this) {
                    webSocket.send(GREETING);
                    List<WebSocket> list = sockets.get(userId);
                    if (list == null) {
                        list = new ArrayList<>();
                        sockets.put(userId, list);
                    }
                    list.add(webSocket);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                forget(userId, webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                forget(userId, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(userId, webSocket);
            }
        });
    }

    private synchronized void forget(int userId, WebSocket webSocket) {
        List<WebSocket> list = sockets.get(userId);
        if (list != null) {
            list.remove(webSocket);
        }
    }

    /** Sends a frame to every open websocket of one user. */
    private void push(int userId, JsonObject frame) {
        List<WebSocket> list = sockets.get(userId);
        if (list != null) {
            for (WebSocket webSocket : list) {
                webSocket.send(frame.toString());
            }
        }
    }

    private JsonObject createUser(JsonObject b) {
        String mac = str(b, "mac");
        Integer id = mac == null ? null : usersByMac.get(mac);
        if (id == null) {
            id = ++lastUserId;
            users.add(id);
            if (mac != null) {
                usersByMac.put(mac, id);
            }
        }
        return obj("id", id);
    }

    private JsonObject bind(JsonObject b) {
        int userId = num(b, "userId");
        String serial = str(b, "smartlockSerialNumber");
        if (serial == null || serial.isEmpty()) {
            return result("3");
        }
        if (!users.contains(userId)) {
            return result("1");
        }
        String key = serial.toUpperCase();
        Feeder feeder = feeders.get(key);
        if (feeder == null) {
            feeder = new Feeder();
            feeders.put(key, feeder);
        }
        if (str(b, "smartlockName") != null) {
            feeder.name = str(b, "smartlockName");
        }
        if (str(b, "lockVersion") != null) {
            feeder.version = str(b, "lockVersion");
        }
        feeder.users.add(userId);
        return result("0");
    }

    /** resetType "main" resets the feeder: every user is unbound and its password is forgotten. */
    private JsonObject unbind(JsonObject b) {
        int userId = num(b, "userId");
        Feeder feeder = boundFeeder(b, userId);
        if (feeder == null) {
            return result("1");
        }
        if ("main".equals(str(b, "resetType"))) {
            feeder.users.clear();
            feeder.password = null;
        } else {
            feeder.users.remove(userId);
        }
        return result("0");
    }

    private JsonObject online(JsonObject b) {
        Feeder feeder = feeder(str(b, "serialNumber"));
        return obj("isOnline", feeder != null && !feeder.users.isEmpty(), "serialNumber", str(b, "serialNumber"));
    }

    private JsonObject login(JsonObject b) {
        int userId = num(b, "userId");
        String password = str(b, "password");
        Feeder feeder = boundFeeder(b, userId);
        boolean ok = feeder != null && (feeder.password == null || feeder.password.equals(password));
        if (ok && feeder.password == null) {
            feeder.password = password;
        }
        push(userId, frame("login", ok ? OK : FAIL, b));
        return result("0");
    }

    private JsonObject changePassword(JsonObject b) {
        int userId = num(b, "userId");
        Feeder feeder = boundFeeder(b, userId);
        boolean ok = feeder != null && (feeder.password == null || feeder.password.equals(str(b, "oldpassword")));
        if (ok) {
            feeder.password = str(b, "newpassword");
        }
        push(userId, frame("changepwd", ok ? OK : FAIL, b));
        return result("0");
    }

    private JsonObject handFeed(JsonObject b) {
        int userId = num(b, "userId");
        int copies = num(b, "foodCopies");
        Feeder feeder = boundFeeder(b, userId);
        boolean ok = feeder != null && copies > 0 && feeder.food > 0;
        if (ok) {
            feed(feeder, HAND_FEED, copies, System.currentTimeMillis());
        }
        push(userId, frame("manualFeed", ok ? OK : FAIL, b));
        if (ok) {
            for (int user : feeder.users) {
                push(user, frame("histroychange", OK, b));
            }
        }
        return result(ok ? "0" : "1");
    }

    private void feed(Feeder feeder, String userType, int copies, long time) {
        int given = Math.min(copies, feeder.food);
        feeder.food -= given;
        feeder.feeds.add(new Feed(time, userType, given));
    }

    /** Edits (or deletes) the timers with the ids given; all or none. */
    private JsonObject editTimers(JsonObject b, boolean delete) {
        int userId = num(b, "userId");
        Feeder feeder = boundFeeder(b, userId);
        List<Timer> given = new ArrayList<>();
        boolean ok = feeder != null && b.has("timerInfos") && b.get("timerInfos").isJsonArray();
        if (ok) {
            for (JsonElement e : b.getAsJsonArray("timerInfos")) {
                Timer timer = gson.fromJson(e, Timer.class);
                if (timer.id < 0 || timer.id > MAX_TIMER_ID || (!delete && clockTime(timer.feedTime) == null)) {
                    ok = false;
                }
                given.add(timer);
            }
        }
        if (ok) {
            for (Timer timer : given) {
                if (delete) {
                    feeder.timers.remove(timer.id);
                } else {
                    feeder.timers.put(timer.id, timer);
                }
            }
        }
        push(userId, frame("editTimer2", ok ? OK : FAIL, b));
        if (ok) {
            push(userId, timerList(feeder, b, userId));
            for (int user : feeder.users) {
                if (user != userId) {
                    push(user, frame("timerlistchange", OK, b));
                }
            }
        }
        return result(ok ? "0" : "1");
    }

    private JsonObject queryTimers(JsonObject b) {
        int userId = num(b, "userId");
        Feeder feeder = boundFeeder(b, userId);
        if (feeder == null) {
            return result("1");
        }
        push(userId, timerList(feeder, b, userId));
        return result("0");
    }

    private JsonObject timerList(Feeder feeder, JsonObject b, int userId) {
        JsonObject frame = frame("getTimers2", OK, b);
        frame.addProperty("userId", userId);
        frame.add("timerInfos", gson.toJsonTree(new ArrayList<>(feeder.timers.values())));
        return frame;
    }

    /** Feeds of the user's feeders between openTimeStart and openTimeStop, in the order asked, one page. */
    private JsonObject history(JsonObject b) {
        int userId = num(b, "userId");
        long from = b.has("openTimeStart") ? b.get("openTimeStart").getAsLong() : Long.MIN_VALUE;
        long to = b.has("openTimeStop") ? b.get("openTimeStop").getAsLong() : Long.MAX_VALUE;
        List<Feed> found = new ArrayList<>();
        if (b.has("serialNumbers") && b.get("serialNumbers").isJsonArray()) {
            for (JsonElement serial : b.getAsJsonArray("serialNumbers")) {
                Feeder feeder = feeder(serial.getAsString());
                if (feeder != null && feeder.users.contains(userId)) {
                    for (Feed feed : feeder.feeds) {
                        if (feed.openTime >= from && feed.openTime <= to) {
                            found.add(feed);
                        }
                    }
                }
            }
        }
        JsonObject page = b.has("page") && b.get("page").isJsonObject() ? b.getAsJsonObject("page") : new JsonObject();
        boolean ascending = false;
        if (page.has("orders") && page.getAsJsonArray("orders").size() > 0) {
            ascending = "ASC".equalsIgnoreCase(str(page.getAsJsonArray("orders").get(0).getAsJsonObject(), "direction"));
        }
        Comparator<Feed> byTime = new Comparator<Feed>() {
            @Override
            public int compare(Feed x, Feed y) {
                return Long.compare(x.openTime, y.openTime);
            }
        };
        Collections.sort(found, ascending ? byTime : Collections.reverseOrder(byTime));
        int size = page.has("size") ? num(page, "size") : 30;
        int first = Math.max(0, num(page, "page")) * Math.max(size, 0);
        List<Feed> content = size <= 0 || first >= found.size()
                ? new ArrayList<Feed>() : found.subList(first, Math.min(found.size(), first + size));
        return obj("content", gson.toJsonTree(content));
    }

    /** As the app reads it, 1 is normal: gate 1 (nothing jams the stand-in feeder's lid); food 1 while there is food, 0 when empty. */
    private JsonObject feedStatus(JsonObject b) {
        int userId = num(b, "userId");
        Feeder feeder = boundFeeder(b, userId);
        JsonObject frame = frame("getfeedstatus", feeder != null ? OK : FAIL, b);
        if (feeder != null) {
            frame.addProperty("gate", 1);
            frame.addProperty("food", feeder.food > 0 ? 1 : 0);
        }
        push(userId, frame);
        return result(feeder != null ? "0" : "1");
    }

    private String newestFeederFirmware() {
        String newest = FEEDER_FIRMWARE;
        for (Feeder feeder : feeders.values()) {
            if (feeder.version != null && newer(feeder.version, newest)) {
                newest = feeder.version;
            }
        }
        return newest;
    }

    private JsonObject upgrade(JsonObject b) {
        int userId = num(b, "userId");
        Feeder feeder = boundFeeder(b, userId);
        if (feeder != null) {
            feeder.version = newestFeederFirmware();
        }
        String word = feeder != null ? UPGRADED : NOT_UPGRADED;
        push(userId, frame("deviceUpgrade", word, b));
        push(userId, frame("upgradeStatus", word, b));
        return result(feeder != null ? "0" : "1");
    }

    /** {data:{version}} when the camera firmware known here is newer than the camera's, else {}. */
    private JsonObject cameraUpgradeInfo(String current) {
        if (current != null && !newer(CAMERA_FIRMWARE, current)) {
            return new JsonObject();
        }
        return obj("data", obj("version", CAMERA_FIRMWARE));
    }

    /** Runs the open timers of bound feeders whose time came in (last tick, now]. */
    private synchronized void tick(long now) {
        if (now <= lastTick) {
            return;
        }
        for (Map.Entry<String, Feeder> entry : feeders.entrySet()) {
            Feeder feeder = entry.getValue();
            if (feeder.users.isEmpty()) {
                continue;
            }
            boolean fed = false;
            for (Timer timer : feeder.timers.values()) {
                int[] hm = clockTime(timer.feedTime);
                if (!timer.isOpen || hm == null) {
                    continue;
                }
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(lastTick);
                at.set(Calendar.HOUR_OF_DAY, hm[0]);
                at.set(Calendar.MINUTE, hm[1]);
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                for (; at.getTimeInMillis() <= now; at.add(Calendar.DATE, 1)) {
                    boolean onDay = (timer.week & (1 << (at.get(Calendar.DAY_OF_WEEK) - 1))) != 0;
                    if (at.getTimeInMillis() > lastTick && onDay && feeder.food > 0) {
                        feed(feeder, TIMER_FEED, timer.copies, at.getTimeInMillis());
                        fed = true;
                    }
                }
            }
            if (fed) {
                for (int user : feeder.users) {
                    push(user, obj("responseTag", "histroychange", "isSucess", OK, "serialNumber", entry.getKey()));
                }
            }
        }
        lastTick = now;
    }

    /** "HH:mm" or "HH:mm:ss" as {hour, minute}; null when it is not a time of day. */
    static int[] clockTime(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split(":");
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
            return hour >= 0 && hour < 24 && minute >= 0 && minute < 60 ? new int[]{hour, minute} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when dotted version a is higher than b (digits of each part compared as numbers). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? part(x[i]) : 0;
            long q = i < y.length ? part(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static long part(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }

    private Feeder feeder(String serial) {
        return serial == null ? null : feeders.get(serial.toUpperCase());
    }

    /** The feeder named by serialNumber when the user is bound to it, else null. */
    private Feeder boundFeeder(JsonObject b, int userId) {
        Feeder feeder = feeder(str(b, "serialNumber"));
        return feeder != null && feeder.users.contains(userId) ? feeder : null;
    }

    private JsonObject frame(String tag, String word, JsonObject request) {
        return obj("responseTag", tag, "isSucess", word, "serialNumber", str(request, "serialNumber"));
    }

    /** A NormalReq body: "0" done, "1" refused, "3" bad request. */
    private static JsonObject result(String code) {
        return obj("result", code);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(key, (Boolean) value);
            } else if (value != null) {
                o.addProperty(key, value.toString());
            }
        }
        return o;
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}

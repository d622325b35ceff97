// Stand-in for the app's backend server (the server behind ApiConfig.baseUrl can't be had): one POST
// endpoint taking the DES-encrypted form fields sid (handler name) and data (JSON), answering JSON
// {"code":..,"msg":..}. Users and balances are kept in memory; the catalogue comes from a data file.
package com.galvono.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubBackend {
    /** Red packet sessions (hour of day); each one's grab window lasts 10 minutes, as the app counts it. */
    private static final int[] SESSIONS = {7, 11, 18, 22};
    private static final long WINDOW = 600000;
    private static final String[] EXCHANGE_TITLES = {"支付宝提现", "QQ币充值", "话费充值", "微信提现"};

    /** The backend's clock: sessions, today's earnings and record times follow it (tests may set it). */
    public volatile Clock clock = Clock.systemDefaultZone();

    private final HttpServer server;
    private final String path;
    private final String key;
    private final JSONObject cat;
    private final File filesDir;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Long, List<JSONObject>> grabs = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextCode = 100001;

    static class User {
        String id, imei;
        int code, tearn, fshare, cshare, wxqshare, apprentices, shares;
        long points, tpoints, apprenticeMoney, grabbed;
        boolean invited, shareRewarded;
        LocalDate day;
        List<JSONObject> records = new ArrayList<>(), exchanges = new ArrayList<>(), notices = new ArrayList<>();
        Set<String> done = new HashSet<>();
    }

    private StubBackend(int port, File dataFile) throws IOException {
        Properties settings = settings();
        key = settings.getProperty("key2");
        path = URI.create(settings.getProperty("key1")).getPath();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String host = "http://localhost:" + server.getAddress().getPort();
        cat = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), UTF_8).replace("${host}", host));
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        server.createContext(path, this::handle);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    public static StubBackend start(int port, File dataFile) {
        try {
            return new StubBackend(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on the port of the app's base URL (key1 of its settings). */
    public static StubBackend startOnAppPort(File dataFile) throws IOException {
        return start(URI.create(settings().getProperty("key1")).getPort(), dataFile);
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/backend-data.json");
        StubBackend backend = startOnAppPort(data);
        System.out.println("StubBackend: " + backend.baseUrl() + " (data " + data + ")");
        Thread.currentThread().join();
    }

    /** The app's own settings (base URL, DES key), from the resource that JniHelps reads. */
    private static Properties settings() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = StubBackend.class.getClassLoader().getResourceAsStream("com/galvono/code/Utils/jnihelps.properties")) {
            settings.load(in);
        }
        return settings;
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject out;
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
            String sid = decrypt(form.get("sid"));
            JSONObject data = form.get("data") == null ? new JSONObject() : JSON.parseObject(decrypt(form.get("data")));
            synchronized (this) {
                out = answer(sid, data);
            }
        } catch (Exception e) {
            out = result(-1, "请求有误");
        }
        send(ex, 200, "application/json;charset=utf-8", out.toJSONString().getBytes(UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File file = new File(filesDir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.replace(' ', '+'))), UTF_8);
    }

    private static JSONObject result(int code, String msg) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private JSONObject answer(String sid, JSONObject in) {
        if (sid.equals("UserBaseHandler.doRegist")) return regist(in);
        User u = users.get(in.getString("userid"));
        if (u == null) return result(-4, "用户信息已过期,请重新进入");
        LocalDate today = LocalDate.now(clock);
        if (!today.equals(u.day)) {
            u.day = today;
            u.tearn = u.fshare = u.cshare = u.wxqshare = 0;
            u.shareRewarded = false;
        }
        JSONObject r = result(0, "成功");
        switch (sid) {
            case "ConfigHandler.getRule":
                r.put("datas", cat.getJSONArray("rules"));
                r.put("tpoints", (int) u.tpoints);
                return r;
            case "ClientHandler.getClientVersion":
                r.putAll(cat.getJSONObject("client"));
                return r;
            case "HomePageHandler.getNHomePage":
                return homepage(u, r);
            case "HomePageHandler.grabRedPacket":
                return grab(u, r);
            case "HomePageHandler.getRedPacketUserTmp":
                return grabbers(r);
            case "UserBaseHandler.setUserInviteCode":
                return invite(u, in.getString("inviteid"), r);
            case "ShareHandler.getShareConfig":
            case "ShareHandler.getNShareToolConfig":
                JSONObject share = (JSONObject) cat.getJSONObject("share").clone();
                share.put("fshare", u.fshare);
                share.put("cshare", u.cshare);
                share.put("wxqshare", u.wxqshare);
                r.put("datas", share);
                return r;
            case "ShareHandler.updateShareToolConfig":
                return r;
            case "ShareHandler.shareToolCallback":
            case "ShareHandler.nshareToolCallback":
                return shared(u, in.getString("type"), r);
            case "ExchangeHandler.insertExchangeRecords":
                return exchange(u, in, r);
            case "ExchangeHandler.getExchangeReport":
                r.put("jrecord", newestFirst(u.exchanges, 0, Integer.MAX_VALUE));
                return r;
            case "UserBaseDetailsHandler.getTaskRecord":
                r.put("datas", newestFirst(u.records, in.getIntValue("page") * 20, 20));
                return r;
            case "ChannelTasksHandler.getFastTasks":
            case "ChannelTasksHandler.getExtTasks":
                boolean fast = sid.endsWith("getFastTasks");
                JSONArray tasks = new JSONArray();
                for (Object o : cat.getJSONArray(fast ? "fasttasks" : "exttasks")) {
                    JSONObject task = (JSONObject) ((JSONObject) o).clone();
                    task.put("adprice", "" + price(u, fast));
                    if (!u.done.contains(task.getString("adid"))) tasks.add(task);
                }
                r.put("datas", tasks);
                return r;
            case "ChannelTasksHandler.compFastTask":
                return completeTask(u, in.getString("adid"), r);
            case "ChannelTasksHandler.currentStatus":
                r.put("datas", new JSONArray(new ArrayList<Object>(u.notices)));
                u.notices.clear();
                return r;
            default:
                return result(-1, "未知接口");
        }
    }

    private JSONObject regist(JSONObject in) {
        String imei = in.getString("imei");
        User u = null;
        for (User each : users.values()) {
            if (imei != null && !imei.isEmpty() && imei.equals(each.imei)) u = each;
        }
        JSONObject r = result(0, "成功");
        r.put("isnew", u == null ? 1 : 0);
        if (u == null) {
            u = new User();
            u.id = UUID.randomUUID().toString();
            u.imei = imei;
            u.code = nextCode++;
            users.put(u.id, u);
        }
        r.put("userid", u.id);
        r.put("money", (int) u.points);
        r.put("tmoney", cat.getIntValue("invitemoney"));
        return r;
    }

    /** {start, hour} of the session whose grab window is open now, else of the next one. */
    private long[] session() {
        long now = clock.millis();
        for (int day = 0; ; day++) {
            for (int hour : SESSIONS) {
                long start = LocalDate.now(clock).plusDays(day).atTime(hour, 0).atZone(clock.getZone()).toInstant().toEpochMilli();
                if (now < start + WINDOW) return new long[]{start, hour};
            }
        }
    }

    private JSONObject homepage(User u, JSONObject r) {
        long now = clock.millis();
        long[] s = session();
        boolean open = now >= s[0];
        JSONObject client = cat.getJSONObject("client");
        r.put("version", client.getString("version"));
        r.put("isupdate", client.getString("isupdate"));
        r.put("points", u.points);
        r.put("tpoints", u.tpoints);
        r.put("tearn", u.tearn);
        r.put("noticestr", cat.getString("notice"));
        r.put("systime", now);
        r.put("time", open ? 0 : (int) s[1]);
        r.put("millisecond", open ? (int) (s[0] + WINDOW - now) : 0);
        r.put("redtime", open ? 0 : s[0] - now);
        r.put("qstatus", cat.getIntValue("qstatus"));
        r.put("sharemoney", cat.getJSONObject("share").getIntValue("sharemoney"));
        r.put("invitemoney", cat.getIntValue("invitemoney"));
        r.put("tmoney", cat.getIntValue("invitemoney"));
        r.put("isnew", u.invited ? 0 : 1);
        JSONObject apprentice = new JSONObject();
        apprentice.put("activnum", u.apprentices);
        apprentice.put("invitecode", u.code);
        apprentice.put("invitenum", u.shares);
        apprentice.put("money", (int) (u.apprenticeMoney / 100));
        r.put("datas", apprentice);
        return r;
    }

    private JSONObject grab(User u, JSONObject r) {
        long now = clock.millis();
        long[] s = session();
        if (now < s[0]) return result(1, "还没到抢红包的时间");
        List<JSONObject> rows = grabs.computeIfAbsent(s[0], k -> new ArrayList<>());
        JSONObject red = cat.getJSONObject("redpacket");
        int min = red.getIntValue("min"), max = red.getIntValue("max");
        int money = u.grabbed == s[0] || rows.size() >= red.getIntValue("count") ? 0 : min + random.nextInt(max - min + 1);
        if (money > 0) {
            u.grabbed = s[0];
            credit(u, money, s[1] + "点场红包");
            JSONObject row = new JSONObject();
            row.put("headimg", "");
            row.put("nickname", "用户" + u.code);
            row.put("time", now);
            row.put("monney", money);
            rows.add(row);
        }
        r.put("monney", money);
        return r;
    }

    private JSONObject grabbers(JSONObject r) {
        List<JSONObject> rows = new ArrayList<>();
        String title = "还没有人领取红包";
        for (Map.Entry<Long, List<JSONObject>> e : grabs.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            rows = e.getValue();
            long sum = 0;
            for (JSONObject row : rows) sum += row.getIntValue("monney");
            int hour = ZonedDateTime.ofInstant(Instant.ofEpochMilli(e.getKey()), clock.getZone()).getHour();
            title = hour + "点场已有" + rows.size() + "人领取红包，共" + yuan(sum) + "元";
        }
        r.put("title", title);
        r.put("jusertmp", newestFirst(rows, 0, 20));
        return r;
    }

    private JSONObject invite(User u, String inviteId, JSONObject r) {
        if (u.invited) return result(2, "邀请红包已领取过");
        User inviter = null;
        for (User each : users.values()) {
            if (each != u && String.valueOf(each.code).equals(inviteId)) inviter = each;
        }
        if (inviter == null) return result(1, "邀请码有误!");
        u.invited = true;
        credit(u, cat.getIntValue("invitemoney"), "邀请码红包");
        int reward = cat.getIntValue("inviterreward");
        inviter.apprentices++;
        inviter.apprenticeMoney += reward;
        if (reward > 0) credit(inviter, reward, "收徒奖励");
        r.put("money", cat.getIntValue("invitemoney"));
        return r;
    }

    /** Share type 0: a friend, 1: moments, 4: a WeChat group; others count as a failed share. */
    private JSONObject shared(User u, String type, JSONObject r) {
        JSONObject share = cat.getJSONObject("share");
        int friends = share.getIntValue("finitshare"), moments = share.getIntValue("circleinit"), groups = share.getIntValue("wxqinitshare");
        boolean ok = "0".equals(type) || "1".equals(type) || "4".equals(type);
        if ("0".equals(type)) u.fshare = Math.min(u.fshare + 1, friends);
        if ("1".equals(type)) u.cshare = Math.min(u.cshare + 1, moments);
        if ("4".equals(type)) u.wxqshare = Math.min(u.wxqshare + 1, groups);
        if (ok) u.shares++;
        boolean done = u.fshare == friends && u.cshare == moments && u.wxqshare == groups;
        boolean reward = done && !u.shareRewarded;
        if (reward) {
            u.shareRewarded = true;
            credit(u, share.getIntValue("sharemoney") * 100, "分享任务");
        }
        r.put("fshare", friends);
        r.put("cshare", moments);
        r.put("fsharetime", u.fshare);
        r.put("csharetime", u.cshare);
        r.put("needshare", reward ? 1 : 0);
        r.put("sharemoney", share.getIntValue("sharemoney"));
        r.put("finitshare", ok ? 0 : 2);
        r.put("circleinit", done ? 1 : 0);
        return r;
    }

    private JSONObject exchange(User u, JSONObject in, JSONObject r) {
        String money = in.getString("money");
        int type = in.getIntValue("type");
        if (money == null || !money.matches("\\d{1,6}个?") || type < 1 || type > EXCHANGE_TITLES.length) return result(1, "提现信息有误");
        long fen = Long.parseLong(money.replace("个", "")) * 100;
        if (fen <= 0 || fen > u.points) return result(3, "余额不足");
        u.points -= fen;
        JSONObject record = new JSONObject();
        record.put("title", EXCHANGE_TITLES[type - 1] + " " + (money.endsWith("个") ? money : money + "元"));
        record.put("time", clock.millis());
        record.put("status", 0);
        u.exchanges.add(record);
        r.put("points", yuan(u.points));
        return r;
    }

    /** A task pays the money rule's exp (fast tasks) or sign (depth tasks), in yuan, for the user's tpoints. */
    private int price(User u, boolean fast) {
        JSONObject best = null, lowest = null;
        for (Object o : cat.getJSONArray("rules")) {
            JSONObject each = (JSONObject) o;
            long t = each.getLongValue("tpoints");
            if (lowest == null || t < lowest.getLongValue("tpoints")) lowest = each;
            if (t <= u.tpoints && (best == null || t > best.getLongValue("tpoints"))) best = each;
        }
        JSONObject rule = best != null ? best : lowest;
        return (int) Math.round(rule.getDoubleValue(fast ? "exp" : "sign") * 100);
    }

    private JSONObject completeTask(User u, String adid, JSONObject r) {
        for (String list : new String[]{"fasttasks", "exttasks"}) {
            for (Object o : cat.getJSONArray(list)) {
                JSONObject task = (JSONObject) o;
                if (!task.getString("adid").equals(adid)) continue;
                if (!u.done.add(adid)) return result(2, "任务已完成");
                int money = price(u, list.equals("fasttasks"));
                credit(u, money, task.getString("adname"));
                JSONObject notice = new JSONObject();
                notice.put("getpoints", "" + money);
                notice.put("tasknatearnmes", task.getString("adname"));
                u.notices.add(notice);
                return r;
            }
        }
        return result(1, "任务不存在");
    }

    private void credit(User u, long fen, String name) {
        u.points += fen;
        u.tpoints += fen;
        u.tearn += fen;
        JSONObject record = new JSONObject();
        record.put("name", name);
        record.put("time", clock.millis());
        record.put("reward", fen);
        u.records.add(record);
    }

    private static JSONArray newestFirst(List<JSONObject> rows, int from, int count) {
        List<JSONObject> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return new JSONArray(new ArrayList<Object>(list.subList(Math.min(from, list.size()), (int) Math.min((long) from + count, list.size()))));
    }

    private static String yuan(long fen) {
        return new DecimalFormat("#0.0").format(fen / 100.0);
    }
}

/*
 * Stand-in for the app's backend (DataService's server), which can't be had here: a small working
 * server on the JDK's com.sun.net.httpserver with Gson. It answers every DataService call from the
 * request and from the JSON data files in stubs/server/data (cities with their forms, rules and wages;
 * insured people; articles; the current version). Codes it issues (SMS, captchas) are written to its
 * log, as no phone exists. Start: main(port) or start(port) (0 = a free port); the app finds it
 * through the system property shebao.baseUrl. Data directory: system property shebao.serverData,
 * default stubs/server/data under the working directory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShebaoServer {

    /** Error codes; 0 is success. */
    public static final int WRONG_CODE = 1001, WRONG_CAPTCHA = 1002, CAPTCHA_NEEDED = 1003, BAD_PHONE = 1004,
            NOT_LOGGED_IN = 1401, NO_PERSON = 2001, WRONG_PASSWORD = 2002, NO_RECORD = 2003, NO_QUERY = 2004,
            UNKNOWN_CITY = 3001, UNKNOWN_TYPE = 3002, NO_ARTICLE = 4001, NO_TAG = 4002, BAD_REQUEST = 400;
    private static final int PAGE_SIZE = 10;
    private static final String[] STATES = {"", "已提交", "正在登录社保系统", "正在读取参保信息", "查询完成"};
    private static final String[] TYPES = {"pension", "medical", "unemployment", "work_injury", "fertility"};

    private final HttpServer http;
    private final JsonArray cities, people;
    private final JsonObject articles, version;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>(), captchas = new HashMap<>(), lastCaptcha = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> jobs = new HashMap<>();
    private final Map<Integer, Integer> reads = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private int nextUserId = 1, nextJobId = 1;

    public static void main(String[] args) throws IOException {
        ShebaoServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening at " + server.baseUrl());
    }

    public static ShebaoServer start(int port) throws IOException {
        return new ShebaoServer(port);
    }

    private ShebaoServer(int port) throws IOException {
        File dir = new File(System.getProperty("shebao.serverData", "stubs/server/data"));
        cities = read(dir, "cities.json").getAsJsonArray();
        people = read(dir, "people.json").getAsJsonArray();
        articles = read(dir, "articles.json").getAsJsonObject();
        version = read(dir, "version.json").getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The lines the server has logged (issued codes among them). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    /** A request: path, parameters (query and form), JSON body, headers. */
    private static class Req {
        String method, path, token, device, host;
        Map<String, String> params = new HashMap<>();
        JsonObject body;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        r.device = ex.getRequestHeaders().getFirst("device_id");
        r.host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parse(ex.getRequestURI().getRawQuery(), r.params);
        byte[] in = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(in, StandardCharsets.UTF_8);
        if (type != null && type.contains("json") && in.length > 0) {
            r.body = new JsonParser().parse(text).getAsJsonObject();
        } else {
            parse(text, r.params);
        }
        byte[] out;
        String contentType = "application/json; charset=UTF-8";
        try {
            if (r.path.startsWith("/download/")) {
                out = apkBytes(r.path.substring(10));
                contentType = "application/vnd.android.package-archive";
            } else if (r.path.startsWith("/img/")) {
                out = png(r.path.substring(5));
                contentType = "image/png";
            } else if (r.path.startsWith("/page/")) {
                JsonObject a = article(parseInt(r.path.substring(6)));
                out = ("<html><body><h3>" + a.get("title").getAsString() + "</h3>" + a.get("content").getAsString()
                        + "</body></html>").getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=UTF-8";
            } else {
                out = new Gson().toJson(route(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            out = new Gson().toJson(answer(f.code, f.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            out = new Gson().toJson(answer(BAD_REQUEST, "bad request: " + e, null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) {
                os.write(out);
            }
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static JsonObject answer(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return answer(0, "success", data);
    }

    private JsonObject route(Req r) {
        switch (r.path) {
            case "/app/base/v1/version": return ok(versionData(r));
            case "/app/user/v1/sendSms": return sendSms(r);
            case "/app/user/v1/login": return login(r);
            case "/app/user/v1/captcha": return ok(captcha("account:" + r.p("account"), r.p("account")).get("base64"));
            case "/app/user/v1/newUser":
                devices.add(r.device == null ? "" : r.device);
                return answer(0, String.valueOf(devices.size()), null);
            case "/app/home/v1/index": return ok(home(r));
            case "/app/article/v1/tags": return ok(articles.get("tags"));
            case "/app/article/v1/pageByTag": return ok(page(r));
            case "/app/article/v1/detail": return ok(detail(r, parseInt(r.p("id"))));
            case "/app/city/v1/all": return ok(allCities("1".equals(r.p("type")) ? "rules" : "cityName"));
            case "/app/city/v1/list": return answer(0, city(r.p("id")).get("cityName").getAsString(), null);
            case "/app/city/v1/upload": return ok(upload(r.p("city")));
            case "/app/social/v1/form": return form(city(r.p("adcode")));
            case "/app/social/v1/captcha": return ok(cityCaptcha(r));
            case "/app/social/v1/submit": {
                JsonObject job = startJob(r);
                JsonObject d = new JsonObject();
                d.add("jobId", job.get("jobId"));
                d.add("state", job.get("state"));
                return ok(d);
            }
            case "/app/social/v1/state": return "GET".equals(r.method) ? nextState(r) : ok(stateData(startJob(r)));
            case "/app/social/v1/dataId": return ok(lastResult(r));
            case "/app/social/v1/data": {
                user(r);
                checkCaptcha(r, r.body);
                return ok(record(r, findPerson(r.body), r.body.get("adcode").getAsString()));
            }
            case "/app/social/v1/list": return ok(list(r));
            case "/app/social/v1/ncStatus": {
                int n = user(r).getAsJsonArray("records").size();
                JsonObject d = new JsonObject();
                d.addProperty("status", n > 0 ? 1 : 0);
                d.addProperty("count", n);
                return ok(d);
            }
            case "/app/social/v1/payFlow": return ok(payFlow(person(parseInt(r.p("id"))), parseInt(r.p("type"))));
            case "/app/social/v1/medicalRecord": return ok(medical(person(parseInt(r.p("id")))));
            case "/app/social/v1/cancel": return cancel(r, parseInt(r.p("id")));
            case "/app/social/v1/bankCode": {
                checkCaptcha("account:" + r.p("account"), null, r.p("code"));
                JsonObject d = new JsonObject();
                d.addProperty("jobId", nextJobId++);
                d.addProperty("state", 1);
                d.addProperty("value", r.p("account"));
                return ok(d);
            }
            case "/app/calculate/v1/payment": return ok(payment(r));
            case "/app/calculate/v1/rule": return ok(city(r.p("city")).get("rules"));
            case "/app/calculate/v1/averageWages": return ok(city(r.p("adcode")).get("averageWage"));
            default: throw new Fail(404, "no such call: " + r.path);
        }
    }

    // ---- version and download

    private JsonObject versionData(Req r) {
        JsonObject d = version.deepCopy();
        d.addProperty("downloadUrl", r.host + "download/" + d.remove("file").getAsString());
        d.remove("fileSize");
        return d;
    }

    private byte[] apkBytes(String name) {
        if (!name.equals(version.get("file").getAsString())) {
            return null;
        }
        // The download is not an installable app package, as the backend's would be: it is
        // fileSize random bytes seeded from the file name, with only the first two set to the
        // letters PK, as at the start of a ZIP archive.
        byte[] b = new byte[version.get("fileSize").getAsInt()];
        new Random(name.hashCode()).nextBytes(b);
        b[0] = 'P';
        b[1] = 'K';
        return b;
    }

    // ---- SMS login

    private JsonObject sendSms(Req r) {
        String phone = r.p("mobile");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(BAD_PHONE, "手机号码格式不正确");
        }
        if (smsCodes.containsKey(phone) && r.p("secCode").isEmpty()) {
            // While an earlier code for the phone is unused the server asks for the human check; the
            // app's captcha dialog checks it on the device and sends the code it passed with.
            throw new Fail(CAPTCHA_NEEDED, "请先完成安全验证");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log(("1".equals(r.p("type")) ? "voice" : "SMS") + " code for " + phone + ": " + code);
        return answer(0, "验证码已发送", null);
    }

    private JsonObject login(Req r) {
        String phone = r.p("mobile");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.p("code"))) {
            throw new Fail(WRONG_CODE, "验证码错误");
        }
        smsCodes.remove(phone);
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (u.get("phone").getAsString().equals(phone)) {
                user = u;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", nextUserId++);
            user.addProperty("phone", phone);
            user.addProperty("userName", "用户" + phone.substring(7));
            user.addProperty("avatarIndex", user.get("userId").getAsInt() % 4);
            user.add("records", new JsonArray());
        } else {
            users.values().remove(user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        users.put(token, user);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        for (String k : new String[]{"userId", "userName", "phone", "avatarIndex"}) {
            d.add(k, user.get(k));
        }
        return ok(d);
    }

    private JsonObject user(Req r) {
        JsonObject u = r.token == null ? null : users.get(r.token);
        if (u == null) {
            throw new Fail(NOT_LOGGED_IN, "请先登录");
        }
        return u;
    }

    // ---- captchas: a 4-digit code drawn as a PNG; the code is logged

    private JsonObject captcha(String key, String what) {
        String code = String.format("%04d", random.nextInt(10000));
        String id = UUID.randomUUID().toString().substring(0, 8);
        captchas.put(id, code);
        lastCaptcha.put(key, id);
        log("captcha " + id + " for " + what + ": " + code);
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("base64", java.util.Base64.getEncoder().encodeToString(digitsPng(code)));
        return d;
    }

    private void checkCaptcha(String key, String id, String code) {
        String cid = id != null && !id.isEmpty() ? id : lastCaptcha.get(key);
        String want = cid == null ? null : captchas.get(cid);
        if (want == null || !want.equals(code)) {
            throw new Fail(WRONG_CAPTCHA, "图形验证码错误");
        }
        captchas.remove(cid);
    }

    private JsonObject cityCaptcha(Req r) {
        JsonObject city = city(r.p("adcode"));
        JsonObject c = captcha(r.device + "|" + city.get("adcode").getAsString(), city.get("cityName").getAsString());
        JsonObject d = new JsonObject();
        d.add("base64", c.get("base64"));
        d.addProperty("formData", "{\"captchaId\":\"" + c.get("id").getAsString() + "\"}");
        return d;
    }

    // ---- articles and home

    private String img(Req r, String name) {
        return r.host + "img/" + name + ".png";
    }

    private JsonObject article(int id) {
        for (JsonElement e : articles.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(NO_ARTICLE, "文章不存在");
    }

    private JsonObject brief(Req r, JsonObject a, boolean withContent) {
        JsonObject o = new JsonObject();
        int id = a.get("id").getAsInt();
        o.addProperty("id", id);
        o.add("title", a.get("title"));
        o.add("from", a.get("from"));
        o.add("createTime", a.get("createTime"));
        o.addProperty("date", a.get("createTime").getAsString().substring(0, 10));
        o.addProperty("readCount", String.valueOf(a.get("readCount").getAsInt() + (reads.containsKey(id) ? reads.get(id) : 0)));
        o.addProperty("imgUrl", img(r, a.get("img").getAsString()));
        if (withContent) {
            o.add("content", a.get("content"));
        }
        return o;
    }

    private JsonObject home(Req r) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : articles.getAsJsonArray("banners")) {
            JsonObject b = new JsonObject();
            b.addProperty("imgUrl", img(r, e.getAsJsonObject().get("img").getAsString()));
            b.addProperty("url", r.host + "page/" + e.getAsJsonObject().get("article").getAsInt());
            banners.add(b);
        }
        // Hot articles: the three most read.
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : articles.getAsJsonArray("articles")) {
            all.add(brief(r, e.getAsJsonObject(), false));
        }
        all.sort((a, b) -> Integer.parseInt(b.get("readCount").getAsString()) - Integer.parseInt(a.get("readCount").getAsString()));
        JsonArray hot = new JsonArray();
        for (JsonObject o : all.subList(0, Math.min(3, all.size()))) {
            hot.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("bannerList", banners);
        d.add("hotArticleList", hot);
        return d;
    }

    private JsonObject page(Req r) {
        int tagId = parseInt(r.p("tagId")), page = Math.max(1, parseInt(r.p("page")));
        boolean known = false;
        for (JsonElement t : articles.getAsJsonArray("tags")) {
            known |= t.getAsJsonObject().get("tagId").getAsInt() == tagId;
        }
        if (!known) {
            throw new Fail(NO_TAG, "分类不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : articles.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("tagId").getAsInt() == tagId) {
                list.add(brief(r, e.getAsJsonObject(), false));
            }
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            result.add(list.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("result", result);
        return d;
    }

    private JsonObject detail(Req r, int id) {
        JsonObject a = article(id);
        reads.put(id, (reads.containsKey(id) ? reads.get(id) : 0) + 1);
        return brief(r, a, true);
    }

    // ---- cities

    /** A city by adcode, pinyin, name (with or without 市) or number. */
    private JsonObject city(String key) {
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            String name = c.get("cityName").getAsString();
            if (key.equals(c.get("adcode").getAsString()) || key.equalsIgnoreCase(c.get("pinyin").getAsString())
                    || key.equals(name) || key.equals(name + "市")) {
                return c;
            }
        }
        throw new Fail(UNKNOWN_CITY, "暂不支持该城市: " + key);
    }

    private JsonObject cityBean(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"cityName", "cityCode", "adcode", "pinyin", "pinyinShort", "pinyinSpace", "firstLetter"}) {
            o.add(k, c.get(k));
        }
        o.add("hotFlag", c.get("hot"));
        o.addProperty("status", c.has("forms") ? 1 : 0);
        o.addProperty("text", c.has("forms") ? "支持社保查询" : "查询维护中");
        return o;
    }

    /** Cities that have the given part (all for the query, rules for the calculators), hot ones and A–Z groups. */
    private JsonObject allCities(String part) {
        JsonArray hot = new JsonArray();
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has(part)) {
                continue;
            }
            if (c.get("hot").getAsInt() == 1) {
                hot.add(cityBean(c));
            }
            String letter = c.get("firstLetter").getAsString();
            if (!groups.containsKey(letter)) {
                groups.put(letter, new JsonArray());
            }
            groups.get(letter).add(cityBean(c));
        }
        JsonArray letters = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("firstLetter", g.getKey());
            o.add("cityConfigList", g.getValue());
            letters.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("hotCityConfigList", hot);
        d.add("alpabetCityList", letters);
        return d;
    }

    private JsonObject upload(String name) {
        JsonObject c = city(name);
        JsonObject d = new JsonObject();
        d.add("adcode", c.get("adcode"));
        d.add("city", c.get("cityName"));
        return d;
    }

    private JsonObject form(JsonObject city) {
        if (!city.has("forms")) {
            return answer(0, city.get("cityName").getAsString() + "社保查询系统维护中", null);
        }
        JsonObject d = new JsonObject();
        d.add("form", city.get("forms"));
        return ok(d);
    }

    // ---- the query

    /** The form data of a submission (SubmitBeen): a JSON object, or a bare main account. */
    private static JsonObject formOf(JsonObject bean) {
        String formData = str(bean, "formData").trim();
        JsonObject form = formData.startsWith("{") ? new JsonParser().parse(formData).getAsJsonObject() : new JsonObject();
        String main = str(bean, "mainAccount").isEmpty() ? str(form, "mainAccount") : str(bean, "mainAccount");
        form.addProperty("mainAccount", main.isEmpty() && !formData.startsWith("{") ? formData : main);
        return form;
    }

    /** In a city that asks for one, the captcha of the submission must be the one issued (it is used up). */
    private void checkCaptcha(Req r, JsonObject bean) {
        JsonObject city = city(str(bean, "adcode"));
        if (city.get("captcha").getAsBoolean()) {
            JsonObject form = formOf(bean);
            checkCaptcha(r.device + "|" + city.get("adcode").getAsString(), str(form, "captchaId"), str(form, "code"));
        }
    }

    /** The insured person a submission names: by account fields and password, or by main account (a refresh). */
    private JsonObject findPerson(JsonObject bean) {
        JsonObject city = city(str(bean, "adcode"));
        JsonObject form = formOf(bean);
        String main = str(form, "mainAccount");
        for (JsonElement e : people) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("adcode").equals(city.get("adcode"))) {
                continue;
            }
            if (!main.isEmpty() && !form.has("password")) {
                // A refresh names the record by its main account only.
                if (main.equals(p.get("socialSecurityNumber").getAsString())) {
                    return p;
                }
                continue;
            }
            boolean match = true;
            int fields = 0;
            for (String k : new String[]{"name", "idNumber", "socialSecurityNumber", "region"}) {
                if (form.has(k)) {
                    fields++;
                    match &= form.get(k).getAsString().trim().equalsIgnoreCase(str(p, k));
                }
            }
            if (match && fields > 0) {
                if (!str(form, "password").equals(p.get("password").getAsString())) {
                    throw new Fail(WRONG_PASSWORD, "密码错误");
                }
                return p;
            }
        }
        throw new Fail(NO_PERSON, "未查询到参保信息，请核对后重试");
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private JsonObject startJob(Req r) {
        user(r);
        JsonObject bean = r.body == null ? new JsonObject() : r.body;
        checkCaptcha(r, bean);
        JsonObject job = new JsonObject();
        job.addProperty("jobId", nextJobId++);
        job.addProperty("state", 1);
        job.add("bean", bean);
        jobs.put(r.token, job);
        return job;
    }

    private JsonObject stateData(JsonObject job) {
        JsonObject d = new JsonObject();
        d.add("jobId", job.get("jobId"));
        d.add("state", job.get("state"));
        d.addProperty("stateText", STATES[job.get("state").getAsInt()]);
        if (job.has("record")) {
            d.add("socialData", job.get("record"));
        }
        return d;
    }

    /** Moves the user's query one state on: login (account and password checked), reading, done. */
    private JsonObject nextState(Req r) {
        user(r);
        JsonObject job = jobs.get(r.token);
        if (job == null) {
            throw new Fail(NO_QUERY, "没有进行中的查询");
        }
        if (job.has("error")) {
            return answer(job.get("error").getAsInt(), job.get("msg").getAsString(), null);
        }
        int state = job.get("state").getAsInt();
        if (state == 2) {
            try {
                job.addProperty("person", findPerson(job.getAsJsonObject("bean")).get("id").getAsInt());
            } catch (Fail f) {
                job.addProperty("error", f.code);
                job.addProperty("msg", f.getMessage());
                throw f;
            }
        }
        if (state < 4) {
            job.addProperty("state", ++state);
        }
        if (state == 4 && !job.has("record")) {
            JsonObject bean = job.getAsJsonObject("bean");
            job.add("record", record(r, person(job.get("person").getAsInt()), bean.get("adcode").getAsString()));
        }
        return ok(stateData(job));
    }

    private JsonObject lastResult(Req r) {
        user(r);
        JsonObject job = jobs.get(r.token);
        if (job == null || !job.has("record")) {
            throw new Fail(NO_QUERY, "没有已完成的查询");
        }
        return job.getAsJsonObject("record");
    }

    private JsonObject person(int id) {
        for (JsonElement e : people) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(NO_RECORD, "记录不存在");
    }

    /** The months a person paid for, oldest first: [month "yyyy-MM", base, company]. */
    private static List<String[]> months(JsonObject p) {
        List<String[]> list = new ArrayList<>();
        String now = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (JsonElement e : p.getAsJsonArray("periods")) {
            JsonObject per = e.getAsJsonObject();
            String to = per.get("to").getAsString().equals("now") ? now : per.get("to").getAsString();
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(parseInt(per.get("from").getAsString().substring(0, 4)), parseInt(per.get("from").getAsString().substring(5)) - 1, 1);
            while (true) {
                String m = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                if (m.compareTo(to) > 0) {
                    break;
                }
                list.add(new String[]{m, per.get("base").getAsString(), per.get("company").getAsString()});
                c.add(Calendar.MONTH, 1);
            }
        }
        return list;
    }

    private JsonObject ratio(JsonObject p, String type) {
        for (JsonElement e : city(p.get("adcode").getAsString()).getAsJsonObject("rules").getAsJsonArray("socialSecurity")
                .get(0).getAsJsonObject().getAsJsonArray("ratio")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** [personal, company] paid on a base for one insurance type. */
    private double[] pay(JsonObject p, String type, String base) {
        JsonObject r = ratio(p, type);
        double b = Double.parseDouble(base);
        return r == null ? new double[]{0, 0}
                : new double[]{b * r.get("personal").getAsDouble() / 100, b * r.get("company").getAsDouble() / 100};
    }

    private double personalTotal(JsonObject p, String type) {
        double sum = 0;
        for (String[] m : months(p)) {
            sum += pay(p, type, m[1])[0];
        }
        return sum;
    }

    /** The record of a person as the app stores it; added to the user's records. */
    private JsonObject record(Req r, JsonObject p, String adcode) {
        JsonObject u = user(r);
        List<String[]> months = months(p);
        String[] last = months.get(months.size() - 1);
        String now = new SimpleDateFormat("yyyy-MM").format(new Date());
        JsonObject city = city(adcode);
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("userId", u.get("userId"));
        o.addProperty("pensionAccount", money(personalTotal(p, "pension")));
        o.addProperty("medicalAccount", money(personalTotal(p, "medical") - medicalSpent(p)));
        o.addProperty("payCompany", last[2]);
        o.addProperty("cardinalNumber", last[1]);
        o.addProperty("lastUpdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("codeImage", city.get("captcha").getAsBoolean() ? 1 : 0);
        for (String k : new String[]{"name", "idNumber", "socialSecurityNumber", "gender"}) {
            o.add(k, p.get(k));
        }
        o.addProperty("insuredStatus", last[0].equals(now) ? "正常参保" : "停止缴费");
        o.addProperty("lastPay", last[0]);
        o.add("payCenter", city.get("payCenter"));
        o.add("adcode", city.get("adcode"));
        o.add("mainAccount", p.get("socialSecurityNumber"));
        JsonArray records = u.getAsJsonArray("records");
        if (!records.contains(p.get("id"))) {
            records.add(p.get("id"));
        }
        return o;
    }

    private double medicalSpent(JsonObject p) {
        double sum = 0;
        for (JsonElement e : p.getAsJsonArray("medical")) {
            JsonObject m = e.getAsJsonObject();
            sum += m.get("totalFee").getAsDouble() - m.get("cashFee").getAsDouble();
        }
        return sum;
    }

    private JsonArray list(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : user(r).getAsJsonArray("records").deepCopy()) {
            JsonObject p = person(id.getAsInt());
            out.add(record(r, p, p.get("adcode").getAsString()));
        }
        return out;
    }

    private JsonObject cancel(Req r, int id) {
        if (!user(r).getAsJsonArray("records").remove(new com.google.gson.JsonPrimitive(id))) {
            throw new Fail(NO_RECORD, "记录不存在");
        }
        return answer(0, "已删除", null);
    }

    /** Pay flows by year (newest first); type 0 all insurances, 1 pension, 2 medical. */
    private JsonObject payFlow(JsonObject p, int type) {
        if (type < 0 || type > 2) {
            throw new Fail(UNKNOWN_TYPE, "未知类型");
        }
        LinkedHashMap<String, JsonArray> years = new LinkedHashMap<>();
        List<String[]> months = months(p);
        Collections.reverse(months);
        String thisYear = new SimpleDateFormat("yyyy").format(new Date());
        double current = 0, past = 0;
        for (String[] m : months) {
            JsonArray details = new JsonArray();
            double personal = 0, company = 0;
            for (String t : type == 0 ? TYPES : new String[]{type == 1 ? "pension" : "medical"}) {
                double[] v = pay(p, t, m[1]);
                if (ratio(p, t) == null) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("type", t);
                d.addProperty("personal", money(v[0]));
                d.addProperty("company", money(v[1]));
                d.addProperty("payment", money(v[0] + v[1]));
                details.add(d);
                personal += v[0];
                company += v[1];
            }
            if (m[0].startsWith(thisYear)) {
                current += personal;
            } else {
                past += personal;
            }
            JsonObject f = new JsonObject();
            f.addProperty("payDate", m[0]);
            f.addProperty("company", money(company));
            f.addProperty("personal", money(personal));
            f.addProperty("status", "已缴");
            f.addProperty("cardinalNumber", m[1]);
            f.add("payDetailList", details);
            String y = m[0].substring(0, 4);
            if (!years.containsKey(y)) {
                years.put(y, new JsonArray());
            }
            years.get(y).add(f);
        }
        JsonArray big = new JsonArray();
        for (Map.Entry<String, JsonArray> y : years.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("year", y.getKey());
            o.add("payFlowList", y.getValue());
            big.add(o);
        }
        double currentPay = 0, pastPay = 0;
        for (JsonElement e : p.getAsJsonArray("medical")) {
            JsonObject m = e.getAsJsonObject();
            double fee = m.get("totalFee").getAsDouble() - m.get("cashFee").getAsDouble();
            if (m.get("settleDate").getAsString().startsWith(thisYear)) {
                currentPay += fee;
            } else {
                pastPay += fee;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("pensionAccount", money(personalTotal(p, "pension")));
        d.addProperty("medicalAccount", money(personalTotal(p, "medical") - medicalSpent(p)));
        d.addProperty("currentMedicalTotal", money(type == 2 ? current - currentPay : 0));
        d.addProperty("pastMedicalTotal", money(type == 2 ? past - pastPay : 0));
        d.addProperty("currentMedicalTotalPay", money(currentPay));
        d.addProperty("pastMedicalTotalPay", money(pastPay));
        d.add("bigPayFlowList", big);
        return d;
    }

    /** Medical records by year (newest first); medicalFee is what the fund paid. */
    private JsonArray medical(JsonObject p) {
        TreeMap<String, JsonArray> years = new TreeMap<>(Collections.reverseOrder());
        for (JsonElement e : p.getAsJsonArray("medical")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("medicalFee", money(m.get("totalFee").getAsDouble() - m.get("cashFee").getAsDouble()));
            String y = m.get("settleDate").getAsString().substring(0, 4);
            if (!years.containsKey(y)) {
                years.put(y, new JsonArray());
            }
            years.get(y).add(m);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> y : years.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("year", y.getKey());
            o.add("medicalRecordList", y.getValue());
            out.add(o);
        }
        return out;
    }

    /** One month's payment of an insurance type on a base, held within the city's base limits. */
    private JsonObject payment(Req r) {
        JsonObject city = city(r.p("adcode"));
        JsonObject ss = city.getAsJsonObject("rules").getAsJsonArray("socialSecurity").get(0).getAsJsonObject();
        double base = Math.min(Math.max(Double.parseDouble(r.p("base")), ss.get("minBase").getAsDouble()), ss.get("maxBase").getAsDouble());
        for (JsonElement e : ss.getAsJsonArray("ratio")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsString().equals(r.p("type"))) {
                JsonObject d = new JsonObject();
                d.addProperty("jobId", 0);
                d.addProperty("state", 0);
                d.addProperty("value", money(base * (t.get("personal").getAsDouble() + t.get("company").getAsDouble()) / 100));
                return d;
            }
        }
        throw new Fail(UNKNOWN_TYPE, "未知险种: " + r.p("type"));
    }

    // ---- helpers

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST, "not a number: " + s);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Seven-segment masks of the digits 0–9 (segments a–g as bits 0–6). */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** The digits drawn dark on light, 20×32 pixels each. */
    private static byte[] digitsPng(String digits) {
        int w = digits.length() * 20 + 8, h = 40;
        boolean[][] px = new boolean[h][w];
        for (int n = 0; n < digits.length(); n++) {
            int s = SEGMENTS[digits.charAt(n) - '0'], x = 6 + n * 20, y = 4;
            int[][] seg = {{x, y, 12, 3}, {x + 10, y, 3, 16}, {x + 10, y + 15, 3, 16}, {x, y + 29, 12, 3},
                    {x, y + 15, 3, 16}, {x, y, 3, 16}, {x, y + 14, 12, 3}};
            for (int i = 0; i < 7; i++) {
                if ((s & (1 << i)) != 0) {
                    for (int yy = seg[i][1]; yy < seg[i][1] + seg[i][3]; yy++) {
                        for (int xx = seg[i][0]; xx < seg[i][0] + seg[i][2]; xx++) {
                            px[yy][xx] = true;
                        }
                    }
                }
            }
        }
        return png(px, 0x333333, 0xF0F0F0);
    }

    /** A plain placeholder picture: one colour taken from the name. */
    private static byte[] png(String name) {
        return png(new boolean[72][240], 0, 0x808080 | (name.hashCode() & 0x7F7F7F));
    }

    private static byte[] png(boolean[][] px, int on, int off) {
        int h = px.length, w = px[0].length;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (boolean[] row : px) {
            raw.write(0);
            for (boolean p : row) {
                int c = p ? on : off;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}

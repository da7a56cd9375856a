/*
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every endpoint the app calls, each answer computed from the
 * request and the state in memory. The state is seeded from stubs/server/seed.json; the videos
 * (MP4 container files) and images (PNG) are generated in code. Nothing here sells anything: an
 * account keeps the plan that the seed or sign-up gives it.
 */
package com.quarivex.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class QuarivexServer {

    /** One request as received: method, decoded path as sent, and its query, path-pair and form values. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    // the same cipher settings as the app's crypt.MCrypt
    private static final String KEY = "MCRYPT_KEY_PLACE";
    private static final String IV = "MCRYPT_IV_PLACEH";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer http;
    private static String base;
    private static JSONObject state;
    private static final List<Request> received = new CopyOnWriteArrayList<>();

    private QuarivexServer() {
    }

    /** Starts the server once on 127.0.0.1 and a free port; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            http.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "quarivex-server");
                thread.setDaemon(true);
                return thread;
            }));
            http.createContext("/", QuarivexServer::handle);
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            reset();
        }
        return base;
    }

    /** Back to the seed: catalog, accounts, no sessions, no logs, no requests received. */
    public static synchronized void reset() {
        try {
            Path seed = Paths.get(System.getProperty("basedir", "."), "stubs", "server", "seed.json");
            state = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
            state.put("sessions", new JSONObject());
            state.put("tokens", new JSONObject());
            state.put("stats", new JSONArray());
            state.put("paired", new JSONObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed", e);
        }
        received.clear();
    }

    /** Every request received since the last reset, oldest first. */
    public static List<Request> requests() {
        return received;
    }

    /** The last request whose path contains the given part, or null. */
    public static Request received(String pathPart) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.contains(pathPart)) {
                return received.get(i);
            }
        }
        return null;
    }

    /** The live state (accounts, catalog, sessions, stats), for tests that change or inspect it. */
    public static JSONObject state() {
        return state;
    }

    // ---------------------------------------------------------------- transport

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            List<String> seg = new ArrayList<>();
            for (String s : path.split("/", -1)) {
                seg.add(decode(s.replace("+", "%2B")));
            }
            Request r = new Request(ex.getRequestMethod(), String.join("/", seg));
            form(r, ex.getRequestURI().getRawQuery());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";\\s*")) {
                    String[] kv = c.split("=", 2);
                    if (kv.length == 2) r.cookies.put(kv[0].trim(), kv[1].trim());
                }
            }
            if (r.method.equals("POST")) {
                form(r, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            received.add(r);
            if (!seg.isEmpty() && seg.get(0).equals("index.php")) seg.remove(0);
            if (!seg.isEmpty() && seg.get(0).equals("media")) {
                media(ex, seg);
                return;
            }
            String name;
            int i;
            if (seg.size() >= 3 && seg.get(0).equals("api")) {
                name = seg.get(1) + "/" + seg.get(2);
                i = 3;
            } else {
                name = seg.get(0);
                i = 1;
            }
            // path pairs: .../key/<k>/sku/<s>/..., empty values kept, a last odd segment dropped
            for (; i + 1 < seg.size(); i += 2) {
                r.params.put(seg.get(i), seg.get(i + 1));
            }
            Object answer;
            synchronized (QuarivexServer.class) {
                answer = route(name, r);
            }
            if (!r.setCookies.isEmpty()) setCookies(ex, r.setCookies);
            if (answer == null) {
                send(ex, 404, "application/json", obj("action", "error", "message", "Unknown endpoint " + name).toString());
            } else if (answer instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", (String) answer);
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * Set-Cookie spelled as servers send it: the JDK's Headers would write "Set-cookie", which the
     * app's case-sensitive header lookup on a JDK host misses (the pom opens the package for this).
     */
    @SuppressWarnings("unchecked")
    private static void setCookies(HttpExchange ex, List<String> cookies) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(ex.getResponseHeaders())).put("Set-Cookie", new ArrayList<>(cookies));
        } catch (ReflectiveOperationException | RuntimeException e) {
            ex.getResponseHeaders().put("Set-Cookie", new ArrayList<>(cookies));
        }
    }

    private static void form(Request r, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            r.params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private static Object route(String name, Request r) throws Exception {
        switch (name) {
            case "common/vaildateoutsite": return obj("countryCode", state.getString("countryCode"));
            case "appsFilters.php": return filters(r);
            case "connect.html": return "<html><body>online</body></html>";
            case "common/aboutus": return about();
            case "androidproduct/brands": return brands(account(r));
            case "androidproduct/volumes": return volumes(r.get("id"), "none");
            case "androidproduct/episodesvols": return episodes(r);
            case "androidproduct/updatechangedbydate": return sync(r);
            case "androidproduct/search": return search(r);
            case "androidproduct/favoritesappstart": return favorites(account(r));
            case "common/favorite": return favorite(r);
            case "androidproduct/downloadURL":
            case "androidproduct/watchURL": return links(r, name.endsWith("watchURL"));
            case "androidproduct/downloadsURL": return linksAll(r);
            case "androidaccount/syncefreeepisode": return freeEpisode(r);
            case "videostats.php": return stats(r);
            case "androidaccount/loginPost": return login(r);
            case "androidaccount/createstepone": return stepOne(r);
            case "androidaccount/createfinal": return createFinal(r);
            case "androidaccount/socialsignin": return social(r);
            case "androidaccount/socialchooseplan": return choosePlan(r);
            case "androidaccount/verifysubscriber":
            case "androidaccount/getsubscriber": return plan(account(r));
            case "androidaccount/accountdetail": return accountDetail(r);
            case "androidaccount/forgotPasswordPost": return forgot(r);
            case "androidaccount/editProfilePost": return editProfile(r);
            case "androidaccount/changePasswordPost": return changePassword(r);
            case "androidaccount/delaccount": return delete(r, false);
            case "androidaccount/delsocialaccount": return delete(r, true);
            case "androidaccount/logout": return logout(r);
            case "androidaccount/updatecc": return card(r);
            case "androidaccount/zipcode": return zipcode(r);
            case "androidaccount/addressPost": return address(r, false);
            case "androidaccount/infomationsave": return address(r, true);
            case "androidaccount/defaultsetting": return defaults(r);
            case "androidaccount/scanqrcode": return qrcode(r);
            case "common/onesignal": return push(r);
            case "androidaccount/autologin": return autologin(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- identity and sessions

    /**
     * The caller: "acuuid__<uuid>" keys name the account; other keys are hex of the cipher over
     * "email@===@password" and name the account when the password is one it has had; without a
     * key, the session of the SID or cookie. A known caller is bound to its session.
     */
    private static JSONObject account(Request r) throws JSONException {
        String key = r.get("key");
        JSONObject a = null;
        if (key.startsWith("acuuid__")) {
            a = find("uuid", key.substring(8));
        } else if (!key.isEmpty()) {
            try {
                String[] cred = decrypt(key).split("@===@", 2);
                a = find("email", cred[0]);
                if (a != null && (cred.length < 2 || !contains(a.getJSONArray("passwords"), cred[1]))) a = null;
            } catch (Exception e) {
                a = null;
            }
        }
        String sid = session(r);
        if (a != null && sid != null) {
            sessions().put(sid, a.getInt("customer_id"));
        } else if (key.isEmpty() && sid != null) {
            a = find("customer_id", String.valueOf(sessions().getInt(sid)));
        }
        return a;
    }

    private static JSONObject sessions() throws JSONException {
        return state.getJSONObject("sessions");
    }

    /** The caller's known session id (query SID, else cookie), or null. */
    private static String session(Request r) throws JSONException {
        String sid = r.get("SID");
        if (sessions().has(sid)) return sid;
        sid = r.cookies.get("SID");
        return sid != null && sessions().has(sid) ? sid : null;
    }

    /** The caller's session, adopting a well-formed SID it sends, or a new one; bound to a when given. */
    private static String openSession(Request r, JSONObject a) throws JSONException {
        String sid = session(r);
        if (sid == null) sid = r.get("SID").matches("[0-9a-f]{21,}") ? r.get("SID") : hex(16);
        sessions().put(sid, a != null ? a.getInt("customer_id") : sessions().optInt(sid, 0));
        r.setCookies.add("SID=" + sid + "; Path=/");
        return sid;
    }

    private static JSONObject find(String field, String value) throws JSONException {
        for (JSONObject a : list("accounts")) {
            if (!a.optBoolean("deleted") && a.optString(field).equalsIgnoreCase(value)) return a;
        }
        return null;
    }

    private static String password(JSONObject a) throws JSONException {
        JSONArray p = a.getJSONArray("passwords");
        return p.length() == 0 ? null : p.getString(p.length() - 1);
    }

    private static String decrypt(String hex) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static boolean verified(String hex, String plain) {
        try {
            return !plain.isEmpty() && decrypt(hex).equals(plain);
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- catalog

    private static JSONObject filters(Request r) throws JSONException {
        JSONObject a = account(r);
        return obj("langauges", state.getJSONArray("languages"), "ages", state.getJSONArray("ages"),
                "popupdata", out(state.getJSONObject("popupdata")), "SID", openSession(r, a),
                "countryCode", state.getString("countryCode"), "freeEpisode", obj("sku", state.getString("freeEpisode")));
    }

    private static JSONArray brands(JSONObject a) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject b : list("brands")) {
            if (!b.optBoolean("deleted")) result.put(brand(b, a));
        }
        return result;
    }

    private static JSONObject brand(JSONObject b, JSONObject a) throws JSONException {
        JSONObject o = out(b);
        String id = b.getString("brandsId");
        o.put("is_favorite", a != null && contains(a.getJSONArray("favorites"), id) ? "1" : "0");
        o.put("totalepisode", String.valueOf(where("products", "brandsId", id).size()));
        o.put("volumes", String.valueOf(where("volumes", "brand_id", id).size()));
        return o;
    }

    private static JSONObject product(JSONObject p, JSONObject a) throws JSONException {
        JSONObject o = out(p);
        String sku = p.getString("sku");
        o.put("hasBought", a != null && contains(a.getJSONArray("purchased"), sku) ? "TRUE" : "FALSE");
        o.put("hasWatch", a != null && contains(a.getJSONArray("watched"), sku) ? "TRUE" : "FALSE");
        return o;
    }

    /** Volumes of a brand; episodesvols marks kept ones "done", the volumes endpoint "none". */
    private static JSONArray volumes(String brandId, String keep) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject v : list("volumes")) {
            if (v.getString("brand_id").equals(brandId)) {
                result.put(out(v).put("action", v.optBoolean("deleted") ? "delete" : keep));
            }
        }
        return result;
    }

    private static JSONObject episodes(Request r) throws JSONException {
        JSONObject a = account(r);
        JSONArray episodes = new JSONArray();
        for (JSONObject p : where("products", "brandsId", r.get("b"))) {
            episodes.put(product(p, a));
        }
        return obj("total_episode", String.valueOf(episodes.length()), "episodes", episodes,
                "volumes", volumes(r.get("b"), "done"));
    }

    /** Changes since the udate token (a change number; "first" or unreadable means all). */
    private static JSONObject sync(Request r) throws JSONException {
        JSONObject a = account(r);
        long since = r.get("udate").matches("\\d+") ? Long.parseLong(r.get("udate")) : 0;
        JSONArray episodes = new JSONArray(), changed = new JSONArray(), skus = new JSONArray();
        for (JSONObject p : list("products")) {
            if (p.optLong("modified") <= since) {
                if (a != null && !p.optBoolean("deleted") && (contains(a.getJSONArray("purchased"), p.getString("sku"))
                        || contains(a.getJSONArray("watched"), p.getString("sku")))) {
                    JSONObject o = product(p, a);
                    changed.put(obj("sku", o.get("sku"), "hasBought", o.get("hasBought"), "hasWatch", o.get("hasWatch")));
                }
            } else if (p.optBoolean("deleted")) {
                skus.put(obj("action", "delete", "sku", p.getString("sku")));
            } else {
                episodes.put(product(p, a).put("action", "update"));
            }
        }
        JSONArray brands = new JSONArray(), deleted = new JSONArray(), favorites = favorites(a).getJSONArray("brands");
        for (JSONObject b : list("brands")) {
            if (b.optLong("modified") <= since) continue;
            if (b.optBoolean("deleted")) {
                deleted.put(obj("brand_id", b.getString("brandsId"), "brand_deactivate_purchase", b.optString("deactivate_purchase", "0")));
            } else {
                brands.put(brand(b, a));
            }
        }
        JSONArray banners = new JSONArray();
        for (JSONObject banner : list("banners")) banners.put(out(banner));
        int devices = 0;
        for (String sid : keys(sessions())) {
            if (a != null && sessions().getInt(sid) == a.getInt("customer_id")) devices++;
        }
        JSONObject o = plan(a);
        o.put("customerId", a == null ? "0" : String.valueOf(a.getInt("customer_id")));
        o.put("updated_date", String.valueOf(state.getLong("seq")));
        o.put("preferred_langs", a == null ? "All" : a.getString("preferred_langs"));
        o.put("preferred_ages", a == null ? "0" : a.getString("preferred_ages"));
        o.put("version", state.getJSONObject("version"));
        o.put("devices", String.valueOf(devices));
        o.put("episodes", episodes).put("episodesChanged", changed).put("deletebrand", deleted).put("listSkuDelete", skus);
        o.put("brands", brands).put("banner_rotation", banners).put("favorites", favorites);
        o.put("freeEpisode", obj("sku", state.getString("freeEpisode"))).put("countryCode", state.getString("countryCode"));
        return o;
    }

    /** Episodes whose brand name, name or short description holds the words, in the language and age given. */
    private static JSONArray search(Request r) throws JSONException {
        JSONObject a = account(r);
        String words = r.get("s").toLowerCase(Locale.ROOT).trim();
        JSONArray result = new JSONArray();
        for (JSONObject p : list("products")) {
            JSONObject b = first(where("brands", "brandsId", p.getString("brandsId")));
            String text = (p.optString("name") + " " + p.optString("short_description") + " "
                    + (b == null ? "" : b.optString("name"))).toLowerCase(Locale.ROOT);
            if (p.optBoolean("deleted") || !"1".equals(p.optString("status")) || words.isEmpty() || !text.contains(words)) continue;
            if (r.params.containsKey("l") && !languages(p).contains(r.get("l"))) continue;
            if (r.params.containsKey("a") && !Arrays.asList(p.optString("category_ids").split(",")).contains(r.get("a"))) continue;
            result.put(product(p, a));
        }
        return result;
    }

    private static JSONObject favorites(JSONObject a) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject b : list("brands")) {
            if (b.optBoolean("deleted")) continue;
            String id = b.getString("brandsId");
            result.put(obj("brand_id", id, "status", a != null && contains(a.getJSONArray("favorites"), id) ? "1" : "0"));
        }
        return obj("brands", result);
    }

    private static JSONObject favorite(Request r) throws JSONException {
        JSONObject a = account(r);
        String id = r.get("brand_id");
        if (a == null) return obj("action", "error", "message", "Please log in to keep favorites.");
        if (where("brands", "brandsId", id).isEmpty()) return obj("action", "error", "message", "Unknown show.");
        JSONArray favorites = remove(a.getJSONArray("favorites"), id);
        if (r.get("status").equals("1")) favorites.put(id);
        a.put("favorites", favorites);
        return obj("action", "done", "brand_id", id, "status", r.get("status").equals("1") ? "1" : "0");
    }

    // ---------------------------------------------------------------- media links, logs

    /**
     * The free episode is open to everyone; an active premium plan opens every episode; a bought
     * episode is open to its buyer; otherwise an account sees the episodes priced 0.
     */
    private static boolean entitled(JSONObject a, JSONObject p) throws JSONException {
        String sku = p.getString("sku");
        if (sku.equals(state.getString("freeEpisode"))) return true;
        if (a == null) return false;
        if (plan(a).getString("subscription_plan").equals("premium") && plan(a).getString("subscription_expired").equals("FALSE")) return true;
        return contains(a.getJSONArray("purchased"), sku) || Double.parseDouble(p.optString("price", "0")) == 0;
    }

    private static List<String> languages(JSONObject p) {
        List<String> result = new ArrayList<>();
        for (String l : p.optString("languages").split(",")) result.add(l.trim());
        return result;
    }

    private static String video(String sku, String language, String ext) throws Exception {
        return base + "media/video/" + sku + "_" + URLEncoder.encode(language, "UTF-8").replace("+", "%20") + ext;
    }

    /** watchURL and downloadURL for one sku and language; the caller is the account of /cid/. */
    private static JSONArray links(Request r, boolean watch) throws Exception {
        JSONObject a = r.get("cid").equals("0") ? null : find("customer_id", r.get("cid"));
        JSONObject p = first(where("products", "sku", r.get("sku")));
        String language = r.get("language").trim();
        JSONArray result = new JSONArray();
        if (p != null && languages(p).contains(language) && entitled(a, p)) {
            JSONObject o = obj("download_url", video(p.getString("sku"), language, ".mp4"));
            if (watch) {
                o.put("URL_PLAYM3U8", video(p.getString("sku"), language, ".m3u8"));
                o.put("KEY_URLMP4", video(p.getString("sku"), language, ".mp4"));
                o.put("vast_url", base + "media/vast.xml");
            }
            result.put(o);
        }
        return result;
    }

    /** Download All: the listed skus of the brand that the caller may have in that language. */
    private static JSONArray linksAll(Request r) throws Exception {
        JSONObject a = account(r);
        String language = r.get("language").trim();
        JSONArray result = new JSONArray();
        for (String sku : r.get("skus").split(",")) {
            JSONObject p = first(where("products", "sku", sku.trim()));
            if (p != null && p.getString("brandsId").equals(r.get("brand_id")) && languages(p).contains(language) && entitled(a, p)) {
                result.put(obj("sku", p.getString("sku"), "download_url", video(p.getString("sku"), language, ".mp4")));
            }
        }
        return result;
    }

    private static JSONObject freeEpisode(Request r) throws JSONException {
        JSONObject a = account(r);
        if (!r.get("sku").equals(state.getString("freeEpisode"))) return obj("action", "error", "message", "Not the free episode.");
        if (a != null && !contains(a.getJSONArray("watched"), r.get("sku"))) a.getJSONArray("watched").put(r.get("sku"));
        return obj("action", "done");
    }

    /** Stores the log rows; a complete watch marks the episode watched; answers the watch-log ids. */
    private static JSONObject stats(Request r) throws JSONException {
        JSONArray data;
        try {
            data = new JSONArray(r.get("data"));
        } catch (JSONException e) {
            return obj("action", "error", "message", "No log rows.");
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            state.getJSONArray("stats").put(new JSONObject(row.toString()).put("stats", r.get("stats")));
            if (row.optString("command").equals("watchvideo")) {
                ids.add(row.optString("id"));
                JSONObject a = find("email", row.optString("email"));
                if (a != null && row.optString("status").equals("complete") && !contains(a.getJSONArray("watched"), row.optString("sku"))) {
                    a.getJSONArray("watched").put(row.optString("sku"));
                }
            }
        }
        return obj("action", "done", "ids", String.join(",", ids));
    }

    // ---------------------------------------------------------------- accounts

    private static JSONObject plan(JSONObject a) throws JSONException {
        if (a == null) return obj("subscription_plan", "standard", "subscribed", "FALSE", "subscription_expired", "FALSE");
        boolean premium = a.optString("plan").equals("premium");
        boolean expired = premium && a.optString("premium_until").compareTo(LocalDate.now().toString()) < 0;
        return obj("subscription_plan", premium ? "premium" : "standard", "subscribed", "TRUE",
                "subscription_expired", expired ? "TRUE" : "FALSE");
    }

    /** Fields shared by the sign-up and social sign-in answers. */
    private static JSONObject signedIn(Request r, JSONObject a, String action, String message) throws JSONException {
        JSONObject o = obj("action", action, "message", message, "customerID", String.valueOf(a.getInt("customer_id")),
                "firstname", a.getString("firstname"), "lastname", a.getString("lastname"), "customerUuid", a.getString("uuid"));
        JSONObject plan = plan(a);
        for (String k : keys(plan)) o.put(k, plan.get(k));
        return o.put("email", a.getString("email")).put("countryCode", state.getString("countryCode")).put("sid", openSession(r, a));
    }

    private static JSONObject login(Request r) throws JSONException {
        JSONObject a = find("email", r.get("username").trim());
        if (a == null || !r.get("password").equals(password(a))) {
            return obj("action", "loginFailed", "message", "Invalid email or password.");
        }
        JSONObject o = obj("action", "loginDone", "freeEpisode", obj("sku", state.getString("freeEpisode")),
                "account_name", a.getString("firstname") + " " + a.getString("lastname"), "customerID", String.valueOf(a.getInt("customer_id")));
        JSONObject plan = plan(a);
        for (String k : keys(plan)) o.put(k, plan.get(k));
        JSONArray banners = new JSONArray();
        for (JSONObject banner : list("banners")) banners.put(out(banner));
        return o.put("group", a.getString("group")).put("preferred_langs", a.getString("preferred_langs"))
                .put("preferred_ages", a.getString("preferred_ages")).put("brands", brands(a)).put("banner_rotation", banners)
                .put("countryCode", state.getString("countryCode")).put("sid", openSession(r, a));
    }

    private static JSONObject stepOne(Request r) throws JSONException {
        String email = r.get("email").trim();
        // Here the address is "verified" only by decrypting verifyEmail with the fixed cipher
        // settings and comparing it with the email. No mail is sent, and nothing outside this
        // server is asked.
        String error = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Please enter a valid email address."
                : !verified(r.get("verifyEmail"), email) ? "The email address could not be verified."
                : find("email", email) != null ? "This email address is already registered."
                : r.get("firstname").trim().isEmpty() || r.get("lastname").trim().isEmpty() ? "Please enter your first and last name."
                : null;
        if (error != null) return obj("status", "ERROR", "message", error);
        String token = hex(16);
        state.getJSONObject("tokens").put(token, obj("email", email, "firstname", r.get("firstname").trim(), "lastname", r.get("lastname").trim()));
        return obj("status", "OK", "token", token, "message", "Please choose a password.");
    }

    private static JSONObject newAccount(String email, String firstname, String lastname, String langs) throws JSONException {
        int id = 1000;
        for (JSONObject a : list("accounts")) id = Math.max(id, a.getInt("customer_id"));
        JSONObject a = obj("customer_id", id + 1, "uuid", UUID.randomUUID().toString(), "email", email, "passwords", new JSONArray(),
                "firstname", firstname, "lastname", lastname, "group", "1", "plan", "standard",
                "preferred_langs", langs.isEmpty() ? "All" : langs, "preferred_ages", "0", "favorites", new JSONArray(),
                "purchased", new JSONArray(), "watched", new JSONArray(), "card", "");
        state.getJSONArray("accounts").put(a);
        return a;
    }

    private static JSONObject createFinal(Request r) throws JSONException {
        JSONObject token = state.getJSONObject("tokens").optJSONObject(r.get("token"));
        String password = r.get("password");
        String error = token == null || !token.getString("email").equals(r.get("email").trim()) ? "Your sign-up has expired. Please start again."
                : password.length() < 6 ? "Password must be at least 6 characters."
                : !password.equals(r.get("cpassword")) ? "The passwords you provided do not match"
                : find("email", token.getString("email")) != null ? "This email address is already registered."
                : null;
        if (error != null) return obj("action", "error", "message", error);
        state.getJSONObject("tokens").remove(r.get("token"));
        JSONObject a = newAccount(token.getString("email"), token.getString("firstname"), token.getString("lastname"), r.get("defaultlangs"));
        a.getJSONArray("passwords").put(password);
        return signedIn(r, a, "createdone", "Account created.").put("subscribe", state.getJSONObject("subscribe"));
    }

    private static JSONObject social(Request r) throws JSONException {
        String id = r.get("social_id"), provider = r.get("provider"), email = r.get("email").trim();
        // In this stub the social sign-in is accepted when verify_id decrypts to social_id under
        // the fixed cipher settings. No identity provider is contacted and no provider token is
        // checked.
        if (!verified(r.get("verify_id"), id) || provider.isEmpty()) {
            return obj("action", "error", "message", "The sign-in could not be verified.");
        }
        JSONObject a = null;
        for (JSONObject x : list("accounts")) {
            if (!x.optBoolean("deleted") && x.optString("provider").equals(provider) && x.optString("social_id").equals(id)) a = x;
        }
        boolean isNew = a == null && find("email", email) == null;
        if (a == null) {
            a = isNew ? newAccount(email, r.get("first_name"), r.get("last_name"), "") : find("email", email);
            a.put("provider", provider).put("social_id", id);
        }
        return signedIn(r, a, "OK", isNew ? "isNew" : "Welcome back, " + a.getString("firstname") + ".");
    }

    private static JSONObject choosePlan(Request r) throws JSONException {
        JSONObject a = account(r);
        if (a == null) return obj("status", "ERROR", "message", "Please log in to choose a plan.");
        // The plan itself is never changed here: this endpoint stores only defaultlangs, when it
        // is given, as the preferred languages.
        if (!r.get("defaultlangs").isEmpty()) a.put("preferred_langs", r.get("defaultlangs"));
        return obj("status", "OK", "message", "Your preferences have been saved.");
    }

    private static JSONObject accountDetail(Request r) throws JSONException {
        JSONObject a = account(r);
        if (a == null) return obj("action", "error", "message", "Please log in.");
        JSONObject s = plan(a);
        boolean premium = s.getString("subscription_plan").equals("premium");
        // "Renews on" only shows the seeded premium_until date. No subscription is renewed or
        // billed by this stub.
        s.put("subscriber_type", !premium ? "Standard subscription" : "Premium subscription<br><br>"
                + (s.getString("subscription_expired").equals("TRUE") ? "Expired on " : "Renews on ") + a.getString("premium_until"));
        s.put("cardOnFile", a.getString("card"));
        return obj("action", "done", "subscription", s);
    }

    /**
     * In this stub no message goes out: a known address with a password only raises the account's
     * reset_requests count, and the reply's text claims a link was sent.
     */
    private static JSONObject forgot(Request r) throws JSONException {
        JSONObject a = find("email", r.get("email").trim());
        if (a == null) return obj("action", "error", "message", "This email address is not registered.");
        if (password(a) == null) return obj("action", "error", "message", "This account signs in with " + a.optString("provider") + ".");
        a.put("reset_requests", a.optInt("reset_requests") + 1);
        return obj("action", "done", "message", "A link to reset your password has been sent to " + a.getString("email") + ".");
    }

    private static JSONObject editProfile(Request r) throws JSONException {
        JSONObject a = account(r);
        if (a == null) return obj("action", "error", "message", "Please log in.");
        if (r.get("firstname").trim().isEmpty() || r.get("lastname").trim().isEmpty()) {
            return obj("action", "error", "message", "Please enter your first and last name.");
        }
        a.put("firstname", r.get("firstname").trim()).put("lastname", r.get("lastname").trim());
        return obj("action", "done", "message", "Your account information has been saved.");
    }

    /** ContactinfoActivity sends confPass and the key as a field; AccountDetailFragment confirmPass and /key/<key>. */
    private static JSONObject changePassword(Request r) throws JSONException {
        JSONObject a = account(r);
        String next = r.get("newPass"), confirm = r.params.containsKey("confPass") ? r.get("confPass") : r.get("confirmPass");
        String error = a == null ? "Please log in."
                : password(a) == null ? "This account has no password."
                : !r.get("currPass").equals(password(a)) ? "Your current password is incorrect."
                : next.length() < 6 ? "Password must be at least 6 characters."
                : !next.equals(confirm) ? "The passwords you provided do not match"
                : null;
        if (error != null) return obj("action", "error", "message", error);
        a.getJSONArray("passwords").put(next);
        return obj("action", "done", "message", "Your password has been changed.");
    }

    private static JSONObject delete(Request r, boolean social) throws Exception {
        JSONObject a = account(r);
        if (a == null) return obj("action", "error", "message", "Please log in.");
        String expected = social ? md5(a.getString("email")).substring(0, 6).toUpperCase(Locale.ROOT) : password(a);
        if (!r.get("delete").equals("DELETE") || expected == null || !expected.equals(r.get("verify_code"))) {
            return obj("action", "error", "message", social ? "The verification code is incorrect." : "The password is incorrect.");
        }
        // The account stays in state with deleted set, rather than being removed, so tests can
        // still inspect it. find and where skip it from then on, and its sessions are unbound to
        // 0.
        a.put("deleted", true);
        for (String sid : keys(sessions())) {
            if (sessions().getInt(sid) == a.getInt("customer_id")) sessions().put(sid, 0);
        }
        return obj("action", "complete", "message", "Your account has been deleted.");
    }

    private static JSONObject logout(Request r) throws JSONException {
        String sid = session(r);
        if (sid != null) sessions().put(sid, 0);
        return obj("action", "done");
    }

    /** The card check: digits with a valid check digit, the brand its prefix names, a month not past, the code length. */
    private static String cardError(String number, String month, String year, String code, String type) {
        // The card is checked only for form: digits, check digit, prefix against type, expiry
        // month and code length. Nothing is charged or passed to a payment service.
        number = number.replaceAll("[\\s-]", "");
        if (!number.matches("\\d{13,19}")) return "Please enter a valid card number.";
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        String brand = number.startsWith("4") ? "VI" : number.matches("5[1-5].*") ? "MC" : number.matches("3[47].*") ? "AE" : "";
        if (sum % 10 != 0 || !brand.equals(type)) return "Please enter a valid card number.";
        if (!month.matches("\\d{1,2}") || !year.matches("\\d{4}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12
                || LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), 1).plusMonths(1).isBefore(LocalDate.now().plusDays(1))) {
            return "The card has expired.";
        }
        return code.matches(brand.equals("AE") ? "\\d{4}" : "\\d{3}") ? null : "Please enter a valid security code.";
    }

    private static JSONObject card(Request r) throws JSONException {
        JSONObject a = account(r);
        String error = a == null ? "Please log in." : cardError(r.get("cardnumber"), r.get("month"), r.get("year"), r.get("securitycode"), r.get("type"));
        if (error != null) return obj("action", "error", "message", error);
        String number = r.get("cardnumber").replaceAll("[\\s-]", "");
        // Only the last four digits are kept on the account, as "card". accountDetail reads it
        // back as cardOnFile.
        a.put("card", number.substring(number.length() - 4));
        return obj("action", "done", "message", "Your credit card has been updated.");
    }

    private static JSONObject zipcode(Request r) throws JSONException {
        // Answers only come from the seed's zipcodes table, keyed by the code with spaces removed
        // and in upper case. No postal service is asked.
        JSONObject z = state.getJSONObject("zipcodes").optJSONObject(r.get("zip").replace(" ", "").toUpperCase(Locale.ROOT));
        return z == null ? obj("message", "Zip code not found.") : new JSONObject(z.toString());
    }

    /** addressPost, and infomationsave with the card in card_* fields; both answer the code and the catalog. */
    private static JSONObject address(Request r, boolean withCard) throws JSONException {
        JSONObject a = account(r);
        String error = a == null ? "Please log in." : null;
        for (String field : new String[]{"firstname", "lastname", "telephone", "street_0", "postcode", "city", "region"}) {
            if (error == null && r.get(field).trim().isEmpty()) error = "Please fill in " + field.replace("_0", "") + ".";
        }
        if (error == null && !r.get("country_id").matches("US|CA")) error = "Please choose a country.";
        if (error == null && withCard) {
            error = cardError(r.get("card_number"), r.get("card_month"), r.get("card_year"), r.get("card_code"), r.get("card_type"));
        }
        if (error != null) return obj("action", "error", "message", error);
        JSONObject address = new JSONObject();
        for (String field : new String[]{"firstname", "lastname", "telephone", "company", "street_0", "street_1", "postcode", "city", "country_id", "region"}) {
            address.put(field, r.get(field).trim());
        }
        a.put("address", address).put("ccode", r.get("country_id"));
        if (withCard) {
            String number = r.get("card_number").replaceAll("[\\s-]", "");
            a.put("card", number.substring(number.length() - 4));
        }
        return obj("action", "done", "message", withCard ? "Your payment information has been saved." : "Your billing address has been saved.",
                "ccode", a.getString("ccode"), "brands", brands(a));
    }

    private static JSONObject defaults(Request r) throws JSONException {
        JSONObject a = account(r);
        if (a == null) return obj("action", "error", "message", "Please log in.");
        a.put("preferred_langs", r.get("langs").isEmpty() ? "All" : r.get("langs"));
        a.put("preferred_ages", r.get("ages").isEmpty() ? "0" : r.get("ages"));
        return obj("action", "done");
    }

    /** TV pairing: a pending code is claimed once, by a known account. */
    private static JSONObject qrcode(Request r) throws JSONException {
        JSONObject a = account(r);
        String code = r.get("qrcode").trim();
        if (a == null) return obj("status", "ERROR", "message", "Please log in.");
        if (!contains(state.getJSONArray("qrcodes"), code)) return obj("status", "ERROR", "message", "This code is unknown or already used.");
        state.put("qrcodes", remove(state.getJSONArray("qrcodes"), code));
        // Pairing here only records the code against the customer id in state "paired", for tests
        // to read. No TV or other client is told.
        state.getJSONObject("paired").put(code, a.getInt("customer_id"));
        return obj("status", "OK", "message", "TV log in successful!");
    }

    private static JSONObject push(Request r) throws JSONException {
        JSONObject a = account(r);
        if (a == null || r.get("dsnid").isEmpty()) return obj("action", "error");
        // The device id is only stored on the account. No notification service is contacted.
        a.put("push", obj("device", r.get("deviceMode"), "id", r.get("dsnid")));
        return obj("action", "done");
    }

    private static String autologin(Request r) throws JSONException {
        JSONObject a = account(r);
        // This stub answers a plain page saying who is signed in. It does no redirect to
        // redirect's target, and nothing can be bought.
        return "<html><body><p>" + (a == null ? "Not signed in." : "Signed in as " + a.getString("email") + ".")
                + "</p><p>" + r.get("redirect") + ": nothing can be bought here.</p></body></html>";
    }

    private static String about() throws JSONException {
        int shows = 0;
        for (JSONObject b : list("brands")) {
            if (!b.optBoolean("deleted") && b.getString("brandsId").equals(b.optString("parent_id"))) shows++;
        }
        return "<html><body><h1>About</h1><p>" + shows + " shows, " + list("products").size() + " episodes, in "
                + (state.getJSONArray("languages").length() - 1) + " languages.</p></body></html>";
    }

    // ---------------------------------------------------------------- media

    /** media/video/<sku>_<language>.mp4|.m3u8 (Range served), media/vast.xml, media/img/<kind>/<name>.png. */
    private static void media(HttpExchange ex, List<String> seg) throws Exception {
        String file = seg.get(seg.size() - 1);
        if (seg.size() == 2 && file.equals("vast.xml")) {
            // An empty VAST document has no Ad element, so a player that asks gets no ad to show.
            send(ex, 200, "application/xml", "<VAST version=\"3.0\"/>");
        } else if (seg.size() == 4 && seg.get(1).equals("img") && file.endsWith(".png")) {
            int[] size = seg.get(2).equals("brand") ? new int[]{295, 366} : seg.get(2).equals("banner") ? new int[]{740, 300}
                    : seg.get(2).equals("large") ? new int[]{480, 270} : new int[]{240, 135};
            send(ex, 200, "image/png", png(size[0], size[1], 0x404040 | file.hashCode() & 0xbfbfbf));
        } else if (seg.size() == 3 && seg.get(1).equals("video") && file.lastIndexOf('_') > 0 && file.contains(".")) {
            String sku = file.substring(0, file.lastIndexOf('_'));
            String language = file.substring(file.lastIndexOf('_') + 1, file.lastIndexOf('.'));
            JSONObject p;
            synchronized (QuarivexServer.class) {
                p = first(where("products", "sku", sku));
            }
            if (p == null || !languages(p).contains(language)) {
                send(ex, 404, "text/plain", "no such video");
            } else if (file.endsWith(".m3u8")) {
                // A fixed playlist with one 10-second entry whose URI is the same generated MP4
                // that the .mp4 link serves.
                send(ex, 200, "application/x-mpegURL", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n"
                        + video(sku, language, ".mp4") + "\n#EXT-X-ENDLIST\n");
            } else {
                range(ex, mp4(sku + " " + language + " "));
            }
        } else {
            send(ex, 404, "text/plain", "no such file");
        }
    }

    /** Answers the bytes= range the client asks for (206), the whole file without one (200), or 416. */
    private static void range(HttpExchange ex, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            send(ex, 200, "video/mp4", data);
            return;
        }
        long start = m.group(1).isEmpty() ? Math.max(0, data.length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
        long end = m.group(1).isEmpty() || m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        if (start >= data.length || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, "video/mp4", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        send(ex, 206, "video/mp4", Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    /** An MP4 container: an ftyp box and an mdat box of 48 KiB filled with the given text. */
    private static byte[] mp4(String text) {
        // The file has only an ftyp and an mdat box and no moov box. It therefore carries no track
        // a player can decode, just the repeated sku and language text. Range tests can still
        // check which bytes came back.
        byte[] fill = text.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[24 + 8 + 48 * 1024];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, data, 0, head.length);
        int mdat = data.length - 24;
        byte[] box = {(byte) (mdat >>> 24), (byte) (mdat >>> 16), (byte) (mdat >>> 8), (byte) mdat, 'm', 'd', 'a', 't'};
        System.arraycopy(box, 0, data, 24, 8);
        for (int i = 32; i < data.length; i++) data[i] = fill[(i - 32) % fill.length];
        return data;
    }

    /** A PNG of one solid colour. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        // A real image file of one flat colour, sized by kind. The colour comes from the file
        // name's hash, so different names usually give different colours but show no content.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JSONObject obj(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** A copy for the wire: server-side fields dropped, "media/..." paths made absolute URLs. */
    private static JSONObject out(JSONObject src) throws JSONException {
        JSONObject o = new JSONObject(src.toString());
        o.remove("modified");
        o.remove("deleted");
        o.remove("deactivate_purchase");
        for (String k : keys(o)) {
            if (o.get(k) instanceof String && o.getString(k).startsWith("media/")) o.put(k, base + o.getString(k));
        }
        return o;
    }

    private static List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = state.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) result.add(array.getJSONObject(i));
        return result;
    }

    /** The entries of a state list whose field equals the value, deleted ones left out. */
    private static List<JSONObject> where(String name, String field, String value) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject o : list(name)) {
            if (!o.optBoolean("deleted") && o.optString(field).equals(value)) result.add(o);
        }
        return result;
    }

    private static JSONObject first(List<JSONObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<String> keys(JSONObject o) {
        List<String> result = new ArrayList<>();
        o.keys().forEachRemaining(result::add);
        return result;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) return true;
        }
        return false;
    }

    private static JSONArray remove(JSONArray array, String value) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (!array.optString(i).equals(value)) result.put(array.opt(i));
        }
        return result;
    }

    private static String hex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder s = new StringBuilder();
        for (byte b : data) s.append(String.format("%02x", b & 0xff));
        return s.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", b & 0xff));
        return s.toString();
    }
}

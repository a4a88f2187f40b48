/*
 * Serves HTTP on loopback through one handler. Paths under user_images return stored upload bytes
 * by file name. Every other request merges its query string and its form or multipart body into
 * one parameter map, and controller paths go by their last segment to endpoint. Endpoint runs
 * under the server's lock, so the four pool threads touch the shared collections one request at a
 * time. Each call takes a new sequence number as its stamp, and likes, super likes, swipes and
 * visits are kept as "from>to" id strings. An unknown endpoint gives 404 with {}, and an exception
 * gives 500 with its text.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the PHP controller under /prilavo/index.php/prilavo_controller/
 * and /prilavo_new/index.php/prilavo_controller/, and the pictures under
 * /prilavo/public/user_images/), written from the app's callers. Data lives in memory and starts
 * empty: users come from sign-up. Where the real server would push to a device, the push is
 * recorded and listed by the "pushes" endpoint. Call signalling runs beside it on the socket port
 * (Signalling).
 *
 * Run: StandInServer HTTP_PORT SOCKET_PORT (loopback only).
 */
public class StandInServer {
    /** profile fields a user fills one by one; empty_fields counts the empty ones */
    static final String[] PROFILE = {"image", "myself_summary", "profile_heading", "looking_in_partner", "religion",
            "religious_values", "martial_status", "numof_children", "have_children", "smoking", "education", "drinking",
            "more_children", "occupation", "speaks", "nationality", "born_reverted", "polygamy", "profile_creator"};
    static final String[] DETAILS = {"oldest_child", "youngest_child"};

    final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    final Set<String> likes = new LinkedHashSet<>(), superLikes = new LinkedHashSet<>(), swipes = new LinkedHashSet<>();
    final List<String[]> visits = new ArrayList<>();
    final List<Map<String, String>> messages = new ArrayList<>(), pictures = new ArrayList<>(), pushes = new ArrayList<>(),
            reports = new ArrayList<>(), feedback = new ArrayList<>(), resets = new ArrayList<>();
    final Map<String, Map<String, String>> blocks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Signalling signalling;
    HttpServer http;
    int sequence = 0, lastId = 0;

    public StandInServer(int socketPort) {
        signalling = new Signalling(socketPort);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[1]));
        server.start(Integer.parseInt(args[0]));
        System.out.println("stand-in backend on http://127.0.0.1:" + args[0] + ", signalling on http://127.0.0.1:" + args[1]);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        signalling.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int signallingPort() {
        return signalling.server.getConfiguration().getPort();
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/prilavo/public/user_images/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(path.lastIndexOf('/') + 1));
                }
                send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, uploads);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.equals("/prilavo_new/index.html")) {
                Map<String, String> u;
                synchronized (this) {
                    u = users.get(p.getOrDefault("id", ""));
                }
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + (u == null ? "prilaVo" : u.get("username"))
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            int slash = path.lastIndexOf("/prilavo_controller/");
            if (slash < 0) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JSONObject reply;
            synchronized (this) {
                reply = endpoint(path.substring(slash + 20), p, uploads);
            }
            send(ex, reply == null ? 404 : 200, "application/json", (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
            }
        }
    }

    /** multipart/form-data: text fields go to p, file fields to uploads */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) continue;
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            if (headers.contains("filename=\"")) {
                uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
            }
        }
    }

    // ---- replies

    static JSONObject reply(boolean status, String message) throws Exception {
        return new JSONObject().put("status", status ? "true" : "false").put("message", message);
    }

    static JSONObject list(String message, String key, List<JSONObject> rows) throws Exception {
        return reply(true, message).put(key, new JSONArray(rows));
    }

    Map<String, String> active(String id) {
        Map<String, String> u = users.get(id);
        return u == null || "1".equals(u.get("disabled")) ? null : u;
    }

    int emptyFields(Map<String, String> u) {
        int n = 0;
        for (String f : PROFILE) if (u.get(f).isEmpty()) n++;
        return n;
    }

    JSONObject account(Map<String, String> u) throws Exception {
        return new JSONObject().put("id", u.get("id")).put("username", u.get("username")).put("first_name", u.get("first_name"))
                .put("email", u.get("email")).put("birthday", u.get("birthday")).put("location", u.get("location"))
                .put("gender", u.get("gender")).put("image", u.get("image")).put("buy", "no")
                .put("empty_fields", "" + emptyFields(u));
    }

    JSONObject card(Map<String, String> u) throws Exception {
        return new JSONObject().put("id", u.get("id")).put("username", u.get("username")).put("image", u.get("image"))
                .put("birthday", u.get("birthday")).put("location", u.get("location")).put("gender", u.get("gender"));
    }

    /** the other active users me may see: not me, not hidden by me */
    List<Map<String, String>> others(String me) {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> hidden = blocks.getOrDefault(me, new HashMap<>());
        for (Map<String, String> u : users.values()) {
            if (!u.get("id").equals(me) && !hidden.containsKey(u.get("id")) && active(u.get("id")) != null) out.add(u);
        }
        return out;
    }

    static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        if (lat1.isEmpty() || lng1.isEmpty() || lat2.isEmpty() || lng2.isEmpty()) return -1;
        double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
        double dLat = a2 - a1, dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** orders by distance from lat/lng (unknown last), newest sign-up or latest sign-in */
    static void order(List<Map<String, String>> list, final String type, final String lat, final String lng) {
        if ("Newest".equalsIgnoreCase(type)) {
            list.sort(Comparator.comparingInt((Map<String, String> u) -> Integer.parseInt(u.get("created"))).reversed());
        } else if ("Login".equalsIgnoreCase(type)) {
            list.sort(Comparator.comparingInt((Map<String, String> u) -> Integer.parseInt(u.get("last_login"))).reversed());
        } else {
            list.sort(Comparator.comparingDouble((Map<String, String> u) -> {
                double d = distanceKm(lat, lng, u.get("lat"), u.get("lng"));
                return d < 0 ? Double.MAX_VALUE : d;
            }));
        }
    }

    static String normal(String value) {
        return value.replace('_', ' ').trim().toLowerCase();
    }

    void push(String to, Map<String, String> data) {
        Map<String, String> push = new LinkedHashMap<>();
        for (String key : new String[]{"message", "visit", "like", "video", "audio"}) push.put(key, "0");
        push.put("text", "");
        push.putAll(data);
        push.put("to", to);
        pushes.add(push);
    }

    JSONObject userList(String message, String prefix, List<String> ids) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> u = active(id);
            if (u != null) {
                rows.add(new JSONObject().put(prefix + "userid", id).put(prefix + "username", u.get("username"))
                        .put("image", u.get("image")).put("birthday", u.get("birthday")).put("location", u.get("location")));
            }
        }
        return list(message, "data", rows);
    }

    /** newest message of each conversation, received (inbox) or sent, newest first */
    JSONObject conversations(String me, boolean inbox) throws Exception {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Map<String, String> m = messages.get(i);
            if (!m.get(inbox ? "msg_to" : "msg_from").equals(me)) continue;
            String other = m.get(inbox ? "msg_from" : "msg_to");
            Map<String, String> u = users.get(other);
            if (last.containsKey(other) || u == null) continue;
            last.put(other, new JSONObject().put("mid", m.get("id")).put("msg_txt", m.get("msg_txt"))
                    .put("receiver_name", u.get("username")).put("receiver_img", u.get("image")).put("birthday", u.get("birthday"))
                    .put("msg_to", m.get("msg_to")).put("msg_from", m.get("msg_from")).put("created_date", m.get("created"))
                    .put("location", u.get("location")));
        }
        return list("succesfull", "response", new ArrayList<>(last.values()));
    }

    JSONObject passwordChecked(Map<String, String> u, String password) throws Exception {
        if (u == null) return reply(false, "No such user");
        if (!u.get("password").equals(password)) return reply(false, "Wrong password");
        return null;
    }

    JSONObject endpoint(String name, Map<String, String> p, Map<String, byte[]> uploads) throws Exception {
        String stamp = "" + (++sequence);
        switch (name) {
            case "register": {
                String email = p.getOrDefault("email", "");
                for (Map<String, String> u : users.values()) {
                    if (u.get("email").equalsIgnoreCase(email)) return reply(false, "This email is already registered");
                }
                if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) return reply(false, "Email and password are needed");
                Map<String, String> u = new HashMap<>();
                for (String f : PROFILE) u.put(f, "");
                for (String f : DETAILS) u.put(f, "");
                String id = "" + (++lastId);
                u.put("id", id);
                for (String f : new String[]{"username", "email", "password", "gender", "religion", "birthday", "location", "lat", "lng", "device_token"}) {
                    u.put(f, p.getOrDefault(f, ""));
                }
                u.put("first_name", u.get("username"));
                u.put("created", stamp);
                u.put("last_login", stamp);
                u.put("disabled", "0");
                users.put(id, u);
                return list("Registered", "data", List.of(account(u)));
            }
            case "login": {
                for (Map<String, String> u : users.values()) {
                    if (u.get("email").equalsIgnoreCase(p.getOrDefault("email", ""))) {
                        if (!u.get("password").equals(p.getOrDefault("password", ""))) return reply(false, "Wrong password");
                        if ("1".equals(u.get("disabled"))) return reply(false, "This account is disabled");
                        u.put("last_login", stamp);
                        u.put("device_token", p.getOrDefault("device_token", ""));
                        return list("Signed in", "data", List.of(account(u)));
                    }
                }
                return reply(false, "No account with this email");
            }
            case "forgetpassword": {
                for (Map<String, String> u : users.values()) {
                    if (u.get("email").equalsIgnoreCase(p.getOrDefault("email", "")) && active(u.get("id")) != null) {
                        resets.add(Map.of("email", u.get("email"), "at", stamp));
                        return reply(true, "A link to reset your password was sent to " + u.get("email"));
                    }
                }
                return reply(false, "No account with this email");
            }
            case "viewprofile": {
                Map<String, String> u = active(p.getOrDefault("id", "")), me = users.get(p.getOrDefault("my_id", ""));
                if (u == null || me == null) return reply(false, "This user is not available");
                String pair = me.get("id") + ">" + u.get("id"), back = u.get("id") + ">" + me.get("id");
                JSONObject o = account(u).put("password", u.get("password")).put("empty_fields", "" + emptyFields(me))
                        .put("liked", likes.contains(pair) ? "yes" : "no").put("super_like", superLikes.contains(pair) ? "yes" : "no")
                        .put("they_liked", likes.contains(back) ? "yes" : "no").put("they_super_liked", superLikes.contains(back) ? "yes" : "no");
                for (String f : PROFILE) o.put(f, u.get(f));
                for (String f : DETAILS) o.put(f, u.get(f));
                return list("Successfully.", "data", List.of(o));
            }
            case "viewsearch": {
                List<Map<String, String>> found = others(p.getOrDefault("id", ""));
                order(found, p.getOrDefault("type", ""), p.getOrDefault("lat", ""), p.getOrDefault("lng", ""));
                int from = Math.min(found.size(), Integer.parseInt(p.getOrDefault("sval", "0")));
                int to = Math.min(found.size(), from + Integer.parseInt(p.getOrDefault("eval", "10")));
                List<JSONObject> rows = new ArrayList<>();
                for (Map<String, String> u : found.subList(from, to)) rows.add(card(u));
                return list("Successfully.", "data", rows);
            }
            case "searchmatch": {
                List<Map<String, String>> found = new ArrayList<>();
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int min = Integer.parseInt(p.getOrDefault("minage", "18")), max = Integer.parseInt(p.getOrDefault("maxage", "40"));
                double distance = Double.parseDouble(p.getOrDefault("distance", "100000000"));
                String[] criteria = {"gender", "numof_children", "oldest_child", "youngest_child", "occupation", "nationality",
                        "born_reverted", "religious_values", "polygamy", "smoking", "drinking", "martial_status", "have_children",
                        "education", "religion", "profile_creator", "more_children"};
                next:
                for (Map<String, String> u : others(p.getOrDefault("userid", ""))) {
                    int age = year - Integer.parseInt(u.get("birthday").split("-")[0]);
                    if (age < min || age > max) continue;
                    double d = distanceKm(p.getOrDefault("lat", ""), p.getOrDefault("lng", ""), u.get("lat"), u.get("lng"));
                    if (distance < 100000000 && (d < 0 || d > distance)) continue;
                    for (String c : criteria) {
                        String wanted = p.getOrDefault(c, "");
                        if (!wanted.isEmpty() && !normal(wanted).equals(normal(u.get(c)))) continue next;
                    }
                    String speaks = p.getOrDefault("speaks", "");
                    if (!speaks.isEmpty() && !(("," + normal(u.get("speaks")).replace(", ", ",") + ",").contains("," + normal(speaks) + ","))) continue;
                    found.add(u);
                }
                order(found, p.getOrDefault("type", ""), p.getOrDefault("lat", ""), p.getOrDefault("lng", ""));
                List<JSONObject> rows = new ArrayList<>();
                for (Map<String, String> u : found) rows.add(card(u));
                return list("Successfully.", "data", rows);
            }
            case "search_user_byname": {
                List<JSONObject> rows = new ArrayList<>();
                String wanted = p.getOrDefault("username", "").toLowerCase();
                for (Map<String, String> u : others(p.getOrDefault("user_id", ""))) {
                    if (!wanted.isEmpty() && u.get("username").toLowerCase().contains(wanted)) rows.add(card(u));
                }
                return list("successfull", "response", rows);
            }
            case "quickhmatch": {
                String me = p.getOrDefault("userid", "");
                double distance = Double.parseDouble(p.getOrDefault("distance", "2000"));
                List<JSONObject> rows = new ArrayList<>();
                for (Map<String, String> u : others(me)) {
                    double d = distanceKm(p.getOrDefault("lat", ""), p.getOrDefault("lng", ""), u.get("lat"), u.get("lng"));
                    if (swipes.contains(me + ">" + u.get("id")) || likes.contains(me + ">" + u.get("id")) || d > distance) continue;
                    rows.add(new JSONObject().put("userid", u.get("id")).put("username", u.get("username"))
                            .put("age", u.get("birthday")).put("image", u.get("image")));
                }
                return list("Successfully.", "data", rows);
            }
            case "delete_matches":
                swipes.add(p.getOrDefault("from_id", "") + ">" + p.getOrDefault("user_id", ""));
                return reply(true, "Removed from quick match");
            case "undo_swipe_quick_matchlist": {
                // the quick-match list holds no liked users, so a like on an undone card came from its swipe
                String pair = p.getOrDefault("fromid", "") + ">" + p.getOrDefault("userid", "");
                if (!swipes.remove(pair)) return reply(false, "Nothing to undo");
                likes.remove(pair);
                return reply(true, "Swipe undone");
            }
            case "like": {
                String pair = p.getOrDefault("like_fromuser", "") + ">" + p.getOrDefault("like_touser", "");
                if (likes.remove(pair)) return reply(false, "Like removed");
                likes.add(pair);
                push(p.getOrDefault("like_touser", ""), Map.of("like", "1"));
                return reply(true, "Liked");
            }
            case "super_like": {
                String pair = p.getOrDefault("like_from", "") + ">" + p.getOrDefault("like_to", "");
                if (!superLikes.add(pair)) return reply(false, "You already super liked this user");
                push(p.getOrDefault("like_to", ""), Map.of("like", "1"));
                return reply(true, "Super liked");
            }
            case "likedme":
            case "iliked": {
                boolean toMe = name.equals("likedme");
                String me = p.getOrDefault(toMe ? "like_touser" : "like_fromuser", "");
                List<String> ids = new ArrayList<>();
                for (String pair : likes) {
                    String[] two = pair.split(">");
                    if (two[toMe ? 1 : 0].equals(me)) ids.add(two[toMe ? 0 : 1]);
                }
                return userList("succesfull", "like_", ids);
            }
            case "visitprofile": {
                String from = p.getOrDefault("visit_fromuser", ""), to = p.getOrDefault("visit_touser", "");
                visits.removeIf(v -> v[0].equals(from) && v[1].equals(to));
                visits.add(new String[]{from, to});
                push(to, Map.of("visit", "1"));
                return reply(true, "Successfully.");
            }
            case "ivisit":
            case "visitedme": {
                boolean toMe = name.equals("visitedme");
                String me = p.getOrDefault(toMe ? "visit_touser" : "visit_fromuser", "");
                List<String> ids = new ArrayList<>();
                for (int i = visits.size() - 1; i >= 0; i--) {
                    if (visits.get(i)[toMe ? 1 : 0].equals(me)) ids.add(visits.get(i)[toMe ? 0 : 1]);
                }
                return userList("succesfull", "visit_", ids);
            }
            case "sendmessage_android": {
                Map<String, String> m = new HashMap<>();
                for (String f : new String[]{"msg_from", "msg_to", "msg_txt"}) m.put(f, p.getOrDefault(f, ""));
                if (m.get("msg_txt").isEmpty() || users.get(m.get("msg_to")) == null) return reply(false, "Message not sent");
                m.put("id", stamp);
                m.put("created", stamp);
                messages.add(m);
                push(m.get("msg_to"), Map.of("message", "1", "message_text", m.get("msg_txt"), "id", m.get("msg_from")));
                return reply(true, "Message sent");
            }
            case "viewallpostmessage": {
                String a = p.getOrDefault("mes_to", ""), b = p.getOrDefault("mes_from", "");
                List<JSONObject> rows = new ArrayList<>();
                for (Map<String, String> m : messages) {
                    if ((m.get("msg_from").equals(a) && m.get("msg_to").equals(b)) || (m.get("msg_from").equals(b) && m.get("msg_to").equals(a))) {
                        rows.add(new JSONObject().put("id", m.get("id")).put("msgtxt", m.get("msg_txt")).put("msgto", m.get("msg_to"))
                                .put("msgfrom", m.get("msg_from")).put("created_date", m.get("created")));
                    }
                }
                int from = Math.min(rows.size(), Integer.parseInt(p.getOrDefault("sval", "0")));
                int to = Math.min(rows.size(), from + Integer.parseInt(p.getOrDefault("eval", "100")));
                return list("succesfull", "response", rows.subList(from, to));
            }
            case "viewallsender":
                return conversations(p.getOrDefault("msg_to", ""), true);
            case "viewallreceiver":
                return conversations(p.getOrDefault("msg_from", ""), false);
            case "blockuser":
                blocks.computeIfAbsent(p.getOrDefault("myuserid", ""), k -> new LinkedHashMap<>())
                        .put(p.getOrDefault("blockuserid", ""), p.getOrDefault("blockedusername", ""));
                return reply(true, "User hidden");
            case "unblocknewuser":
                return blocks.getOrDefault(p.getOrDefault("myuserid", ""), new HashMap<>()).remove(p.getOrDefault("blockuserid", "")) != null
                        ? reply(true, "User shown again") : reply(false, "This user was not hidden");
            case "new_list_blockeduser": {
                List<JSONObject> rows = new ArrayList<>();
                for (Map.Entry<String, String> b : blocks.getOrDefault(p.getOrDefault("myuserid", ""), new HashMap<>()).entrySet()) {
                    String shown = b.getValue().isEmpty() && users.containsKey(b.getKey()) ? users.get(b.getKey()).get("username") : b.getValue();
                    rows.add(new JSONObject().put("blockuserid", b.getKey()).put("blockedusername", shown));
                }
                return rows.isEmpty() ? reply(false, "No hidden users") : list("succesfull", "data", rows);
            }
            case "userreport":
                reports.add(Map.of("my_id", p.getOrDefault("my_id", ""), "user_id", p.getOrDefault("user_id", ""), "reason", p.getOrDefault("reason", "")));
                return reply(true, "Thank you, the user was reported");
            case "sendfeedback":
                if (p.getOrDefault("txt", "").isEmpty()) return reply(false, "Please describe your issue");
                feedback.add(Map.of("email", p.getOrDefault("email", ""), "subject", p.getOrDefault("subject", ""), "txt", p.getOrDefault("txt", "")));
                return reply(true, "Thank you for your feedback");
            case "send_callnotification":
                if (active(p.getOrDefault("call_to", "")) == null) return reply(false, "This user is not available");
                push(p.getOrDefault("call_to", ""), Map.of(p.getOrDefault("call_type", "video"), "1", "text", "Incoming call",
                        "id", p.getOrDefault("call_from", ""), "sender", p.getOrDefault("username", ""), "room_id", p.getOrDefault("room_id", "")));
                return reply(true, "Calling");
            case "send_call_acceptednotification":
                push(p.getOrDefault("to", ""), Map.of(p.getOrDefault("call_type", "video"), "2", "text", "Call " + p.getOrDefault("response", ""),
                        "id", p.getOrDefault("from", ""), "sender", p.getOrDefault("username", ""), "room_id", p.getOrDefault("room_id", ""),
                        "response", p.getOrDefault("response", "")));
                return reply(true, "Answer sent");
            case "pushes": {
                List<JSONObject> rows = new ArrayList<>();
                for (Map<String, String> push : pushes) {
                    if (push.get("to").equals(p.getOrDefault("user_id", ""))) rows.add(new JSONObject(push));
                }
                return list("succesfull", "data", rows);
            }
            case "signals":
                return list("succesfull", "data", signalling.events());
            case "viewimages": {
                List<JSONObject> rows = new ArrayList<>();
                for (Map<String, String> pic : pictures) {
                    if (pic.get("user_id").equals(p.getOrDefault("user_id", ""))) rows.add(new JSONObject(pic));
                }
                return list("succesfull", "data", rows);
            }
            case "uploadimage": {
                Map<String, String> u = users.get(p.getOrDefault("user_id", ""));
                if (u == null || !uploads.containsKey("image")) return reply(false, "No picture received");
                String file = "u" + u.get("id") + "_" + stamp + ".jpg";
                files.put(file, uploads.get("image"));
                pictures.add(new HashMap<>(Map.of("id", stamp, "user_id", u.get("id"), "images", file)));
                u.put("image", file);
                return reply(true, "Picture uploaded");
            }
            case "deleteimage": {
                Map<String, String> u = users.get(p.getOrDefault("user_id", ""));
                if (u == null || !pictures.removeIf(pic -> pic.get("id").equals(p.get("id")) && pic.get("user_id").equals(u.get("id")))) {
                    return reply(false, "No such picture");
                }
                u.put("image", "");
                for (Map<String, String> pic : pictures) if (pic.get("user_id").equals(u.get("id"))) u.put("image", pic.get("images"));
                return reply(true, "Picture deleted");
            }
            case "updatepassword": {
                Map<String, String> u = users.get(p.getOrDefault("user_id", ""));
                JSONObject refused = passwordChecked(u, p.getOrDefault("old_password", ""));
                if (refused != null) return refused;
                if (p.getOrDefault("new_password", "").isEmpty()) return reply(false, "Please enter a new password");
                u.put("password", p.get("new_password"));
                return reply(true, "Your password was changed");
            }
            case "updateemail": {
                Map<String, String> u = users.get(p.getOrDefault("user_id", ""));
                JSONObject refused = passwordChecked(u, p.getOrDefault("password", ""));
                if (refused != null) return refused;
                for (Map<String, String> other : users.values()) {
                    if (other.get("email").equalsIgnoreCase(p.getOrDefault("new_email", ""))) return reply(false, "This email is already registered");
                }
                u.put("email", p.getOrDefault("new_email", ""));
                return reply(true, "Your email was changed");
            }
            case "blockmyself":
            case "deletemyself_permanently": {
                Map<String, String> u = users.get(p.getOrDefault("user_id", ""));
                JSONObject refused = passwordChecked(u, p.getOrDefault("password", ""));
                if (refused != null) return refused;
                u.put("disabled", "1");
                if (name.equals("deletemyself_permanently")) {
                    users.remove(u.get("id"));
                    return reply(true, "Your account was deleted");
                }
                return reply(true, "Your account was disabled");
            }
        }
        if (name.startsWith("update")) {
            String field = name.equals("updatebirhtday") ? "birthday" : name.substring(6);
            Map<String, String> u = users.get(p.getOrDefault("user_id", ""));
            if (u == null || !u.containsKey(field) || !p.containsKey(field)) return reply(false, "Not updated");
            u.put(field, p.get(field));
            if (field.equals("first_name")) u.put("username", p.get(field));
            return reply(true, "Updated successfully");
        }
        return null;
    }
}

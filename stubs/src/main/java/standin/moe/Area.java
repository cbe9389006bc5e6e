/* Part of moe's API stand-in (see MoeApiServer): what its areas share. Each area answers the calls of its part of the
 * app; the stored users, sessions, follows, posts and the rest are the server's, under the same names here. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

abstract class Area {
    /** Not found (a post or user); the app reads it as "deleted". */
    static final int NOT_FOUND = MoeApiServer.NOT_FOUND;
    static final int NO_ACCOUNT = MoeApiServer.NO_ACCOUNT;
    static final int WRONG_CODE = MoeApiServer.WRONG_CODE;
    static final int WRONG_PASSWORD = MoeApiServer.WRONG_PASSWORD;
    static final int NUMBER_TAKEN = MoeApiServer.NUMBER_TAKEN;
    static final int NOT_SIGNED_IN = MoeApiServer.NOT_SIGNED_IN;
    static final int ALREADY_DONE = MoeApiServer.ALREADY_DONE;
    static final int ALREADY_FOLLOWING = MoeApiServer.ALREADY_FOLLOWING;

    final MoeApiServer server;
    final SecureRandom random;
    final AtomicInteger ids;
    final Map<String, String> outbox;
    final Map<String, JsonObject> passes;
    final Map<String, JsonObject> usersByPhone;
    final Map<Integer, JsonObject> usersById;
    final Map<String, String> passwordDigests;
    final Map<Integer, String> partnerAccounts;
    final Map<String, Integer> userIdBySession;
    final Map<Integer, Map<Integer, Long>> likers;
    final Map<Integer, Set<Integer>> following;
    final List<JsonObject> posts;
    final List<JsonObject> replies;
    final List<JsonObject> comments;
    final List<JsonObject> folders;
    final Map<Integer, JsonObject> circles;
    final Map<String, List<JsonObject>> sentToStaff;
    final Map<String, JsonObject> shortVideoProfiles;
    final List<JsonObject> photos;
    final Map<String, JsonObject> releases;
    final Map<String, JsonObject> topics;
    final List<JsonObject> chats;
    final List<JsonObject> postTopics;
    final List<JsonObject> datings;
    final Map<String, JsonObject> applications;
    final List<JsonObject> montages;
    final Map<String, byte[]> files;

    Area(MoeApiServer server) {
        this.server = server;
        random = server.random;
        ids = server.ids;
        outbox = server.outbox;
        passes = server.passes;
        usersByPhone = server.usersByPhone;
        usersById = server.usersById;
        passwordDigests = server.passwordDigests;
        partnerAccounts = server.partnerAccounts;
        userIdBySession = server.userIdBySession;
        likers = server.likers;
        following = server.following;
        posts = server.posts;
        replies = server.replies;
        comments = server.comments;
        folders = server.folders;
        circles = server.circles;
        sentToStaff = server.sentToStaff;
        shortVideoProfiles = server.shortVideoProfiles;
        photos = server.photos;
        releases = server.releases;
        topics = server.topics;
        chats = server.chats;
        postTopics = server.postTopics;
        datings = server.datings;
        applications = server.applications;
        montages = server.montages;
        files = server.files;
    }

    /** The data of the reply to one of moe's calls, or null where the call is not this area's. */
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal, IOException {
        return null;
    }

    /** The data of the reply to one of the short-video app's calls (the path below its prefix), or null where the call is not this area's. */
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal, IOException {
        return null;
    }

    /** Answers the request and gives true if it is this area's. By default it is one of moe's calls ("area/name/...",
     * the caller named by the X-Session-ID header), answered by answer() in moe's shape ({"status_code", 0 on success,
     * "message", "data"}), or one of the short-video app's, answered by shortVideo() in that app's shape, which its
     * CacheableProtocol reads ({"code", 0 on success, "msg", "data"}). A refusal answers its code and message. */
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        String shortVideoCall = shortVideoCall(path);
        Integer caller = userIdBySession.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Session-ID")));
        try {
            JsonElement data;
            if (shortVideoCall != null) {
                data = shortVideo(shortVideoCall, params(ex, body));
            } else {
                String[] parts = path.substring(1).split("/");
                data = answer(parts.length >= 2 ? parts[0] + "/" + parts[1] : path, parts, params(ex, body), caller, ex, body);
            }
            if (data == null) {
                return false;
            }
            send(ex, 200, reply(shortVideoCall != null, 0, "", data));
        } catch (Refusal r) {
            send(ex, 200, reply(shortVideoCall != null, r.code, r.getMessage(), null));
        } catch (RuntimeException e) {
            send(ex, 400, "");
        }
        return true;
    }

    private static String reply(boolean shortVideo, int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty(shortVideo ? "code" : "status_code", code);
        answer.addProperty(shortVideo ? "msg" : "message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer.toString();
    }

    String url() {
        return server.url();
    }

    /** The short-video app's call: the path below /mfx-shortvideo/ or /mfx/ (below /shortvideo/ for the montage
     * materials' "chuanchuan/..."), or null for another path. */
    static String shortVideoCall(String path) {
        if (path.startsWith("/mfx-shortvideo/") || path.startsWith("/shortvideo/chuanchuan/")) {
            return path.substring(path.indexOf('/', 1) + 1);
        }
        // the start config is asked at the main host's root
        return path.startsWith("/mfx/") ? path.substring(5) : path.equals("/cdn/appconf/start_config") ? path.substring(1) : null;
    }

    /** Refuses the short-video app's call ("sign in again") unless the session "token" names is the user "pid" names. */
    void signedInAsPid(Map<String, String> in) throws Refusal {
        if (!String.valueOf(userIdBySession.get(String.valueOf(in.get("token")))).equals(in.get("pid"))) {
            throw new Refusal(NOT_SIGNED_IN, "please sign in again");
        }
    }

    /** The user as the caller sees them: with their follower counts and whether the caller follows them. */
    JsonObject shown(JsonObject user, Integer caller) {
        JsonObject shown = user.deepCopy();
        int id = user.get("user_id").getAsInt();
        int fans = 0;
        for (Set<Integer> followed : following.values()) {
            fans += followed.contains(id) ? 1 : 0;
        }
        shown.addProperty("fans", fans);
        shown.addProperty("follows", following.getOrDefault(id, new LinkedHashSet<>()).size());
        shown.addProperty("focused", caller != null && following.getOrDefault(caller, new LinkedHashSet<>()).contains(id) ? 1 : 0);
        return shown;
    }

    /** Counts one more post for the topic of that name, made when first named. */
    synchronized void topicNamed(String name) {
        for (JsonObject topic : postTopics) {
            if (topic.get("name").getAsString().equals(name)) {
                topic.addProperty("post_cnt", topic.get("post_cnt").getAsInt() + 1);
                return;
            }
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("id", ids.incrementAndGet());
        topic.addProperty("name", name);
        topic.addProperty("post_cnt", 1);
        postTopics.add(topic);
    }

    /** The level a new floor of that post or plan (the field names its id) takes: floors are numbered from 1 in the order
     * they come in, after its last. */
    static int nextLevel(List<JsonObject> floors, String field, JsonElement id) {
        int level = 0;
        for (JsonObject other : floors) {
            level = other.get(field).equals(id) ? Math.max(level, other.get("level").getAsInt()) : level;
        }
        return level + 1;
    }

    /** A post or floor as the caller sees it: with its likes counted, whether the caller likes it and follows its writer. */
    JsonObject liked(JsonObject item, Integer caller) {
        JsonObject shown = item.deepCopy();
        Map<Integer, Long> likedBy = likers.getOrDefault((item.has("reply_id") ? item.get("reply_id") : item.get("post_id")).getAsInt(), new HashMap<>());
        shown.addProperty("like_cnt", likedBy.size());
        shown.addProperty("is_like", caller != null && likedBy.containsKey(caller) ? 1 : 0);
        shown.addProperty("is_follow", caller != null && following.getOrDefault(caller, new LinkedHashSet<>()).contains(item.get("user_id").getAsInt()) ? 1 : 0);
        return shown;
    }

    /** The items of that field's value, newest first, as the caller sees them; of posts, the published ones (status 1). */
    List<JsonObject> newestFirst(List<JsonObject> items, String field, int value, Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get(field).getAsInt() == value && (!item.has("status") || item.get("status").getAsInt() == 1)) {
                found.add(0, liked(item, caller));
            }
        }
        return found;
    }

    /** The floors of a post or plan (the field names its id) after the given one (order 0: up from it; 1: down from it, or
     * from the last), of one user when asked. */
    JsonArray replies(List<JsonObject> floors, String field, int id, int level, int order, int userId, int pageSize, Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : floors) {
            int at = reply.get("level").getAsInt();
            if (reply.get(field).getAsInt() == id && (userId <= 0 || reply.get("user_id").getAsInt() == userId)
                    && (order == 0 ? at > level : level <= 0 || at < level)) {
                found.add(order == 0 ? found.size() : 0, liked(reply, caller));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(pageSize, found.size()); i++) {
            page.add(found.get(i));
        }
        return page;
    }

    /** One page (numbered from 1) of the items. */
    static JsonArray page(List<JsonObject> items, Map<String, String> in) {
        int size = number(in.get("page_size"));
        int from = (Math.max(1, number(in.get("page_index"))) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** The images as sent (a JSON array of picture objects or addresses), as the post's pictures. */
    static JsonArray images(String sent) {
        JsonArray images = new JsonArray();
        if (!empty(sent)) {
            for (JsonElement image : new JsonParser().parse(sent).getAsJsonArray()) {
                if (image.isJsonObject()) {
                    images.add(image);
                } else {
                    JsonObject picture = new JsonObject();
                    picture.add("url", image);
                    images.add(picture);
                }
            }
        }
        return images;
    }

    JsonObject postOf(int id) throws Refusal {
        return find(posts, "post_id", id);
    }

    static JsonObject find(List<JsonObject> items, String field, int id) throws Refusal {
        for (JsonObject item : items) {
            if (item.get(field).getAsInt() == id) {
                return item;
            }
        }
        throw new Refusal(NOT_FOUND, "not found");
    }

    static int signedIn(Integer caller) throws Refusal {
        if (caller == null) {
            throw new Refusal(NOT_SIGNED_IN, "not signed in");
        }
        return caller;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int number(String s) {
        return empty(s) ? 0 : Integer.parseInt(s);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query's parameters and the JSON or form body's fields (the app signs and sends every value as a string). */
    static Map<String, String> params(HttpExchange ex, byte[] bytes) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(bytes, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                params.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
            }
        } else if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            // a form's fields (the short-video app's plain requests post their signed parameters so); a file sent
            // raw under that type (an upload's) holds none
            try {
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                form.forEach(params::putIfAbsent);
            } catch (IllegalArgumentException notAForm) {
                // the file's bytes
            }
        }
        return params;
    }

    static void send(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    /** The page of the list that "page" (from 1) and "size" ask for, with whether more follow ("hasNext", "list"). */
    static void page(JsonArray list, Map<String, String> in, JsonObject data) {
        int size = Math.max(1, number(in.getOrDefault("size", "20")));
        int from = Math.max(0, number(in.getOrDefault("page", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            page.add(list.get(i));
        }
        data.addProperty("hasNext", list.size() > from + size);
        data.add("list", page);
    }

    static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** How far the stand-in's clock is ahead of the real time (ms): the time let pass (MoeApiServer.passTime). */
    static volatile long ahead;

    /** The real time in ms (ahead by the time let pass), also inside the Robolectric sandbox, whose System clock stands near 1970. */
    static long now() {
        return java.time.Instant.now().toEpochMilli() + ahead;
    }
}

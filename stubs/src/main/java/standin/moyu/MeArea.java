/* Part of moyu's API stand-in (see MoyuApiServer): a user's own lists and what users send to the staff. Whom a user
 * follows and who follows them, the posts and projects they keep and those they read (newest first), the posts of
 * those they follow (and how many are new since the user last read them), and a user's picture; posts and projects
 * by their tags, type and likes; the reports and feedback users send (kept for the staff) and a user's move to a new
 * phone number by its texted code. */
package standin.moyu;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Multipart;

import static standin.moyu.MoyuApiServer.page;
import static standin.moyu.MoyuApiServer.query;
import static standin.moyu.MoyuApiServer.reply;
import static standin.moyu.MoyuApiServer.string;

public class MeArea {
    /** Refused: the new phone number has an account already. */
    public static final int PHONE_TAKEN = 10003;

    private static final Pattern FOLLOWS = Pattern.compile("/api/v1/users/([^/]+)/(followers|fans)");
    private static final Pattern KEPT = Pattern.compile("/api/v1/(?:posts|users)/([^/]+)/(crowdfundings/)?(favorites|history|newHistory)");
    private static final Pattern FOLLOWED_POSTS = Pattern.compile("/api/v1/users/([^/]+)/all/posts");
    private static final Pattern REPORT = Pattern.compile("/api/v1/(?:posts|crowdfundings)/([^/]+)/report");
    private static final Pattern PHONE = Pattern.compile("/api/v1/profiles/phone/([^/]+)");
    private static final Pattern PICTURE = Pattern.compile("/api/v1/profiles/([^/]+)/pic");
    /** The mark of new posts by those a user follows, since the user last read that feed. */
    private static final Pattern NEWS = Pattern.compile("/api/v1/home/posts/actionMessage/([^/]+)");

    private final MoyuApiServer server;
    /** What each user read: the ids of posts and projects, with when last read, oldest first. */
    private final Map<String, LinkedHashMap<String, Long>> read = new ConcurrentHashMap<>();
    /** When each user last read the feed of those they follow. */
    private final Map<String, Long> feedRead = new ConcurrentHashMap<>();
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    MeArea(MoyuApiServer server) {
        this.server = server;
    }

    /** The reports users sent (each with "id" of the post or project, "userId" and "content"), oldest first. */
    public List<JsonObject> reports() {
        return reports;
    }

    /** The feedback users sent ("userId", "content"), oldest first. */
    public List<JsonObject> feedback() {
        return feedback;
    }

    /** The user read this post or project now. */
    synchronized void read(String userId, String id) {
        LinkedHashMap<String, Long> mine = read.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        mine.remove(id);
        mine.put(id, System.currentTimeMillis());
    }

    boolean serve(HttpExchange ex, String method, String path, JsonObject body, byte[] raw) throws IOException, MoyuApiServer.Refusal {
        String me = server.caller(ex);
        Map<String, String> query = query(ex);
        Matcher follows = FOLLOWS.matcher(path);
        Matcher kept = KEPT.matcher(path);
        Matcher followedPosts = FOLLOWED_POSTS.matcher(path);
        Matcher report = REPORT.matcher(path);
        Matcher phone = PHONE.matcher(path);
        Matcher news = NEWS.matcher(path);
        Matcher picture = PICTURE.matcher(path);
        if ("POST".equals(method) && picture.matches()) {
            // a user's new picture: kept under /files/, and the profile names it
            if (!picture.group(1).equals(me)) {
                reply(ex, 401, "");
                return true;
            }
            String id = MoyuApiServer.newId();
            server.files.put(id, Multipart.filePart(raw, ex.getRequestHeaders().getFirst("Content-Type")));
            JsonObject user = server.usersById.get(me);
            user.addProperty("pic", server.url() + "/files/" + id);
            JsonObject shown = user.deepCopy();
            shown.remove("token");
            reply(ex, 200, shown.toString());
        } else if (news.matches()) {
            String user = news.group(1);
            if (!user.equals(me)) {
                reply(ex, 401, "");
            } else if ("POST".equals(method)) {
                feedRead.put(user, System.currentTimeMillis());
                reply(ex, 200, "{}");
            } else {
                long since = feedRead.getOrDefault(user, 0L);
                JsonObject mark = new JsonObject();
                mark.addProperty("userId", user);
                mark.addProperty("startAt", since);
                mark.addProperty("postCount", server.posts.stream().filter(post -> server.followed(user).contains(string(post, "userId"))
                        && post.get("createAt").getAsLong() > since).count());
                reply(ex, 200, mark.toString());
            }
        } else if ("GET".equals(method) && follows.matches()) {
            String user = follows.group(1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject other : server.usersById.values()) {
                String id = string(other, "userId");
                if ("followers".equals(follows.group(2)) ? server.followed(user).contains(id) : server.followed(id).contains(user)) {
                    JsonObject designer = new JsonObject();
                    designer.addProperty("userId", id);
                    designer.add("userName", other.get("name"));
                    designer.add("pic", other.get("pic"));
                    designer.add("desc", other.get("description"));
                    designer.addProperty("hasFollow", server.followed(me).contains(id));
                    found.add(designer);
                }
            }
            reply(ex, 200, page(found, query));
        } else if ("GET".equals(method) && kept.matches()) {
            String user = kept.group(1);
            boolean projects = kept.group(2) != null;
            List<JsonObject> found = new ArrayList<>();
            if ("favorites".equals(kept.group(3))) {
                for (JsonObject post : projects ? server.projects : server.posts) {
                    if (server.favorites.getOrDefault(string(post, "id"), Collections.emptySet()).contains(user)) {
                        found.add(0, server.shown(post, me));
                    }
                }
            } else {
                List<Map.Entry<String, Long>> history;
                synchronized (this) {
                    history = new ArrayList<>(read.getOrDefault(user, new LinkedHashMap<>()).entrySet());
                }
                for (Map.Entry<String, Long> entry : history) {
                    JsonObject post = server.postById(entry.getKey());
                    if (post != null && server.projects.contains(post) == projects) {
                        found.add(0, "newHistory".equals(kept.group(3)) ? historyRow(post, entry.getValue()) : server.shown(post, me));
                    }
                }
            }
            reply(ex, 200, page(found, query));
        } else if ("GET".equals(method) && "/api/v1/posts/postHistory".equals(path)) {
            if (me == null || !me.equals(query.get("userId")) || server.postById(String.valueOf(query.get("postId"))) == null) {
                reply(ex, me == null ? 401 : 404, "");
                return true;
            }
            read(me, query.get("postId"));
            reply(ex, 200, "{}");
        } else if ("GET".equals(method) && followedPosts.matches()) {
            String user = followedPosts.group(1);
            reply(ex, 200, page(newest(server.posts, post -> server.followed(user).contains(string(post, "userId")), me), query));
        } else if ("GET".equals(method) && ("/api/v1/posts/tags".equals(path) || "/api/v1/crowdfundings/tags".equals(path)
                || "/api/v1/crowdfundings/pc/tags".equals(path))) {
            // the posts or projects that carry any of the asked tags
            List<String> tags = values(ex, path.endsWith("pc/tags") ? "tag" : "tags");
            Predicate<JsonObject> tagged = post -> post.has("tags") && tags.stream().anyMatch(t -> post.getAsJsonArray("tags").contains(new JsonPrimitive(t)));
            reply(ex, 200, page(newest(path.contains("crowdfundings") ? server.projects : server.posts, tagged, me), query));
        } else if ("GET".equals(method) && "/api/v1/posts/typeAndLike".equals(path)) {
            List<JsonObject> found = newest(server.posts, post -> String.valueOf(query.get("type")).equals(string(post, "type")), me);
            found.sort((a, b) -> b.get("like").getAsInt() - a.get("like").getAsInt());
            reply(ex, 200, page(found, query));
        } else if ("GET".equals(method) && "/api/v1/crowdfundings".equals(path)) {
            // a kind of projects, or those the operators recommend
            String type = String.valueOf(query.get("type"));
            reply(ex, 200, page(newest(server.projects, project -> "recommendation".equals(type)
                    ? server.operators.recommended(string(project, "id")) : type.equals(string(project, "type")), me), query));
        } else if (("PUT".equals(method) && report.matches() && server.postById(report.group(1)) != null)
                || ("POST".equals(method) && "/api/v1/posts/comment/report".equals(path))) {
            // a post's or project's report (its reason), or a comment's (the comment's id in "postId")
            if (me == null) {
                reply(ex, 401, "");
                return true;
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("id", report.matches() ? report.group(1) : query.get("postId"));
            sent.addProperty("userId", me);
            sent.addProperty("content", report.matches() ? query.get("content") : "comment");
            reports.add(sent);
            reply(ex, 200, "{}");
        } else if ("GET".equals(method) && "/api/v1/share/saveFeedBack".equals(path)) {
            if (me == null) {
                reply(ex, 401, "");
                return true;
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("userId", me);
            sent.addProperty("content", query.get("content"));
            feedback.add(sent);
            reply(ex, 200, "{}");
        } else if ("POST".equals(method) && phone.matches()) {
            JsonObject user = server.usersById.get(phone.group(1));
            if (user == null || !phone.group(1).equals(me)) {
                reply(ex, 401, "");
                return true;
            }
            String number = server.checkCode(body, MoyuApiServer.WRONG_CODE);
            if (server.usersByPhone.containsKey(number)) {
                throw new MoyuApiServer.Refusal(PHONE_TAKEN, "该手机号已被注册");
            }
            String old = string(user, "phone");
            server.usersByPhone.remove(old);
            server.usersByPhone.put(number, user);
            if (server.passwords.containsKey(old)) {
                server.passwords.put(number, server.passwords.remove(old));
            }
            server.outbox.remove(number);
            user.addProperty("phone", number);
            JsonObject answer = new JsonObject();
            answer.addProperty("phone", number);
            answer.addProperty("token", server.newToken(user));
            reply(ex, 200, answer.toString());
        } else {
            return false;
        }
        return true;
    }

    /** The posts (or projects) that pass, newest first, as the caller sees them. */
    List<JsonObject> newest(List<JsonObject> all, Predicate<JsonObject> passes, String caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : all) {
            if (passes.test(post)) {
                found.add(0, server.shown(post, caller));
            }
        }
        return found;
    }

    private static JsonObject historyRow(JsonObject post, long when) {
        JsonObject row = new JsonObject();
        row.add("postId", post.get("id"));
        row.add("title", post.get("title"));
        if (post.has("images") && post.getAsJsonArray("images").size() > 0) {
            row.add("postImg", post.getAsJsonArray("images").get(0));
        }
        row.addProperty("createAt", when);
        return row;
    }

    /** Every value of a query parameter that may repeat (tags=a&tags=b). */
    private static List<String> values(HttpExchange ex, String name) {
        List<String> found = new ArrayList<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(name + "=")) {
                found.add(URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8));
            }
        }
        return found;
    }
}

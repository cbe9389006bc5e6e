/* Part of moyu's API stand-in (see MoyuApiServer): the messages. What users do to each other (a comment or a reply, a
 * like of a post or a comment, a follow) and what operators do (approving a project, a notice) becomes a message to the user it concerns,
 * unread until that user's list of its kind shows it; the unread counts and the "new messages" mark come from them. */
package standin.moyu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.moyu.MoyuApiServer.newId;
import static standin.moyu.MoyuApiServer.page;
import static standin.moyu.MoyuApiServer.pageOf;
import static standin.moyu.MoyuApiServer.query;
import static standin.moyu.MoyuApiServer.reply;
import static standin.moyu.MoyuApiServer.string;

public class MessageArea {
    /** A user's messages of one kind: "app" (about their projects), "reply", "like" or "system" (notices). */
    private static final Pattern LIST = Pattern.compile("/api/v1/(app|reply|like|system)/messages/([^/]+)");
    private static final Pattern UNREAD = Pattern.compile("/api/v1/message/unread/count/([^/]+)");
    private static final Pattern ANY_NEW = Pattern.compile("/api/v1/home/beMessage/([^/]+)");

    private final MoyuApiServer server;
    /** Each kind's messages, oldest first, each with its receiver ("to") and whether it was read ("isRead" 0 or 1). */
    private final Map<String, List<JsonObject>> kept = new ConcurrentHashMap<>();

    MessageArea(MoyuApiServer server) {
        this.server = server;
    }

    /** A comment to a post or project tells its writer (reply types 4 and 2); a reply to a comment tells the user it
     * answers (types 3 and 1), with the comment it answers. */
    void commented(JsonObject post, JsonObject comment, JsonObject first) {
        boolean project = server.projects.contains(post);
        JsonObject message = about(post, string(comment, "userId"));
        message.add("comment", comment.get("content"));
        message.add("commentId", comment.get("id"));
        message.add("parentId", (first == null ? comment : first).get("id"));
        String to = string(post, "userId");
        if (first == null) {
            message.addProperty("type", project ? 2 : 4);
        } else {
            to = string(comment, "toUserId") != null ? string(comment, "toUserId") : string(first, "userId");
            message.addProperty("type", project ? 1 : 3);
            message.add("myComment", first.get("content"));
        }
        send("reply", to, message);
    }

    /** A like of a post or project tells its writer (like types 4 and 2). */
    void liked(JsonObject post, String liker) {
        JsonObject message = about(post, liker);
        message.addProperty("type", server.projects.contains(post) ? 2 : 4);
        send("like", string(post, "userId"), message);
    }

    /** A like of a comment tells its writer (like types 3 and 1), with the comment. */
    void likedComment(JsonObject post, JsonObject comment, String liker) {
        JsonObject message = about(post, liker);
        message.add("comment", comment.get("content"));
        message.addProperty("type", server.projects.contains(post) ? 1 : 3);
        send("like", string(comment, "userId"), message);
    }

    /** A new follower is a notice (type 1) to the user followed. */
    void followed(String follower, String followed) {
        JsonObject message = from(follower);
        message.addProperty("type", 1);
        message.addProperty("description", "关注了你");
        send("system", followed, message);
    }

    /** An approved project is a message to its maker. */
    void approved(JsonObject project) {
        JsonObject message = new JsonObject();
        message.addProperty("title", "项目审核通过");
        message.addProperty("description", "你的项目「" + string(project, "title") + "」已开始众筹");
        message.add("projectId", project.get("id"));
        message.add("descUrl", picture(project));
        message.addProperty("beCfOwner", true);
        send("app", string(project, "userId"), message);
    }

    /** An operator's work: a notice (type 2) to this user; a link in its text opens as a web page. */
    public void notice(String userId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 2);
        message.addProperty("name", "摸鱼塘");
        message.addProperty("description", text);
        send("system", userId, message);
    }

    boolean serve(HttpExchange ex, String method, String path) throws IOException {
        Matcher list = LIST.matcher(path);
        Matcher unread = UNREAD.matcher(path);
        Matcher anyNew = ANY_NEW.matcher(path);
        String owner = list.matches() ? list.group(2) : unread.matches() ? unread.group(1) : anyNew.matches() ? anyNew.group(1) : null;
        if (!"GET".equals(method) || owner == null) {
            return false;
        }
        if (!owner.equals(server.caller(ex))) {
            reply(ex, 401, "");
        } else if (list.matches()) {
            // newest first; the page shown is read from now on
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject message : kept.getOrDefault(list.group(1), new ArrayList<>())) {
                if (owner.equals(string(message, "to"))) {
                    mine.add(0, message);
                }
            }
            List<JsonObject> shown = new ArrayList<>();
            mine.forEach(message -> shown.add(message.deepCopy()));
            String page = page(shown, query(ex));
            pageOf(mine, query(ex)).forEach(message -> message.addProperty("isRead", 1));
            reply(ex, 200, page);
        } else if (unread.matches()) {
            JsonObject counts = new JsonObject();
            counts.addProperty("app", unread(owner, "app"));
            counts.addProperty("replies", unread(owner, "reply"));
            counts.addProperty("likes", unread(owner, "like"));
            counts.addProperty("notices", unread(owner, "system"));
            reply(ex, 200, counts.toString());
        } else {
            reply(ex, 200, String.valueOf(unread(owner, "app") + unread(owner, "reply") + unread(owner, "like") + unread(owner, "system") > 0));
        }
        return true;
    }

    private long unread(String owner, String kind) {
        return kept.getOrDefault(kind, new ArrayList<>()).stream()
                .filter(m -> owner.equals(string(m, "to")) && m.get("isRead").getAsInt() == 0).count();
    }

    /** A message about this post or project from this user: who (name, icon), and which post (its title and picture). */
    private JsonObject about(JsonObject post, String userId) {
        JsonObject message = from(userId);
        message.add("projectId", post.get("id"));
        message.add("projectTitle", post.get("title"));
        message.add("description", post.get("title"));
        message.add("descUrl", picture(post));
        return message;
    }

    private JsonObject from(String userId) {
        JsonObject user = server.usersById.get(userId);
        JsonObject message = new JsonObject();
        message.addProperty("userId", userId);
        message.add("name", user.get("name"));
        message.add("icon", user.get("pic"));
        return message;
    }

    /** A project's cover, or a post's first picture. */
    private static JsonElement picture(JsonObject post) {
        if (post.has("coverPic")) {
            return post.get("coverPic");
        }
        return post.has("images") && post.getAsJsonArray("images").size() > 0 ? post.getAsJsonArray("images").get(0) : null;
    }

    /** Keeps the message, unread, for its receiver; no one is told of what they did themselves. */
    private void send(String kind, String to, JsonObject message) {
        if (to == null || to.equals(string(message, "userId"))) {
            return;
        }
        message.addProperty("id", newId());
        message.addProperty("to", to);
        message.addProperty("isRead", 0);
        message.addProperty("createAt", System.currentTimeMillis());
        kept.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(message);
    }
}

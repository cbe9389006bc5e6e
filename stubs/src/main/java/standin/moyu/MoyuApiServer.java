/* Stand-in for moyu's API server (an outside server that can't be had): a small HTTP server on this machine that
 * does the account work the app calls, in the reply shapes the app's parsers read. It sends verification codes (kept
 * in an outbox instead of a text message), registers users by code, signs them in by code or password, sets and
 * resets passwords, stores the profiles they edit, the files they upload (served back under /files/) and the posts
 * ("fish") they publish (with their pictures' shapes), and pages them back newest first (all, by type, by user, or found by a word). It keeps a
 * writer's application to make a project of a post until an operator (a test) approves it, then serves the project
 * as it serves posts, with the plans operators add to it. It keeps the comments and replies users post to posts and
 * projects (the comments' likes too), the likes and favourites they give, and whom they follow, and finds users by
 * name; it signs partner accounts (QQ, Weibo, WeChat) in as users of their own; the events that
 * operators (tests) hold are answered with the posts and projects that carry their tags, and the app's latest release
 * with the package they publish. The areas beside this class answer the rest: the messages made of what users do to
 * each other (MessageArea), what a user keeps, follows, reads and sends to the staff (MeArea), the lists only
 * operators fill (OperatorArea), supporting a project (ShopArea: addresses, coupons, unpaid orders), becoming a
 * designer (DesignerArea), and Weibo's profile of the account its SDK stand-in signed in (PartnerArea). Other paths
 * answer 404. Started by the tests and the start runner; it sets the "moyu.api" setting that points the app's base
 * URLs here. */
package standin.moyu;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.Multipart;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MoyuApiServer {
    /** The error code the app reads as "wrong verification code" (the password reset reads 1000). */
    public static final int WRONG_CODE = 10000;
    public static final int WRONG_RESET_CODE = 1000;
    public static final int WRONG_PASSWORD = 10001;
    public static final int NO_SUCH_USER = 10002;

    private static final Pattern PROFILE = Pattern.compile("/api/v1/profiles/([^/]+)");
    /** A post or a project, and what is done to it. */
    private static final Pattern POST = Pattern.compile("/api/v1/(?:posts|crowdfundings)/([^/]+)(/like|/favorite|/comments|/plans)?");
    /** A user's posts or projects, and the searches of posts and projects. */
    private static final Pattern USER_POSTS = Pattern.compile("/api/v1/users/([^/]+)/(?:posts|crowdfundings)");
    private static final Pattern SEARCH = Pattern.compile("/api/v1/(?:posts|crowdfundings)/search");
    private static final Pattern FOLLOW = Pattern.compile("/api/v1/users/([^/]+)/follow/([^/]+)");
    /** A like of a comment (or reply) to a post or project, and a writer's post taken back. */
    private static final Pattern COMMENT_LIKE = Pattern.compile("/api/v1/(?:posts|crowdfundings)/([^/]+)/comments/([^/]+)/like");
    private static final Pattern OWN_POST = Pattern.compile("/api/v1/users/([^/]+)/posts/([^/]+)");
    private static final Pattern EVENT = Pattern.compile("/api/v2/activity/getActivityById/([^/]+)");
    private static final String[] PROFILE_FIELDS = {"name", "pic", "sex", "description", "qq", "wechat", "weibo"};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** The codes "sent" to each phone, newest only. */
    final Map<String, Integer> outbox = new ConcurrentHashMap<>();
    final Map<String, JsonObject> usersByPhone = new ConcurrentHashMap<>();
    final Map<String, JsonObject> usersById = new ConcurrentHashMap<>();
    final Map<String, String> passwords = new ConcurrentHashMap<>();
    final Map<String, String> userIdByToken = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Published posts, oldest first. */
    final List<JsonObject> posts = new CopyOnWriteArrayList<>();
    /** Posts their writers applied to make projects of (waiting for an operator), and the projects operators made. */
    final List<JsonObject> applications = new CopyOnWriteArrayList<>();
    final List<JsonObject> projects = new CopyOnWriteArrayList<>();
    /** The events operators hold, newest first; a post or project joins one by carrying its tag. */
    final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** The app's latest release, once operators publish one. */
    private volatile JsonObject latestVersion = new JsonObject();
    /** Each post's comments (oldest first; replies sit in their comment's "replies"), likes and favourites. */
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    /** The user each partner account ("QQ:openId") signs in as. */
    final Map<String, String> partnerAccounts = new ConcurrentHashMap<>();
    /** Who likes each comment and reply (by its id). */
    final Map<String, Set<String>> commentLikes = new ConcurrentHashMap<>();
    /** Whom each user follows. */
    final Map<String, Set<String>> following = new ConcurrentHashMap<>();

    /** The areas, asked in turn for the calls the core above does not answer. */
    public final MessageArea messages = new MessageArea(this);
    public final MeArea me = new MeArea(this);
    public final OperatorArea operators = new OperatorArea(this);
    public final ShopArea shop = new ShopArea(this);
    public final DesignerArea designers = new DesignerArea(this);
    public final PartnerArea partners = new PartnerArea();

    private MoyuApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static MoyuApiServer running;

    /** Starts the server on a free local port, once a process (the app builds its services once), and points the
     * app's API and web-page settings at it (again at each call, as a test in another Robolectric sandbox, such as one
     * drawing natively, starts a server of its own there and points the settings at that one). */
    public static synchronized MoyuApiServer start() throws IOException {
        if (running == null) {
            running = new MoyuApiServer();
        }
        System.setProperty("moyu.api", running.url());
        System.setProperty("moyu.web", running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to this phone (what the user would read in the text message), or null. */
    public Integer codeSentTo(long phone) {
        return outbox.get(String.valueOf(phone));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] raw = readBytes(ex);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject body = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        try {
            Matcher profile = PROFILE.matcher(path);
            if ("POST".equals(method) && "/api/sendcode".equals(path)) {
                sendCode(body.get("phone").getAsString());
                reply(ex, 200, "{}");
            } else if ("POST".equals(method) && "/api/login/code".equals(path)) {
                String phone = checkCode(body, WRONG_CODE);
                JsonObject user = usersByPhone.get(phone);
                if (user == null) {
                    user = register(phone);
                } else {
                    user.addProperty("firstTime", false);
                }
                // the code stays good: a new account's password is set with it next
                reply(ex, 200, signIn(user));
            } else if ("POST".equals(method) && "/api/login/platform".equals(path)) {
                // a partner's account (QQ, Weibo, WeChat) signs in; the first time it is a new user, who then sets a profile.
                // A login without the account's id (the partner refused the sign-in) names no account: refused
                if (string(body, "openId") == null) {
                    throw new Refusal(NO_SUCH_USER, "no account id");
                }
                String account = string(body, "platform") + ":" + string(body, "openId");
                JsonObject user = usersById.get(partnerAccounts.computeIfAbsent(account, k -> string(register(null), "userId")));
                reply(ex, 200, signIn(user));
            } else if ("POST".equals(method) && "/api/login".equals(path)) {
                String phone = body.get("phone").getAsString();
                JsonObject user = userOf(phone);
                if (!passwords.containsKey(phone) || !passwords.get(phone).equals(string(body, "password"))) {
                    throw new Refusal(WRONG_PASSWORD, "wrong password");
                }
                user.addProperty("firstTime", false);
                reply(ex, 200, signIn(user));
            } else if ("POST".equals(method) && ("/api/set-password".equals(path) || "/api/reset-password".equals(path))) {
                String phone = checkCode(body, path.contains("reset") ? WRONG_RESET_CODE : WRONG_CODE);
                JsonObject user = userOf(phone);
                passwords.put(phone, string(body, "password"));
                user.addProperty("notHasPassword", false);
                outbox.remove(phone);
                JsonObject answer = new JsonObject();
                answer.addProperty("token", newToken(user));
                reply(ex, 200, answer.toString());
            } else if ("POST".equals(method) && "/api/forgot-password".equals(path)) {
                String phone = body.get("phone").getAsString();
                userOf(phone);
                sendCode(phone);
                reply(ex, 200, "{}");
            } else if (profile.matches()) {
                JsonObject user = usersById.get(profile.group(1));
                if (user == null) {
                    reply(ex, 404, "");
                    return;
                }
                if (!"GET".equals(method)) {
                    if (!user.get("userId").getAsString().equals(caller(ex))) {
                        reply(ex, 401, "");
                        return;
                    }
                    for (String field : PROFILE_FIELDS) {
                        if (body.has(field)) {
                            user.add(field, body.get(field));
                        }
                    }
                    user.addProperty("firstTime", false);
                }
                JsonObject shown = user.deepCopy();
                shown.remove("token");
                String id = profile.group(1);
                shown.addProperty("hasFollow", followed(caller(ex)).contains(id));
                shown.addProperty("followCount", followed(id).size());
                shown.addProperty("fansCount", following.values().stream().filter(f -> f.contains(id)).count());
                reply(ex, 200, shown.toString());
            } else if ("POST".equals(method) && "/api/v1/uploader/file".equals(path)) {
                if (caller(ex) == null) {
                    reply(ex, 401, "");
                    return;
                }
                String id = newId();
                files.put(id, Multipart.filePart(raw, ex.getRequestHeaders().getFirst("Content-Type")));
                JsonObject answer = new JsonObject();
                answer.addProperty("url", url() + "/files/" + id);
                answer.addProperty("iconUrl", url() + "/files/" + id);
                reply(ex, 200, answer.toString());
            } else if ("GET".equals(method) && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(ex, 200, files.get(path.substring(7)));
            } else if ("POST".equals(method) && "/api/v1/posts".equals(path)) {
                JsonObject user = usersById.get(String.valueOf(caller(ex)));
                if (user == null) {
                    reply(ex, 401, "");
                    return;
                }
                JsonObject post = body.deepCopy();
                post.addProperty("id", newId());
                post.add("userId", user.get("userId"));
                post.add("userName", user.get("name"));
                post.add("iconUrl", user.get("pic"));
                post.addProperty("createAt", System.currentTimeMillis());
                post.addProperty("like", 0);
                post.addProperty("commentNum", 0);
                post.addProperty("status", "PUBLISHED");
                JsonArray ratios = new JsonArray();
                if (post.has("images")) {
                    post.getAsJsonArray("images").forEach(image -> ratios.add(aspectRatio(image.getAsString())));
                }
                post.add("imgAspectRatios", ratios);
                post.addProperty("worksAspectRatio", ratios.size() > 0 ? ratios.get(0).getAsDouble() : 1.0);
                posts.add(post);
                reply(ex, 200, post.toString());
            } else if ("GET".equals(method) && ("/api/v1/posts/type".equals(path) || "/api/v1/posts/postCache4Home".equals(path))) {
                Map<String, String> query = query(ex);
                String type = query.get("type");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : posts) {
                    if (type == null || type.equals(string(post, "type"))) {
                        found.add(0, post);
                    }
                }
                reply(ex, 200, page(found, query));
            } else if ("GET".equals(method) && (SEARCH.matcher(path).matches() || USER_POSTS.matcher(path).matches())) {
                Matcher byUser = USER_POSTS.matcher(path);
                String user = byUser.matches() ? byUser.group(1) : null;
                String key = query(ex).getOrDefault("key", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : path.contains("/crowdfundings") ? projects : posts) {
                    if (user != null ? user.equals(string(post, "userId"))
                            : (String.valueOf(string(post, "title")) + " " + string(post, "content")).contains(key)) {
                        found.add(0, shown(post, caller(ex)));
                    }
                }
                reply(ex, 200, page(found, query(ex)));
            } else if ("POST".equals(method) && "/api/v1/crowdfundings/apply".equals(path)) {
                if (caller(ex) == null) {
                    reply(ex, 401, "");
                    return;
                }
                applications.add(body);
                reply(ex, 200, "{}");
            } else if (COMMENT_LIKE.matcher(path).matches() && postById(pathPart(COMMENT_LIKE, path, 1)) != null) {
                commentLike(ex, method, postById(pathPart(COMMENT_LIKE, path, 1)), pathPart(COMMENT_LIKE, path, 2));
            } else if ("DELETE".equals(method) && path.matches("/api/v1/(posts|crowdfundings)/comments/delete")) {
                // a writer takes back a comment (parentId, with its replies) or one reply to it (sonId)
                Map<String, String> query = query(ex);
                String me = caller(ex);
                for (List<JsonObject> list : comments.values()) {
                    for (JsonObject first : list) {
                        if (first.get("id").getAsString().equals(query.get("parentId"))) {
                            JsonArray replies = first.getAsJsonArray("replies");
                            for (int i = replies.size() - 1; i >= 0; i--) {
                                JsonObject reply = replies.get(i).getAsJsonObject();
                                if (reply.get("id").getAsString().equals(query.get("sonId")) && string(reply, "userId").equals(me)) {
                                    replies.remove(i);
                                }
                            }
                            if ((query.get("sonId") == null || query.get("sonId").isEmpty()) && string(first, "userId").equals(me)) {
                                list.remove(first);
                            }
                        }
                    }
                }
                reply(ex, me == null ? 401 : 200, me == null ? "" : "{}");
            } else if ("DELETE".equals(method) && OWN_POST.matcher(path).matches()) {
                JsonObject post = postById(pathPart(OWN_POST, path, 2));
                String me = caller(ex);
                if (post == null || me == null || !me.equals(pathPart(OWN_POST, path, 1)) || !me.equals(string(post, "userId"))) {
                    reply(ex, me == null ? 401 : 404, "");
                    return;
                }
                posts.remove(post);
                reply(ex, 200, "{}");
            } else if (POST.matcher(path).matches() && postById(pathPart(POST, path, 1)) != null) {
                postAction(ex, method, body, pathPart(POST, path, 1), pathPart(POST, path, 2));
            } else if ("GET".equals(method) && "/api/v1/user/search".equals(path)) {
                String key = query(ex).getOrDefault("key", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject user : usersById.values()) {
                    if (String.valueOf(string(user, "name")).contains(key)) {
                        JsonObject designer = new JsonObject();
                        designer.add("userId", user.get("userId"));
                        designer.add("userName", user.get("name"));
                        designer.add("pic", user.get("pic"));
                        designer.add("desc", user.get("description"));
                        designer.addProperty("hasFollow", followed(caller(ex)).contains(string(user, "userId")));
                        found.add(designer);
                    }
                }
                reply(ex, 200, page(found, query(ex)));
            } else if ("GET".equals(method) && "/api/v1/home/startup/recDesigner".equals(path)) {
                // the users the caller does not follow yet, as the follow screen's rows read them
                String me = caller(ex);
                JsonArray list = new JsonArray();
                for (JsonObject user : usersById.values()) {
                    String id = string(user, "userId");
                    if (!id.equals(me) && !followed(me).contains(id)) {
                        JsonObject row = new JsonObject();
                        row.add("first", user.get("name"));
                        row.add("second", user.get("pic"));
                        row.addProperty("fourth", id);
                        list.add(row);
                    }
                }
                reply(ex, 200, list.toString());
            } else if ("POST".equals(method) && "/api/v1/users/follow/batchFollow".equals(path)) {
                String me = caller(ex);
                if (me == null || !me.equals(string(body, "userId"))) {
                    reply(ex, 401, "");
                    return;
                }
                body.getAsJsonArray("followIds").forEach(id -> {
                    if (followed(me).add(id.getAsString())) {
                        messages.followed(me, id.getAsString());
                    }
                });
                reply(ex, 200, "{}");
            } else if (FOLLOW.matcher(path).matches() && ("POST".equals(method) || "DELETE".equals(method))) {
                String me = caller(ex);
                if (me == null || !me.equals(pathPart(FOLLOW, path, 1)) || !usersById.containsKey(pathPart(FOLLOW, path, 2))) {
                    reply(ex, me == null ? 401 : 404, "");
                    return;
                }
                if ("POST".equals(method)) {
                    if (followed(me).add(pathPart(FOLLOW, path, 2))) {
                        messages.followed(me, pathPart(FOLLOW, path, 2));
                    }
                } else {
                    followed(me).remove(pathPart(FOLLOW, path, 2));
                }
                reply(ex, 200, "{}");
            } else if ("GET".equals(method) && "/api/v1/share/getLatestVersion".equals(path)) {
                reply(ex, 200, latestVersion.toString());
            } else if ("GET".equals(method) && "/api/v2/activity/getActivities".equals(path)) {
                reply(ex, 200, page(events, query(ex)));
            } else if ("GET".equals(method) && EVENT.matcher(path).matches()) {
                reply(ex, 200, eventById(pathPart(EVENT, path, 1)).toString());
            } else if ("GET".equals(method) && ("/api/v1/activity/getActivityPosts".equals(path) || "/api/v1/activity/getActivityCf".equals(path))) {
                // an event's posts (the hottest or the newest first) or its projects
                Map<String, String> query = query(ex);
                String tag = string(eventById(query.get("activityId")), "activityTag");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : path.endsWith("Cf") ? projects : posts) {
                    if (post.has("tags") && post.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) {
                        found.add(0, shown(post, caller(ex)));
                    }
                }
                if ("hot".equals(query.get("order"))) {
                    found.sort((a, b) -> b.get("like").getAsInt() - a.get("like").getAsInt());
                }
                reply(ex, 200, page(found, query));
            } else if (!messages.serve(ex, method, path) && !me.serve(ex, method, path, body, raw) && !operators.serve(ex, method, path)
                    && !shop.serve(ex, method, path, body) && !designers.serve(ex, method, path, body)
                    && !partners.serve(ex, method, path)) {
                reply(ex, 404, "");
            }
        } catch (Refusal r) {
            JsonObject error = new JsonObject();
            error.addProperty("code", r.code);
            error.addProperty("message", r.getMessage());
            reply(ex, 400, error.toString());
        } catch (RuntimeException e) {
            reply(ex, 400, "");
        }
    }

    /** A post's detail, likes and favourites (given or taken back), its comments and the comments posted to it. */
    private void postAction(HttpExchange ex, String method, JsonObject body, String id, String action) throws IOException {
        JsonObject post = postById(id);
        String me = caller(ex);
        if (action == null && "GET".equals(method)) {
            if (me != null && projects.contains(post)) {
                this.me.read(me, id);
            }
            reply(ex, 200, shown(post, me).toString());
        } else if ("/comments".equals(action) && "GET".equals(method)) {
            // newest first, each (and each reply) with its likes as the caller sees them
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject comment : comments.getOrDefault(id, new ArrayList<>())) {
                JsonObject shown = liked(comment, me);
                JsonArray replies = new JsonArray();
                comment.getAsJsonArray("replies").forEach(reply -> replies.add(liked(reply.getAsJsonObject(), me)));
                shown.add("replies", replies);
                found.add(0, shown);
            }
            reply(ex, 200, page(found, query(ex)));
        } else if ("/plans".equals(action) && "GET".equals(method)) {
            reply(ex, 200, post.getAsJsonArray("plans").toString());
        } else if (me == null) {
            reply(ex, 401, "");
        } else if ("/comments".equals(action) && "POST".equals(method)) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", newId());
            comment.add("content", body.get("content"));
            comment.add("toUserId", body.get("toUserId"));
            comment.add("toUserName", body.get("toUserName"));
            comment.addProperty("userId", me);
            comment.add("userName", usersById.get(me).get("name"));
            comment.add("picUrl", usersById.get(me).get("pic"));
            comment.addProperty("createAt", System.currentTimeMillis());
            comment.add("replies", new JsonArray());
            List<JsonObject> list = comments.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
            String parent = string(body, "parentId");
            if (parent == null) {
                list.add(comment);
                messages.commented(post, comment, null);
            } else {
                JsonObject first = list.stream().filter(c -> parent.equals(string(c, "id"))).findFirst().orElseThrow(IllegalArgumentException::new);
                first.getAsJsonArray("replies").add(comment);
                messages.commented(post, comment, first);
            }
            reply(ex, 200, comment.toString());
        } else if (action != null && !"/comments".equals(action) && ("POST".equals(method) || "DELETE".equals(method))) {
            Set<String> who = ("/like".equals(action) ? likes : favorites).computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
            if ("POST".equals(method)) {
                if (who.add(me) && "/like".equals(action)) {
                    messages.liked(post, me);
                }
            } else {
                who.remove(me);
            }
            reply(ex, 200, "{}");
        } else {
            reply(ex, 404, "");
        }
    }

    /** A comment as the caller sees it: its likes and whether the caller gave one. */
    private JsonObject liked(JsonObject comment, String caller) {
        JsonObject shown = comment.deepCopy();
        Set<String> who = commentLikes.getOrDefault(string(comment, "id"), Collections.emptySet());
        shown.addProperty("likes", who.size());
        shown.addProperty("hasLike", who.contains(caller));
        return shown;
    }

    /** A like of a comment or reply given (POST) or taken back (DELETE); a new one tells the comment's writer. */
    private void commentLike(HttpExchange ex, String method, JsonObject post, String commentId) throws IOException {
        String me = caller(ex);
        JsonObject comment = null;
        for (JsonObject first : comments.getOrDefault(string(post, "id"), new ArrayList<>())) {
            if (commentId.equals(string(first, "id"))) {
                comment = first;
            }
            for (JsonElement reply : first.getAsJsonArray("replies")) {
                if (commentId.equals(string(reply.getAsJsonObject(), "id"))) {
                    comment = reply.getAsJsonObject();
                }
            }
        }
        if (me == null || comment == null) {
            reply(ex, me == null ? 401 : 404, "");
            return;
        }
        Set<String> who = commentLikes.computeIfAbsent(commentId, k -> ConcurrentHashMap.newKeySet());
        if (!"POST".equals(method)) {
            who.remove(me);
        } else if (who.add(me)) {
            messages.likedComment(post, comment, me);
        }
        reply(ex, 200, "{}");
    }

    /** An operator's work: publishes a release of the app (its package served under /files/), or takes the
     * releases back (null). */
    public void release(int versionCode, String content, byte[] apk) {
        JsonObject version = new JsonObject();
        if (apk != null) {
            String id = newId() + ".apk";
            files.put(id, apk);
            version.addProperty("platform", "android");
            version.addProperty("newVersionCode", versionCode);
            version.addProperty("content", content);
            version.addProperty("apkUrl", url() + "/files/" + id);
            version.addProperty("updateSize", String.format(Locale.ROOT, "%.1fM", apk.length / 1048576.0));
        }
        latestVersion = version;
    }

    /** An operator's work: holds this event (an id is given to it). */
    public void hold(JsonObject event) {
        event.addProperty("id", newId());
        events.add(0, event);
    }

    private JsonObject eventById(String id) {
        return events.stream().filter(e -> id.equals(string(e, "id"))).findFirst().orElseThrow(IllegalArgumentException::new);
    }

    /** A picture's width to its height, for the pictures uploaded here; 1 for any other. */
    private double aspectRatio(String url) {
        String prefix = url() + "/files/";
        byte[] file = url.startsWith(prefix) ? files.get(url.substring(prefix.length())) : null;
        try {
            BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
            return image == null ? 1.0 : (double) image.getWidth() / image.getHeight();
        } catch (IOException e) {
            return 1.0;
        }
    }

    /** The post or the project with this id, or null. */
    JsonObject postById(String id) {
        List<JsonObject> all = new ArrayList<>(posts);
        all.addAll(projects);
        return all.stream().filter(p -> id.equals(string(p, "id"))).findFirst().orElse(null);
    }

    /** An operator's work: makes a project (with no plans yet) of the application for this post (or, sent from the
     * funding request form, which names no post, of the application with this title), funding towards this goal for
     * the next 30 days, and tells its maker; the project's id. */
    public String approve(String postIdOrTitle, double goal) {
        JsonObject applied = applications.stream().filter(a -> postIdOrTitle.equals(string(a, string(a, "postId") != null ? "postId" : "title")))
                .findFirst().orElseThrow(IllegalArgumentException::new);
        applications.remove(applied);
        JsonObject project = applied.deepCopy();
        JsonObject maker = usersById.get(string(applied, "userId"));
        project.addProperty("id", newId());
        project.add("userName", maker.get("name"));
        project.add("iconUrl", maker.get("pic"));
        project.addProperty("status", "FUNDING");
        project.addProperty("createAt", System.currentTimeMillis());
        project.addProperty("startAt", System.currentTimeMillis());
        project.addProperty("endAt", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        project.addProperty("totalAmount", goal);
        project.add("plans", new JsonArray());
        project.add("users", new JsonArray());
        projects.add(project);
        messages.approved(project);
        return string(project, "id");
    }

    /** An operator's work: adds a plan (a reward for this much money, at most limit supporters) to the project; the
     * project's lowest price follows its plans. */
    public void addPlan(String projectId, String title, String content, double money, int limit) {
        JsonObject project = postById(projectId);
        JsonObject plan = new JsonObject();
        plan.addProperty("id", newId());
        plan.addProperty("title", title);
        plan.addProperty("content", content);
        plan.addProperty("money", money);
        plan.addProperty("limit", limit);
        plan.addProperty("left", limit);
        plan.add("userIcon", project.get("iconUrl"));
        plan.add("userName", project.get("userName"));
        plan.add("expectBackDate", project.get("endAt"));
        project.getAsJsonArray("plans").add(plan);
        double min = money;
        for (JsonElement each : project.getAsJsonArray("plans")) {
            min = Math.min(min, each.getAsJsonObject().get("money").getAsDouble());
        }
        project.addProperty("minPrice", min);
    }

    /** An operator's work: ends the project's funding now, as its days running out do. */
    public void end(String projectId) {
        postById(projectId).addProperty("endAt", System.currentTimeMillis() - 1000);
    }

    /** A post as the caller sees it: its counts, and whether the caller likes, keeps or follows it. */
    JsonObject shown(JsonObject post, String caller) {
        JsonObject shown = post.deepCopy();
        String id = string(post, "id");
        Set<String> liked = likes.getOrDefault(id, Collections.emptySet());
        Set<String> kept = favorites.getOrDefault(id, Collections.emptySet());
        shown.addProperty("like", liked.size());
        shown.addProperty("hasLike", liked.contains(caller));
        shown.addProperty("favorite", kept.size());
        shown.addProperty("favorites", kept.size());
        shown.addProperty("hasFavorite", kept.contains(caller));
        shown.addProperty("hasFollow", followed(caller).contains(string(post, "userId")));
        shown.addProperty("commentNum", comments.getOrDefault(id, Collections.emptyList()).stream()
                .mapToInt(c -> 1 + c.getAsJsonArray("replies").size()).sum());
        return shown;
    }

    /** Whom this user follows (none for no user). */
    Set<String> followed(String userId) {
        return userId == null ? new HashSet<>() : following.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    static String pathPart(Pattern pattern, String path, int group) {
        Matcher m = pattern.matcher(path);
        m.matches();
        return m.group(group);
    }

    /** The phone whose texted code the body carries; else refused with this error code. */
    String checkCode(JsonObject body, int wrongCode) throws Refusal {
        String phone = body.get("phone").getAsString();
        Integer sent = outbox.get(phone);
        if (sent == null || !body.has("code") || body.get("code").getAsInt() != sent) {
            throw new Refusal(wrongCode, "验证码错误");
        }
        return phone;
    }

    /** "Texts" a new code to the phone: it waits in the outbox. */
    private void sendCode(String phone) {
        outbox.put(phone, 1000 + random.nextInt(9000));
    }

    private JsonObject userOf(String phone) throws Refusal {
        JsonObject user = usersByPhone.get(phone);
        if (user == null) {
            throw new Refusal(NO_SUCH_USER, "no such user");
        }
        return user;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private JsonObject register(String phone) {
        JsonObject user = new JsonObject();
        String id = newId();
        user.addProperty("userId", id);
        user.addProperty("phone", phone);
        user.addProperty("name", "");
        user.addProperty("sex", 0);
        user.addProperty("firstTime", true);
        user.addProperty("notHasPassword", true);
        if (phone != null) {
            usersByPhone.put(phone, user);
        }
        usersById.put(id, user);
        return user;
    }

    private String signIn(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.addProperty("token", newToken(user));
        return answer.toString();
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        userIdByToken.put(token, user.get("userId").getAsString());
        return token;
    }

    /** The signed-in user the Authorization header ("Bearer token") names, or null. */
    String caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? userIdByToken.get(auth.substring(7)) : null;
    }

    /** One page (numbered from 0, 10 a page unless "size" says) of the items, as the app's PageData reads it. */
    static String page(List<JsonObject> items, Map<String, String> query) {
        JsonArray data = new JsonArray();
        pageOf(items, query).forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("pageNo", pageNumber(query));
        answer.addProperty("totalPage", pageCount(items, query));
        return answer.toString();
    }

    /** The items of the page the query asks for. */
    static List<JsonObject> pageOf(List<JsonObject> items, Map<String, String> query) {
        int size = pageSize(query);
        int from = Math.min(items.size(), pageNumber(query) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    static int pageNumber(Map<String, String> query) {
        return query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0;
    }

    static int pageCount(List<JsonObject> items, Map<String, String> query) {
        return (items.size() + pageSize(query) - 1) / pageSize(query);
    }

    private static int pageSize(Map<String, String> query) {
        return query.containsKey("size") ? Integer.parseInt(query.get("size")) : 10;
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static byte[] readBytes(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static void reply(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, text.getBytes(StandardCharsets.UTF_8));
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
}

/* Stand-in for moe's API server (an outside server that can't be had): a small HTTP server on this machine that
 * does the account and community work the app's signed requests (RequestDispatcher) and its Retrofit services call,
 * in the reply shape the app's ResponseParser and its Retrofit replies (BaseResponse) both read ({"status_code", 0
 * on success, "message", "data"}). It sends sign-in codes (kept in an outbox instead of a text message), registers
 * a phone by its code in two steps (a registration pass, then the profile), signs users in by code or password (the
 * form sends the password's MD5 digest, which is what it keeps), resets passwords, binds a partner account to the
 * signed-in user (a login completes only for a bound account, as the app reads it), keeps the profiles users edit
 * and who follows whom, and stores the posts, replies and comments users send (and deletes of their own posts) and
 * the likes they give, answering the lists, details and searches from them, their favourite folders and the posts
 * put in them, the circles users open (an application opens one at once), who follows them and their descriptions
 * as their founders edit them, the private messages users send each other (their chats and inboxes, read and deleted), the
 * pictures they upload (served back under /files/), the topics posts name, the photo-shoot appointments and
 * certificate applications users send, the web sessions it gives the web pages, and the montages users publish (their
 * clips recommended back for the song). The caller is the user whose session the X-Session-ID header names. The
 * short-video app's calls (below /mfx-shortvideo/ and /shortvideo/chuanchuan/, and its account service's get_bind,
 * get_user_info and check_update) are answered in that app's reply shapes (see shortVideo, fanxingAccount). Other
 * paths answer 404.
 * Started by the tests and the start runner; it sets the "moe.api" setting that points the app's API base URL here. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.Multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MoeApiServer {
    /** Not found (a post or user); the app reads it as "deleted". */
    public static final int NOT_FOUND = 100001;
    /** The code-login's "this number has no account yet": the app goes on to set a password. */
    public static final int NO_ACCOUNT = 100031;
    public static final int WRONG_CODE = 100040;
    public static final int WRONG_PASSWORD = 100041;
    public static final int NUMBER_TAKEN = 100042;
    public static final int NOT_SIGNED_IN = 100043;
    /** "Already done" (a like given twice). */
    public static final int ALREADY_DONE = 100006;
    /** The follow's "already following": the app tells it apart from a failure. */
    public static final int ALREADY_FOLLOWING = 200008;

    private static final String[] PROFILE_FIELDS = {"nickname", "avatar", "gender", "birth", "school", "province", "city", "signature"};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);
    /** The code "texted" to each phone, newest only. */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** A phone's registration pass (from its code and password) until the profile step uses it. */
    private final Map<String, JsonObject> passes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByPhone = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> usersById = new ConcurrentHashMap<>();
    private final Map<String, String> passwordDigests = new ConcurrentHashMap<>();
    private final Map<Integer, String> partnerAccounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> userIdBySession = new ConcurrentHashMap<>();
    /** Who likes each post and floor (by its id), with when. */
    private final Map<Integer, Map<Integer, Long>> likers = new ConcurrentHashMap<>();
    /** Who follows whom: each follower with the users it follows, in the order followed. */
    private final Map<Integer, Set<Integer>> following = new ConcurrentHashMap<>();
    /** Posts, replies and comments, oldest first. */
    private final List<JsonObject> posts = new CopyOnWriteArrayList<>();
    private final List<JsonObject> replies = new CopyOnWriteArrayList<>();
    private final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    /** Favourite folders, each with its owner ("user_id") and the ids of its posts, newest first ("posts"). */
    private final List<JsonObject> folders = new CopyOnWriteArrayList<>();
    /** Circles, by id, each with the users who follow it ("attend_users"); an application is granted at once. */
    private final Map<Integer, JsonObject> circles = new ConcurrentHashMap<>();
    /** What users sent to the staff (feedback, appeals, reports), by the call that sent it, oldest first. */
    private final Map<String, List<JsonObject>> sentToStaff = new ConcurrentHashMap<>();
    /** The short-video app's profile of each user (by id), as far as they set it. */
    private final Map<String, JsonObject> shortVideoProfiles = new ConcurrentHashMap<>();
    /** The pictures in users' short-video albums (each with its "owner"), newest first. */
    private final List<JsonObject> photos = new CopyOnWriteArrayList<>();
    /** The newest release of the short-video app for each channel: its version, whether it must be taken, file and notes. */
    private final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    /** The short-video app's topics by id, each with its creator ("kugou_id") and the detail page's fields. */
    private final Map<String, JsonObject> topics = new ConcurrentHashMap<>();
    /** Private messages, oldest first: sender, receiver ("user_id"), whether read, and who deleted them ("gone_for"). */
    private final List<JsonObject> chats = new CopyOnWriteArrayList<>();
    /** The topics posts name ("#name#" in their text), in the order first named, each with its post count. */
    private final List<JsonObject> postTopics = new CopyOnWriteArrayList<>();
    /** Photo-shoot appointments, oldest first, each with the coser and the photographer it joins. */
    private final List<JsonObject> datings = new CopyOnWriteArrayList<>();
    /** Certificate applications (uniform 1, hanfu 2, lolita 3), by user and type; status 0 waits for review. */
    private final Map<String, JsonObject> applications = new ConcurrentHashMap<>();
    /** Published montages ("lvid", "mixsongid", "hash", "items" with each clip's "video_id", "seq", "seq_duration"), with their author ("pid"). */
    private final List<JsonObject> montages = new CopyOnWriteArrayList<>();
    /** Uploaded pictures, served back under /files/. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private MoeApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static MoeApiServer running;

    /** Starts the server on a free local port, once a process, and points the app's API setting at it. */
    public static synchronized MoeApiServer start() throws IOException {
        if (running == null) {
            running = new MoeApiServer();
            System.setProperty("moe.api", running.url() + "/");
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to this phone (what the user would read in the text message), or null. */
    public String codeSentTo(String phone) {
        return outbox.get(phone);
    }

    /** The messages users sent to the staff through this call (such as "user/feedback"), oldest first. */
    public List<JsonObject> sentToStaff(String call) {
        return sentToStaff.getOrDefault(call, new ArrayList<>());
    }

    /** Answers the short-video app's "sign in again" unless the session "token" names is the user "pid" names; gives whether it did. */
    private boolean refusedUnlessSignedIn(HttpExchange ex, Map<String, String> in) throws IOException {
        if (String.valueOf(userIdBySession.get(String.valueOf(in.get("token")))).equals(in.get("pid"))) {
            return false;
        }
        JsonObject refused = new JsonObject();
        refused.addProperty("code", NOT_SIGNED_IN);
        refused.addProperty("msg", "please sign in again");
        send(ex, 200, refused.toString());
        return true;
    }

    /** The short-video profile the user (by id) set, or an empty one. */
    public JsonObject shortVideoProfile(long user) {
        return shortVideoProfiles.getOrDefault(String.valueOf(user), new JsonObject());
    }

    /** Publishes a release of the short-video app for the channel, which its version check then offers. */
    public void publishRelease(int channel, int version, boolean force, String setupFile, String description) {
        JsonObject release = new JsonObject();
        release.addProperty("newVersion", version);
        release.addProperty("forceUpdate", force ? 1 : 0);
        release.addProperty("setupFile", setupFile);
        release.addProperty("description", description);
        releases.put(String.valueOf(channel), release);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        try (InputStream stream = ex.getRequestBody()) {
            body = stream.readAllBytes();
        }
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            send(ex, 200, files.get(path.substring(7)));
            return;
        }
        if (path.startsWith("/mfx-shortvideo/") || path.startsWith("/shortvideo/chuanchuan/")) {
            shortVideo(ex, path.substring(path.indexOf('/', 1) + 1), params(ex, body));
            return;
        }
        if (path.startsWith("/mfx/")) {
            shortVideo(ex, path.substring(5), params(ex, body));
            return;
        }
        if (path.equals("/get_bind") || path.equals("/get_user_info") || path.equals("/check_update")) {
            fanxingAccount(ex, path.substring(1), params(ex, body));
            return;
        }
        Integer caller = userIdBySession.get(String.valueOf(ex.getRequestHeaders().getFirst("X-Session-ID")));
        try {
            Map<String, String> in = params(ex, body);
            JsonElement data;
            String[] parts = path.substring(1).split("/");
            String call = parts.length >= 2 ? parts[0] + "/" + parts[1] : path;
            switch (call) {
                case "sms/send_captcha":
                    data = sendCode(in);
                    break;
                case "user/mobile_reg_pass":
                    data = registrationPass(in);
                    break;
                case "user/mobile_register":
                    data = register(in);
                    break;
                case "user/captcha_login": {
                    String phone = checkCode(in);
                    JsonObject user = usersByPhone.get(phone);
                    if (user == null) {
                        // the code stays good for setting the new account's password
                        throw new Refusal(NO_ACCOUNT, "this number has no account yet");
                    }
                    outbox.remove(phone);
                    data = signIn(user, false);
                    break;
                }
                case "user/password_login": {
                    JsonObject user = userOf(in.get("mobile"));
                    if (!String.valueOf(in.get("password")).equals(passwordDigests.get(in.get("mobile")))) {
                        throw new Refusal(WRONG_PASSWORD, "wrong password");
                    }
                    data = signIn(user, false);
                    break;
                }
                case "user/reset_password": {
                    String phone = checkCode(in);
                    userOf(phone);
                    passwordDigests.put(phone, md5(in.get("password")));
                    outbox.remove(phone);
                    data = new JsonObject();
                    break;
                }
                case "user/bind_kg":
                    signedIn(caller);
                    // a partner sign-in that failed is only reported; a token binds the partner account
                    if (!in.containsKey("err_code") && !empty(in.get("kg_token"))) {
                        partnerAccounts.put(caller, in.get("kg_user_id"));
                    }
                    data = new JsonObject();
                    break;
                case "user/self_info":
                case "user/info": {
                    JsonObject user = usersById.get(number(parts.length > 2 ? parts[2] : null));
                    if (user == null || "user/self_info".equals(call) && !user.get("user_id").getAsString().equals(String.valueOf(caller))) {
                        throw new Refusal(NOT_FOUND, "no such user");
                    }
                    data = shown(user, caller);
                    break;
                }
                case "user/get_web_session": {
                    // a session of its own for the web pages, which hand it back as the signed-in user
                    String webSession = UUID.randomUUID().toString();
                    userIdBySession.put(webSession, signedIn(caller));
                    JsonObject answer = new JsonObject();
                    answer.addProperty("user_id", String.valueOf(caller));
                    answer.addProperty("web_session", webSession);
                    data = answer;
                    break;
                }
                case "user/focus":
                case "user/cancel_focus": {
                    int followed = usersById.get(number(in.get("focus_user_id"))).get("user_id").getAsInt();
                    Set<Integer> mine = following.computeIfAbsent(signedIn(caller), k -> new LinkedHashSet<>());
                    if ("user/focus".equals(call) && !mine.add(followed)) {
                        throw new Refusal(ALREADY_FOLLOWING, "already following");
                    }
                    if ("user/cancel_focus".equals(call) && !mine.remove(followed)) {
                        throw new Refusal(NOT_FOUND, "not following");
                    }
                    data = new JsonObject();
                    break;
                }
                case "user/fans_list":
                case "user/focus_list": {
                    int of = number(parts.length > 2 ? parts[2] : null);
                    List<JsonObject> found = new ArrayList<>();
                    for (Map.Entry<Integer, Set<Integer>> follower : following.entrySet()) {
                        if ("user/focus_list".equals(call) && follower.getKey() == of) {
                            for (int id : follower.getValue()) {
                                found.add(shown(usersById.get(id), caller));
                            }
                        } else if ("user/fans_list".equals(call) && follower.getValue().contains(of)) {
                            found.add(shown(usersById.get(follower.getKey()), caller));
                        }
                    }
                    data = page(found, in);
                    break;
                }
                case "message/private_message": {
                    // a private message to the user the path names; the answer is its id
                    JsonObject message = new JsonObject();
                    message.addProperty("m_id", ids.incrementAndGet());
                    message.addProperty("sender_id", signedIn(caller));
                    message.addProperty("user_id", usersById.get(number(parts[2])).get("user_id").getAsInt());
                    message.addProperty("content", in.get("content"));
                    message.addProperty("create_time", System.currentTimeMillis() / 1000);
                    message.addProperty("read", 0);
                    message.add("gone_for", new JsonArray());
                    chats.add(message);
                    data = message.get("m_id");
                    break;
                }
                case "message/private_message_list_v2": {
                    // the chat with that user, oldest first; reading it reads the messages they sent the caller
                    int friend = number(parts[2]);
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject message : chat(signedIn(caller), friend)) {
                        if (message.get("sender_id").getAsInt() == friend) {
                            message.addProperty("read", 1);
                        }
                        JsonObject shown = message.deepCopy();
                        shown.add("send_user_info", shown(usersById.get(message.get("sender_id").getAsInt()), caller));
                        shown.add("user_info", shown(usersById.get(message.get("user_id").getAsInt()), caller));
                        found.add(shown);
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("is_stranger", stranger(caller, friend) ? 1 : 0);
                    answer.addProperty("oppo_is_stranger", stranger(friend, caller) ? 1 : 0);
                    answer.add("msg_list", page(found, in));
                    data = answer;
                    break;
                }
                case "message/delete_message":
                    // gone from the caller's side of the chat only
                    find(chats, "m_id", number(in.get("msg_id"))).getAsJsonArray("gone_for").add(signedIn(caller));
                    data = new JsonObject();
                    break;
                case "message/delete_message_inbox":
                    for (JsonObject message : chat(signedIn(caller), number(parts[2]))) {
                        message.getAsJsonArray("gone_for").add(caller);
                    }
                    data = new JsonObject();
                    break;
                case "message/private_message_inbox": {
                    // the caller's chats, newest first, with their last message and its unread count; is_stranger
                    // 1 keeps those with users the caller doesn't follow, 0 the others
                    Map<Integer, JsonObject> byFriend = new LinkedHashMap<>();
                    for (JsonObject message : chats) {
                        int friend = message.get("sender_id").getAsInt() == signedIn(caller) ? message.get("user_id").getAsInt() : message.get("sender_id").getAsInt();
                        if (!chat(caller, friend).contains(message) || in.containsKey("is_stranger") && stranger(caller, friend) != "1".equals(in.get("is_stranger"))) {
                            continue;
                        }
                        JsonObject entry = byFriend.remove(friend);
                        int unread = entry == null ? 0 : entry.get("msg_cnt").getAsInt();
                        entry = new JsonObject();
                        entry.addProperty("friend_id", friend);
                        entry.add("friend_info", shown(usersById.get(friend), caller));
                        entry.add("content", message.get("content"));
                        entry.add("create_time", message.get("create_time"));
                        entry.addProperty("msg_cnt", unread + (message.get("sender_id").getAsInt() == friend && message.get("read").getAsInt() == 0 ? 1 : 0));
                        entry.addProperty("is_online", 0);
                        byFriend.put(friend, entry);
                    }
                    List<JsonObject> found = new ArrayList<>(byFriend.values());
                    Collections.reverse(found);
                    data = page(found, in);
                    break;
                }
                case "message/private_message_read_all_stranger":
                    for (JsonObject message : chats) {
                        if (message.get("user_id").getAsInt() == signedIn(caller) && stranger(caller, message.get("sender_id").getAsInt())) {
                            message.addProperty("read", 1);
                        }
                    }
                    data = new JsonObject();
                    break;
                case "user/update_info": {
                    JsonObject user = usersById.get(signedIn(caller));
                    if (!String.valueOf(caller).equals(parts.length > 2 ? parts[2] : null)) {
                        throw new Refusal(NOT_SIGNED_IN, "not your profile");
                    }
                    setProfile(user, in);
                    data = user;
                    break;
                }
                case "user/bind_info": {
                    // the phone the caller's account was registered with
                    JsonObject phone = new JsonObject();
                    for (Map.Entry<String, JsonObject> user : usersByPhone.entrySet()) {
                        if (user.getValue().get("user_id").getAsInt() == signedIn(caller)) {
                            phone.addProperty("mobile", user.getKey());
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("bind_info", phone);
                    data = answer;
                    break;
                }
                case "user/list_identity": {
                    // each certificate: 1 granted, 0 not (yet); coser and photographer forms are not reviewed here
                    JsonObject answer = new JsonObject();
                    String[] names = {"coser_status", "camerist_status", "uniform_status", "hanfu_status", "lo_status"};
                    for (int type = -1; type <= 3; type++) {
                        JsonObject application = applications.get(signedIn(caller) + "/" + type);
                        answer.addProperty(names[type + 1], application != null && application.get("status").getAsInt() == 1 ? 1 : 0);
                    }
                    answer.addProperty("medal_cnt", 0);
                    answer.addProperty("max_medal_num", 3);
                    answer.addProperty("show_medal", "");
                    data = answer;
                    break;
                }
                case "user/apply_three_certificate": {
                    String key = signedIn(caller) + "/" + number(in.get("cert_type"));
                    JsonObject earlier = applications.get(key);
                    if (earlier != null && earlier.get("status").getAsInt() >= 0) {
                        throw new Refusal(ALREADY_DONE, "already applied");
                    }
                    JsonObject application = new JsonObject();
                    application.addProperty("apply_id", ids.incrementAndGet());
                    application.addProperty("user_id", caller);
                    for (String field : new String[]{"real_name", "post_url", "post_platform", "platform_nickname", "province", "city", "pics"}) {
                        application.addProperty(field, in.get(field));
                    }
                    application.addProperty("gender", number(in.get("gender")));
                    application.addProperty("status", 0);
                    applications.put(key, application);
                    data = new JsonObject();
                    break;
                }
                case "user/three_cert_apply": {
                    // the user's application of that type, or none (apply_id 0, a fresh form)
                    JsonObject application = applications.get(number(parts.length > 2 ? parts[2] : null) + "/" + number(in.get("cert_type")));
                    if (application == null) {
                        application = new JsonObject();
                        application.addProperty("apply_id", 0);
                        application.addProperty("status", -2);
                    }
                    data = application;
                    break;
                }
                case "upload/upload_img": {
                    String id = UUID.randomUUID().toString();
                    files.put(id, Multipart.filePart(body, ex.getRequestHeaders().getFirst("Content-Type")));
                    JsonObject answer = new JsonObject();
                    answer.addProperty("url", url() + "/files/" + id);
                    data = answer;
                    break;
                }
                case "circle/create_block": {
                    // no moderators review applications here: the circle opens at once, its id the application's
                    JsonObject circle = new JsonObject();
                    int id = ids.incrementAndGet();
                    circle.addProperty("id", String.valueOf(id));
                    circle.addProperty("title", in.get("name"));
                    circle.addProperty("image", in.get("img_url"));
                    circle.addProperty("description", in.get("description"));
                    circle.addProperty("group_id", in.get("group_id"));
                    circle.addProperty("user_id", signedIn(caller));
                    circle.add("attend_users", new JsonArray());
                    circles.put(id, circle);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("apply_id", String.valueOf(id));
                    data = answer;
                    break;
                }
                case "circle/block_detail": {
                    JsonObject circle = circleOf(in.get("block_id"));
                    JsonObject shown = circle.deepCopy();
                    JsonArray followers = (JsonArray) shown.remove("attend_users");
                    shown.addProperty("attend_cnt", followers.size());
                    shown.addProperty("is_attend", caller != null && followers.contains(new JsonPrimitive(caller)) ? 1 : 0);
                    shown.addProperty("post_cnt", newestFirst(posts, "block_id", number(in.get("block_id")), caller).size());
                    JsonArray top = new JsonArray();
                    for (JsonElement follower : followers) {
                        top.add(shown(usersById.get(follower.getAsInt()), caller));
                    }
                    shown.add("top_attend_user", top);
                    data = shown;
                    break;
                }
                case "circle/modify_block": {
                    JsonObject circle = circleOf(in.get("block_id"));
                    if (circle.get("user_id").getAsInt() != signedIn(caller)) {
                        throw new Refusal(NOT_SIGNED_IN, "not your circle");
                    }
                    circle.addProperty("description", in.get("description"));
                    data = new JsonObject();
                    break;
                }
                case "circle/attend_block": {
                    JsonArray followers = circleOf(in.get("block_id")).getAsJsonArray("attend_users");
                    JsonPrimitive me = new JsonPrimitive(signedIn(caller));
                    synchronized (followers) {
                        if ("1".equals(in.get("attend_status")) == followers.contains(me)) {
                            throw new Refusal(ALREADY_DONE, "already done");
                        }
                        if (!followers.remove(me)) {
                            followers.add(me);
                        }
                    }
                    data = new JsonObject();
                    break;
                }
                case "circle/send_post":
                    data = sendPost(usersById.get(signedIn(caller)), in);
                    break;
                case "circle/list_block_post":
                    data = page(newestFirst(posts, "block_id", number(in.get("block_id")), caller), in);
                    break;
                case "circle/my_post":
                    data = page(newestFirst(posts, "user_id", number(in.get("user_id")), caller), in);
                    break;
                case "circle/list_video": {
                    // the video posts whose video the viewer has not watched yet (watched_video: each session's hashes), newest first
                    String watched = String.valueOf(new JsonParser().parse(in.get("watched_video")));
                    JsonArray unseen = new JsonArray();
                    for (int i = posts.size() - 1; i >= 0; i--) {
                        JsonArray videos = posts.get(i).getAsJsonArray("videos");
                        if (videos.size() > 0 && !watched.contains(videos.get(0).getAsJsonObject().get("hash").toString())) {
                            unseen.add(liked(posts.get(i), caller));
                        }
                    }
                    data = unseen;
                    break;
                }
                case "dating/send_dating2": {
                    JsonObject sender = usersById.get(signedIn(caller));
                    JsonObject other = usersById.get(number(in.get("other_id")));
                    if (other == null) {
                        throw new Refusal(NOT_FOUND, "no such user");
                    }
                    JsonObject dating = new JsonObject();
                    dating.addProperty("dating_id", ids.incrementAndGet());
                    dating.add("user_id", sender.get("user_id"));
                    int type = number(in.get("dating_type"));
                    dating.addProperty("dating_type", type);
                    // type 0: a coser invites a photographer; 1: a photographer invites a coser
                    dating.add(type == 0 ? "coser_user" : "camerist_user", sender);
                    dating.add(type == 0 ? "camerist_user" : "coser_user", other);
                    dating.addProperty("title", in.get("title"));
                    setDating(dating, in);
                    dating.addProperty("status", 0);
                    dating.addProperty("is_subscribe", 0);
                    dating.addProperty("subscribe_cnt", 0);
                    datings.add(dating);
                    JsonObject answer = new JsonObject();
                    answer.add("dating_id", dating.get("dating_id"));
                    data = answer;
                    break;
                }
                case "dating/modify_dating2": {
                    JsonObject dating = find(datings, "dating_id", number(in.get("dating_id")));
                    if (dating.get("user_id").getAsInt() != signedIn(caller)) {
                        throw new Refusal(NOT_FOUND, "not your appointment");
                    }
                    setDating(dating, in);
                    data = new JsonObject();
                    break;
                }
                case "dating/get_dating2":
                    data = find(datings, "dating_id", number(in.get("dating_id")));
                    break;
                case "dating/list_dating2": {
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject dating : datings) {
                        if (dating.get("dating_type").getAsInt() == number(in.get("dating_type"))) {
                            found.add(0, dating);
                        }
                    }
                    data = page(found, in);
                    break;
                }
                case "topic/list_hot_topic": {
                    // the topics with the most posts first
                    List<JsonObject> hot = new ArrayList<>(postTopics);
                    hot.sort((a, b) -> b.get("post_cnt").getAsInt() - a.get("post_cnt").getAsInt());
                    JsonObject answer = new JsonObject();
                    answer.add("hot", page(hot, in));
                    data = answer;
                    break;
                }
                case "search/block_topic": {
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject topic : postTopics) {
                        if (topic.get("name").getAsString().contains(String.valueOf(in.get("q")))) {
                            found.add(topic);
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("hits", page(found, in));
                    data = answer;
                    break;
                }
                case "search/block_post":
                case "search/user_info": {
                    // the posts whose title or text holds the words, newest first, or the users whose name does
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject item : "search/block_post".equals(call) ? posts : new ArrayList<>(usersById.values())) {
                        String words = "search/block_post".equals(call) ? item.get("title").getAsString() + " " + item.get("content").getAsString()
                                : String.valueOf(item.get("nickname"));
                        if (words.contains(in.get("q"))) {
                            found.add(0, "search/block_post".equals(call) ? liked(item, caller) : shown(item, caller));
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("hits", page(found, in));
                    data = answer;
                    break;
                }
                case "circle/post_detail": {
                    JsonObject post = postOf(number(in.get("post_id")));
                    JsonObject shown = liked(post, caller);
                    JsonArray first = new JsonArray();
                    if (number(in.get("is_reply")) == 1) {
                        first = replies(post.get("post_id").getAsInt(), 0, 0, 0, number(in.get("page_size")), caller);
                    }
                    shown.add("reply", first);
                    shown.add("good_reply", new JsonArray());
                    data = shown;
                    break;
                }
                case "circle/list_reply":
                    postOf(number(in.get("post_id")));
                    // no operator picks good replies here, so that list is empty
                    data = number(in.get("is_good")) != 0 ? new JsonArray() : replies(number(in.get("post_id")), number(in.get("level")),
                            number(in.get("order_type")), number(in.get("filter_user_id")), number(in.get("page_size")), caller);
                    break;
                case "circle/reply_detail":
                    data = liked(find(replies, "reply_id", number(in.get("reply_id"))), caller);
                    break;
                case "circle/like_post":
                case "circle/like_reply": {
                    int id = number(in.get("post_id") != null ? in.get("post_id") : in.get("reply_id"));
                    find("circle/like_post".equals(call) ? posts : replies, "circle/like_post".equals(call) ? "post_id" : "reply_id", id);
                    Map<Integer, Long> likedBy = likers.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
                    if ("1".equals(in.get("like_status")) && likedBy.putIfAbsent(signedIn(caller), System.currentTimeMillis()) != null) {
                        throw new Refusal(ALREADY_DONE, "already liked");
                    }
                    if ("0".equals(in.get("like_status")) && likedBy.remove(signedIn(caller)) == null) {
                        throw new Refusal(NOT_FOUND, "not liked");
                    }
                    data = new JsonObject();
                    break;
                }
                case "circle/liked_post":
                case "circle/replied_post": {
                    // the posts the user liked, or the floors the user wrote, with their posts, newest first
                    int of = number(in.get("user_id"));
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject item : "circle/liked_post".equals(call) ? posts : replies) {
                        Long likedAt = likers.getOrDefault(item.get("post_id").getAsInt(), new HashMap<>()).get(of);
                        JsonObject entry = new JsonObject();
                        if ("circle/liked_post".equals(call) && likedAt != null) {
                            entry.addProperty("create_time", likedAt / 1000);
                        } else if ("circle/replied_post".equals(call) && item.get("user_id").getAsInt() == of) {
                            entry.add("create_time", item.get("create_time"));
                            entry.add("reply_id", item.get("reply_id"));
                            entry.add("reply_content", item.get("content"));
                        } else {
                            continue;
                        }
                        entry.add("post", liked(postOf(item.get("post_id").getAsInt()), caller));
                        found.add(0, entry);
                    }
                    found.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
                    data = page(found, in);
                    break;
                }
                case "circle/del_post": {
                    // a user deletes their own post (moving others' posts is the circle managers' work, not served)
                    JsonObject post = postOf(number(in.get("post_id")));
                    if (post.get("user_id").getAsInt() != signedIn(caller)) {
                        throw new Refusal(NOT_FOUND, "not your post");
                    }
                    posts.remove(post);
                    data = new JsonObject();
                    break;
                }
                case "circle/send_reply":
                    data = sendReply(usersById.get(signedIn(caller)), in);
                    break;
                case "circle/send_comment":
                    data = sendComment(usersById.get(signedIn(caller)), in);
                    break;
                case "circle/list_comment": {
                    JsonArray found = new JsonArray();
                    for (JsonObject comment : comments) {
                        if (comment.get("reply_id").getAsInt() == number(in.get("reply_id"))
                                && comment.get("comment_id").getAsInt() > number(in.get("comment_id"))
                                && found.size() < number(in.get("page_size"))) {
                            found.add(comment);
                        }
                    }
                    data = found;
                    break;
                }
                case "circle/create_collect_folder": {
                    JsonObject folder = new JsonObject();
                    folder.addProperty("id", ids.incrementAndGet());
                    folder.addProperty("user_id", signedIn(caller));
                    folder.addProperty("folder_type", 2);
                    folder.add("posts", new JsonArray());
                    setFolder(folder, in);
                    folders.add(folder);
                    data = shown(folder);
                    break;
                }
                case "circle/edit_collect_folder":
                    setFolder(folderOf(caller, in.get("id")), in);
                    data = new JsonObject();
                    break;
                case "circle/remove_collect_folder":
                    folders.remove(folderOf(caller, in.get("id")));
                    data = new JsonObject();
                    break;
                case "circle/collect_folder_list": {
                    JsonArray found = new JsonArray();
                    for (JsonObject folder : folders) {
                        if (folder.get("user_id").getAsString().equals(in.get("user_id"))
                                && (folder.get("is_private").getAsInt() == 0 || folder.get("user_id").getAsString().equals(String.valueOf(caller)))) {
                            found.add(shown(folder));
                        }
                    }
                    data = found;
                    break;
                }
                case "circle/collect_post": {
                    JsonPrimitive post = postOf(number(in.get("post_id"))).getAsJsonPrimitive("post_id");
                    // status 1 adds the post to the folder; 0 takes it out of all the caller's folders
                    if ("1".equals(in.get("status"))) {
                        JsonObject folder = folderOf(caller, in.get("id"));
                        JsonArray posts = new JsonArray();
                        posts.add(post);
                        folder.getAsJsonArray("posts").remove(post);
                        posts.addAll(folder.getAsJsonArray("posts"));
                        folder.add("posts", posts);
                    }
                    for (JsonObject folder : folders) {
                        if ("0".equals(in.get("status")) && folder.get("user_id").getAsInt() == signedIn(caller)) {
                            folder.getAsJsonArray("posts").remove(post);
                        }
                    }
                    data = new JsonObject();
                    break;
                }
                case "circle/collect_folder_post_list": {
                    JsonObject folder = find(folders, "id", number(in.get("id")));
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonElement id : folder.getAsJsonArray("posts")) {
                        found.add(liked(postOf(id.getAsInt()), caller));
                    }
                    data = page(found, in);
                    break;
                }
                default:
                    send(ex, 404, "");
                    return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status_code", 0);
            answer.addProperty("message", "");
            answer.add("data", data);
            send(ex, 200, answer.toString());
        } catch (Refusal r) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status_code", r.code);
            answer.addProperty("message", r.getMessage());
            send(ex, 200, answer.toString());
        } catch (RuntimeException e) {
            send(ex, 400, "");
        }
    }

    /** purpose 1 registers a new number, 3 resets a password (the number must have an account); 2 (code login) either. */
    private JsonElement sendCode(Map<String, String> in) throws Refusal {
        String phone = in.get("mobile");
        if ("1".equals(in.get("purpose")) && usersByPhone.containsKey(phone)) {
            throw new Refusal(NUMBER_TAKEN, "this number already has an account");
        }
        if ("3".equals(in.get("purpose"))) {
            userOf(phone);
        }
        outbox.put(phone, String.valueOf(1000 + random.nextInt(9000)));
        return new JsonObject();
    }

    private JsonElement registrationPass(Map<String, String> in) throws Refusal {
        String phone = checkCode(in);
        if (usersByPhone.containsKey(phone)) {
            throw new Refusal(NUMBER_TAKEN, "this number already has an account");
        }
        JsonObject pass = new JsonObject();
        pass.addProperty("reg_pass", UUID.randomUUID().toString());
        pass.addProperty("check", 1 + random.nextInt(9));
        passes.put(phone, pass);
        return pass;
    }

    /** The profile step: the pass of the number's code step, then the account with its profile, signed in. */
    private JsonElement register(Map<String, String> in) throws Refusal {
        String phone = checkCode(in);
        JsonObject pass = passes.get(phone);
        if (pass == null || !pass.get("reg_pass").getAsString().equals(in.get("reg_pass"))
                || !pass.get("check").getAsString().equals(in.get("check"))) {
            throw new Refusal(WRONG_CODE, "the registration pass does not match");
        }
        JsonObject user = new JsonObject();
        int id = ids.incrementAndGet();
        user.addProperty("user_id", id);
        setProfile(user, in);
        usersByPhone.put(phone, user);
        usersById.put(id, user);
        passwordDigests.put(phone, md5(in.get("password")));
        passes.remove(phone);
        outbox.remove(phone);
        return signIn(user, true);
    }

    /** The user as the caller sees them: with their follower counts and whether the caller follows them. */
    private JsonObject shown(JsonObject user, Integer caller) {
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

    /** The messages between the two users that the first hasn't deleted, oldest first. */
    private List<JsonObject> chat(int of, int with) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : chats) {
            int from = message.get("sender_id").getAsInt();
            int to = message.get("user_id").getAsInt();
            if ((from == of && to == with || from == with && to == of) && !message.getAsJsonArray("gone_for").contains(new JsonPrimitive(of))) {
                found.add(message);
            }
        }
        return found;
    }

    /** Whether the other user is a stranger to this one: one they don't follow. */
    private boolean stranger(int of, int other) {
        return !following.getOrDefault(of, new LinkedHashSet<>()).contains(other);
    }

    /** An appointment's text, pictures, city and day (sent as yyyy-MM-dd, kept in seconds). */
    private static void setDating(JsonObject dating, Map<String, String> in) {
        dating.addProperty("content", in.get("content"));
        dating.add("images", images(in.get("images")));
        dating.addProperty("city", in.get("city"));
        dating.addProperty("dating_time", java.time.LocalDate.parse(in.get("time")).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
    }

    /** Counts one more post for the topic of that name, made when first named. */
    private synchronized void topicNamed(String name) {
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

    private JsonObject circleOf(String id) throws Refusal {
        JsonObject circle = circles.get(number(id));
        if (circle == null) {
            throw new Refusal(NOT_FOUND, "no such circle");
        }
        return circle;
    }

    /** The caller's own folder of that id. */
    private JsonObject folderOf(Integer caller, String id) throws Refusal {
        JsonObject folder = find(folders, "id", number(id));
        if (folder.get("user_id").getAsInt() != signedIn(caller)) {
            throw new Refusal(NOT_FOUND, "not your folder");
        }
        return folder;
    }

    private static void setFolder(JsonObject folder, Map<String, String> in) {
        folder.addProperty("title", in.get("title"));
        folder.addProperty("cover_img", in.get("cover_img"));
        folder.addProperty("is_private", number(in.get("is_private")));
    }

    /** A folder as the app reads it: with its post count instead of its posts. */
    private static JsonObject shown(JsonObject folder) {
        JsonObject shown = folder.deepCopy();
        shown.addProperty("collect_post_num", shown.remove("posts").getAsJsonArray().size());
        return shown;
    }

    private static void setProfile(JsonObject user, Map<String, String> in) {
        for (String field : PROFILE_FIELDS) {
            if (in.containsKey(field)) {
                user.addProperty(field, in.get(field));
            }
        }
    }

    private JsonObject signIn(JsonObject user, boolean firstTime) {
        String session = UUID.randomUUID().toString();
        int id = user.get("user_id").getAsInt();
        userIdBySession.put(session, id);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(id));
        JsonObject sessionObject = new JsonObject();
        sessionObject.addProperty("id", session);
        data.add("session", sessionObject);
        data.addProperty("is_bind_kg", partnerAccounts.containsKey(id) ? 1 : 0);
        data.addProperty("first_time", firstTime ? 1 : 0);
        return data;
    }

    private JsonElement sendPost(JsonObject user, Map<String, String> in) {
        JsonObject post = new JsonObject();
        int id = ids.incrementAndGet();
        post.addProperty("post_id", id);
        post.add("user_id", user.get("user_id"));
        post.add("user", user);
        post.addProperty("block_id", number(in.get("block_id")));
        post.addProperty("title", in.get("title"));
        post.addProperty("content", in.get("content"));
        post.add("images", images(in.get("images")));
        post.add("videos", images(in.get("videos")));
        post.addProperty("create_type", number(in.get("create_type")));
        post.addProperty("is_reward", number(in.get("is_reward")));
        post.addProperty("can_down", number(in.get("can_down")));
        post.addProperty("status", 1);
        post.addProperty("reply_cnt", 0);
        long now = System.currentTimeMillis() / 1000;
        post.addProperty("create_time", now);
        post.addProperty("update_time", now);
        posts.add(post);
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("#([^#]+)#").matcher(in.get("title") + " " + in.get("content"));
        while (named.find()) {
            topicNamed(named.group(1));
        }
        return post;
    }

    private JsonElement sendReply(JsonObject user, Map<String, String> in) throws Refusal {
        JsonObject post = postOf(number(in.get("post_id")));
        JsonObject reply = new JsonObject();
        reply.addProperty("reply_id", ids.incrementAndGet());
        reply.add("post_id", post.get("post_id"));
        reply.add("post_user_id", post.get("user_id"));
        reply.add("user_id", user.get("user_id"));
        reply.add("user", user);
        synchronized (post) {
            post.addProperty("reply_cnt", post.get("reply_cnt").getAsInt() + 1);
            // floors are numbered from 1 in the order they come in
            reply.addProperty("level", post.get("reply_cnt").getAsInt());
        }
        reply.addProperty("content", in.get("content"));
        reply.addProperty("record_hash", in.get("record_hash"));
        reply.addProperty("record_len", number(in.get("record_len")));
        reply.add("images", images(in.get("images")));
        reply.addProperty("create_time", System.currentTimeMillis() / 1000);
        reply.addProperty("comment_cnt", 0);
        reply.add("comment", new JsonArray());
        replies.add(reply);
        JsonObject answer = new JsonObject();
        answer.add("reply_id", reply.get("reply_id"));
        answer.add("level", reply.get("level"));
        return answer;
    }

    /** A comment on a floor, or (with comment_id) an answer to one of its comments, addressed to that comment's writer. */
    private JsonElement sendComment(JsonObject user, Map<String, String> in) throws Refusal {
        JsonObject reply = find(replies, "reply_id", number(in.get("reply_id")));
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", ids.incrementAndGet());
        comment.add("reply_id", reply.get("reply_id"));
        comment.add("from_user_id", user.get("user_id"));
        comment.add("from_nickname", user.get("nickname"));
        comment.add("from_avatar", user.get("avatar"));
        comment.addProperty("is_post_user", user.get("user_id").equals(reply.get("post_user_id")) ? 1 : 0);
        if (in.containsKey("comment_id")) {
            JsonObject to = find(comments, "comment_id", number(in.get("comment_id")));
            comment.add("to_user_id", to.get("from_user_id"));
            comment.add("to_nickname", to.get("from_nickname"));
        }
        comment.addProperty("content", in.get("content"));
        comment.addProperty("timestamp", System.currentTimeMillis() / 1000);
        comments.add(comment);
        synchronized (reply) {
            reply.addProperty("comment_cnt", reply.get("comment_cnt").getAsInt() + 1);
            reply.getAsJsonArray("comment").add(comment);
        }
        JsonObject answer = new JsonObject();
        answer.add("comment_id", comment.get("comment_id"));
        return answer;
    }

    /** The floors of a post after the given one (order 0: up from it; 1: down from it, or from the last), of one user when asked. */
    private JsonArray replies(int postId, int level, int order, int userId, int pageSize, Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : replies) {
            int at = reply.get("level").getAsInt();
            if (reply.get("post_id").getAsInt() == postId && (userId <= 0 || reply.get("user_id").getAsInt() == userId)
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

    /** A post or floor as the caller sees it: with its likes counted and whether the caller likes it. */
    private JsonObject liked(JsonObject item, Integer caller) {
        JsonObject shown = item.deepCopy();
        Map<Integer, Long> likedBy = likers.getOrDefault((item.has("reply_id") ? item.get("reply_id") : item.get("post_id")).getAsInt(), new HashMap<>());
        shown.addProperty("like_cnt", likedBy.size());
        shown.addProperty("is_like", caller != null && likedBy.containsKey(caller) ? 1 : 0);
        return shown;
    }

    private List<JsonObject> newestFirst(List<JsonObject> items, String field, int value, Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get(field).getAsInt() == value) {
                found.add(0, liked(item, caller));
            }
        }
        return found;
    }

    /** One page (numbered from 1) of the items. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> in) {
        int size = number(in.get("page_size"));
        int from = (Math.max(1, number(in.get("page_index"))) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** The images as sent (a JSON array of picture objects or addresses), as the post's pictures. */
    private static JsonArray images(String sent) {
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

    private JsonObject postOf(int id) throws Refusal {
        return find(posts, "post_id", id);
    }

    private static JsonObject find(List<JsonObject> items, String field, int id) throws Refusal {
        for (JsonObject item : items) {
            if (item.get(field).getAsInt() == id) {
                return item;
            }
        }
        throw new Refusal(NOT_FOUND, "not found");
    }

    private String checkCode(Map<String, String> in) throws Refusal {
        String phone = in.get("mobile");
        if (phone == null || !outbox.containsKey(phone) || !outbox.get(phone).equals(in.get("captcha"))) {
            throw new Refusal(WRONG_CODE, "wrong code");
        }
        return phone;
    }

    private JsonObject userOf(String phone) throws Refusal {
        JsonObject user = phone == null ? null : usersByPhone.get(phone);
        if (user == null) {
            throw new Refusal(NOT_FOUND, "no such user");
        }
        return user;
    }

    private static int signedIn(Integer caller) throws Refusal {
        if (caller == null) {
            throw new Refusal(NOT_SIGNED_IN, "not signed in");
        }
        return caller;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s) {
        return empty(s) ? 0 : Integer.parseInt(s);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query's parameters and the JSON body's fields (the app signs and sends every value as a string). */
    private static Map<String, String> params(HttpExchange ex, byte[] bytes) {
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
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }


    // The short-video app's requests (the "fanxing.host" setting sends them here), in the reply shape its
    // CacheableProtocol reads: {"code", 0 on success, "msg", "data"}. The caller is the user its "pid" names.
    private void shortVideo(HttpExchange ex, String call, Map<String, String> in) throws IOException {
        JsonObject data = new JsonObject();
        int code = 0;
        JsonElement result = null;
        switch (call) {
            case "user/recommend": {
                // the users the caller does not follow yet, a page of them
                Set<Integer> followed = following.getOrDefault(number(in.get("pid")), new LinkedHashSet<>());
                JsonArray list = new JsonArray();
                for (JsonObject user : usersById.values()) {
                    int id = user.get("user_id").getAsInt();
                    if (id != number(in.get("pid")) && !followed.contains(id)) {
                        JsonObject shown = new JsonObject();
                        shown.addProperty("user_id", id);
                        shown.add("nick_name", user.get("nickname"));
                        shown.add("img", user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
                        shown.add("sign", user.has("signature") ? user.get("signature") : new JsonPrimitive(""));
                        shown.addProperty("follow", false);
                        list.add(shown);
                    }
                }
                page(list, in, data);
                break;
            }
            case "search": {
                // type 2: the topics whose title holds the words ("kw"); 4: the users whose name does; a page of them
                // (songs and videos, types 1 and 3, are not kept: none)
                String words = String.valueOf(in.get("kw"));
                JsonArray list = new JsonArray();
                if ("2".equals(in.get("type"))) {
                    for (JsonObject topic : topics.values()) {
                        if (topic.get("title").getAsString().contains(words)) {
                            list.add(topic);
                        }
                    }
                } else if ("4".equals(in.get("type"))) {
                    for (JsonObject user : usersById.values()) {
                        if (String.valueOf(user.get("nickname")).contains(words)) {
                            JsonObject shown = new JsonObject();
                            int id = user.get("user_id").getAsInt();
                            shown.addProperty("user_id", id);
                            shown.addProperty("kugou_id", id);
                            shown.add("nick_name", user.get("nickname"));
                            shown.add("img", user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
                            shown.addProperty("fans", following.values().stream().filter(followed -> followed.contains(id)).count());
                            list.add(shown);
                        }
                    }
                }
                page(list, in, data);
                break;
            }
            case "user/setUserInfo": {
                // the signed-in caller's short-video profile (name, picture, sex, city), as far as sent
                if (refusedUnlessSignedIn(ex, in)) {
                    return;
                }
                JsonObject profile = shortVideoProfiles.computeIfAbsent(in.get("pid"), k -> new JsonObject());
                for (String field : new String[] {"nickName", "userLogo", "sex", "location"}) {
                    if (in.containsKey(field)) {
                        profile.addProperty(field, in.get(field));
                    }
                }
                break;
            }
            case "topic/save": {
                // a new topic of the caller's, or the caller's own topic (by "id") with its new title and text
                JsonObject topic = topics.get(String.valueOf(in.get("id")));
                if (topic == null) {
                    topic = new JsonObject();
                    topic.addProperty("id", String.valueOf(ids.incrementAndGet()));
                    topic.addProperty("kugou_id", number(in.get("pid")));
                    topic.addProperty("user_id", number(in.get("pid")));
                    JsonObject creator = usersById.get(number(in.get("pid")));
                    topic.add("originator", creator == null ? new JsonPrimitive("") : creator.get("nickname"));
                    topic.addProperty("participants", 0);
                } else if (topic.get("kugou_id").getAsInt() != number(in.get("pid"))) {
                    code = NOT_SIGNED_IN;
                    break;
                }
                topic.addProperty("title", in.get("title"));
                topic.addProperty("mark", in.get("mark"));
                topics.put(topic.get("id").getAsString(), topic);
                data.add("id", topic.get("id"));
                break;
            }
            case "topic/is-allow-create":
                // users the server knows may create topics
                data.addProperty("allow_create", usersById.containsKey(number(in.get("pid"))));
                break;
            case "topic/detail": {
                // the topic with its first page of videos (none are kept yet); 1170007: no such topic
                if (!topics.containsKey(String.valueOf(in.get("id")))) {
                    code = 1170007;
                    break;
                }
                data = topics.get(in.get("id")).deepCopy();
                JsonObject videos = new JsonObject();
                videos.addProperty("hasNext", false);
                videos.add("list", new JsonArray());
                data.add("videos", videos);
                break;
            }
            case "photo/addPhoto": {
                // a picture the caller uploaded, put in its album
                if (refusedUnlessSignedIn(ex, in)) {
                    return;
                }
                JsonObject photo = new JsonObject();
                photo.addProperty("photoId", ids.incrementAndGet());
                photo.addProperty("photoName", in.get("photoName"));
                photo.addProperty("url", in.get("path"));
                photo.addProperty("urlThumb", in.get("path"));
                photo.addProperty("discussCount", 0);
                photo.addProperty("owner", in.get("pid"));
                photos.add(0, photo);
                data.add("photoId", photo.get("photoId"));
                break;
            }
            case "photo/getSelfPhotoList":
            case "photo/getPhotoList": {
                // an album (the caller's own, or the user "userId" names), newest first, a page of it
                String owner = "photo/getSelfPhotoList".equals(call) ? in.get("pid") : in.get("userId");
                JsonArray album = new JsonArray();
                for (JsonObject photo : photos) {
                    if (photo.get("owner").getAsString().equals(owner)) {
                        album.add(photo);
                    }
                }
                int size = Math.max(1, number(in.getOrDefault("pageSize", "20")));
                int from = Math.max(0, number(in.getOrDefault("page", "1")) - 1) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(album.size(), from + size); i++) {
                    page.add(album.get(i));
                }
                data.addProperty("count", album.size());
                data.add("list", page);
                break;
            }
            case "conf/version/upgrade":
                // the channel's newest release, or nothing (the app reads "{}" as up to date)
                if (releases.containsKey(in.get("channel"))) {
                    data = releases.get(in.get("channel"));
                }
                break;
            case "user/feedback":
            case "user/video/upload/appeal":
            case "video/user/report": {
                // kept for the staff, with the caller ("pid") and its pictures' addresses ("img")
                JsonObject message = new JsonObject();
                in.forEach(message::addProperty);
                sentToStaff.computeIfAbsent(call, k -> new CopyOnWriteArrayList<>()).add(message);
                break;
            }
            case "lv/id":
                // a new montage's id
                result = new JsonPrimitive(ids.incrementAndGet());
                break;
            case "lv/publish": {
                // keeps the montage (its song and its clips in order) under its author
                JsonObject montage = new JsonParser().parse(in.get("video_body")).getAsJsonObject();
                montage.addProperty("pid", number(in.get("pid")));
                montages.add(montage);
                break;
            }
            case "chuanchuan/material/catalog":
            case "chuanchuan/material/my/opus": {
                // the clips of the montages published on the song (one catalog, named by the song's hash), or of the caller's
                boolean bySong = call.endsWith("catalog");
                JsonArray list = new JsonArray();
                String hash = "";
                for (JsonObject montage : montages) {
                    if (bySong ? String.valueOf(in.get("mixsongid")).equals(montage.get("mixsongid").getAsString())
                            : number(in.get("pid")) == montage.get("pid").getAsInt()) {
                        hash = montage.get("hash").getAsString();
                        for (JsonElement item : montage.getAsJsonArray("items")) {
                            JsonObject clip = new JsonObject();
                            clip.add("videoId", item.getAsJsonObject().get("video_id"));
                            clip.add("duration", item.getAsJsonObject().get("seq_duration"));
                            list.add(clip);
                        }
                    }
                }
                if (bySong) {
                    JsonObject catalog = new JsonObject();
                    catalog.addProperty("catalogId", 1);
                    catalog.addProperty("catalogName", hash);
                    catalog.add("list", list);
                    JsonArray catalogs = new JsonArray();
                    catalogs.add(catalog);
                    data.add("catalogList", catalogs);
                } else {
                    data.addProperty("hasNext", false);
                    data.add("list", list);
                }
                break;
            }
            default:
                send(ex, 404, "");
                return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", "");
        answer.add("data", result != null ? result : data);
        send(ex, 200, answer.toString());
    }

    /** The page of the list that "page" (from 1) and "size" ask for, with whether more follow ("hasNext", "list"). */
    private static void page(JsonArray list, Map<String, String> in, JsonObject data) {
        int size = Math.max(1, number(in.getOrDefault("size", "20")));
        int from = Math.max(0, number(in.getOrDefault("page", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            page.add(list.get(i));
        }
        data.addProperty("hasNext", list.size() > from + size);
        data.add("list", page);
    }

    // The short-video app's account service (its signed requests), in the reply shape its SignedHttpProtocol reads:
    // {"status", 1 on success, "error_code", "data"}. The caller is the user "userid" names, signed in by the session
    // "token" names; its bound mobile is the number it registered, and it has a password once one is kept for it.
    private void fanxingAccount(HttpExchange ex, String call, Map<String, String> in) throws IOException {
        JsonObject answer = new JsonObject();
        Integer user = userIdBySession.get(String.valueOf(in.get("token")));
        if (user == null && in.get("p") != null) {
            String secret = new String(java.util.Base64.getDecoder().decode(in.get("p")), StandardCharsets.UTF_8);
            user = userIdBySession.get(String.valueOf(new JsonParser().parse(secret).getAsJsonObject().get("token").getAsString()));
        }
        if (user == null || user != number(in.get("userid"))) {
            answer.addProperty("status", 0);
            answer.addProperty("error_code", 20018);
            send(ex, 200, answer.toString());
            return;
        }
        String mobile = null;
        for (Map.Entry<String, JsonObject> byPhone : usersByPhone.entrySet()) {
            if (byPhone.getValue().get("user_id").getAsInt() == user) {
                mobile = byPhone.getKey();
            }
        }
        answer.addProperty("status", 1);
        if ("check_update".equals(call)) {
            // 0: the account has a password to change; 1: one is still to be set
            answer.addProperty("data", mobile != null && passwordDigests.containsKey(mobile) ? "0" : "1");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("bindmobile", mobile == null ? 0 : 1);
            data.addProperty("login_mobile", mobile == null ? "" : mobile);
            answer.add("data", data);
        }
        send(ex, 200, answer.toString());
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

/* Stand-in for moe's API server (an outside server that can't be had): a small HTTP server on this machine for the
 * app's signed requests (RequestDispatcher), its Retrofit services and the short-video app's requests, each answered by
 * the area of the app it belongs to (the *Api classes beside this one, in the reply shape that part of the app reads;
 * the caller is the user whose session the X-Session-ID header names, or the short-video app's "pid"), and WeChat's web
 * API (standin.WeChatApi, whose requests the "wechat.api" setting sends here). It keeps what
 * users send through the app and answers the reads from it; the operators' data comes from their methods on the areas.
 * Other paths answer 404. Started by the tests and the start runner; it sets the "moe.api" setting that points the
 * app's API base URL here. */
package standin.moe;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

    final HttpServer server;
    final SecureRandom random = new SecureRandom();
    final AtomicInteger ids = new AtomicInteger(10000);
    /** The code "texted" to each phone, newest only. */
    final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** A phone's registration pass (from its code and password) until the profile step uses it. */
    final Map<String, JsonObject> passes = new ConcurrentHashMap<>();
    final Map<String, JsonObject> usersByPhone = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> usersById = new ConcurrentHashMap<>();
    final Map<String, String> passwordDigests = new ConcurrentHashMap<>();
    final Map<Integer, String> partnerAccounts = new ConcurrentHashMap<>();
    final Map<String, Integer> userIdBySession = new ConcurrentHashMap<>();
    /** Who likes each post and floor (by its id), with when. */
    final Map<Integer, Map<Integer, Long>> likers = new ConcurrentHashMap<>();
    /** Who follows whom: each follower with the users it follows, in the order followed. */
    final Map<Integer, Set<Integer>> following = new ConcurrentHashMap<>();
    /** Posts, replies and comments, oldest first. */
    final List<JsonObject> posts = new CopyOnWriteArrayList<>();
    final List<JsonObject> replies = new CopyOnWriteArrayList<>();
    final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    /** Favourite folders, each with its owner ("user_id") and the ids of its posts, newest first ("posts"). */
    final List<JsonObject> folders = new CopyOnWriteArrayList<>();
    /** Circles, by id, each with the users who follow it ("attend_users"); an application is granted at once. */
    final Map<Integer, JsonObject> circles = new ConcurrentHashMap<>();
    /** What users sent to the staff (feedback, appeals, reports), by the call that sent it, oldest first. */
    final Map<String, List<JsonObject>> sentToStaff = new ConcurrentHashMap<>();
    /** The short-video app's profile of each user (by id), as far as they set it. */
    final Map<String, JsonObject> shortVideoProfiles = new ConcurrentHashMap<>();
    /** The pictures in users' short-video albums (each with its "owner"), newest first. */
    final List<JsonObject> photos = new CopyOnWriteArrayList<>();
    /** The newest release of the short-video app for each channel: its version, whether it must be taken, file and notes. */
    final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    /** The short-video app's topics by id, each with its creator ("kugou_id") and the detail page's fields. */
    final Map<String, JsonObject> topics = new ConcurrentHashMap<>();
    /** Private messages, oldest first: sender, receiver ("user_id"), whether read, and who deleted them ("gone_for"). */
    final List<JsonObject> chats = new CopyOnWriteArrayList<>();
    /** The topics posts name ("#name#" in their text), in the order first named, each with its post count. */
    final List<JsonObject> postTopics = new CopyOnWriteArrayList<>();
    /** Photo-shoot appointments, oldest first, each with the coser and the photographer it joins. */
    final List<JsonObject> datings = new CopyOnWriteArrayList<>();
    /** Certificate applications (uniform 1, hanfu 2, lolita 3), by user and type; status 0 waits for review. */
    final Map<String, JsonObject> applications = new ConcurrentHashMap<>();
    /** Published montages ("lvid", "mixsongid", "hash", "items" with each clip's "video_id", "seq", "seq_duration"), with their author ("pid"). */
    final List<JsonObject> montages = new CopyOnWriteArrayList<>();
    /** Uploaded pictures, served back under /files/. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The areas, asked in turn; the first whose call it is answers. */
    public final AccountApi account = new AccountApi(this);
    public final HomeApi home = new HomeApi(this);
    public final MeApi me = new MeApi(this);
    public final MessageApi messages = new MessageApi(this);
    public final CommunityApi community = new CommunityApi(this);
    public final FanxingApi fanxing = new FanxingApi(this);
    public final ShortVideoApi shortVideo = new ShortVideoApi(this);
    public final MediaApi media = new MediaApi(this);
    public final UpdateApi updates = new UpdateApi(this);
    /** The short-video app's song recognition service. */
    public final RecognitionApi recognition = new RecognitionApi(this);
    /** WeChat's web API (its sign-in service), which the "wechat.api" setting points the app's WeChat requests at. */
    public final standin.WeChatApi weChat = new standin.WeChatApi();
    private final List<Area> areas = List.of(account, home, me, messages, community, fanxing, shortVideo, media, updates, recognition);

    private MoeApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static MoeApiServer running;

    /** Starts the server on a free local port, once a process, and points the app's API settings at it (again at each
     * call, as tests point some of them at servers of their own for a while). */
    public static synchronized MoeApiServer start() throws IOException {
        if (running == null) {
            running = new MoeApiServer();
        }
        System.setProperty("moe.api", running.url() + "/");
        System.setProperty("moe.update.host", running.server.getAddress().getHostString() + ":" + running.server.getAddress().getPort());
        System.setProperty("moe.shortvideo.api", running.url() + "/mfx-shortvideo/");
        // the short-video app's requests name their hosts; this setting sends them here
        System.setProperty("fanxing.host", "127.0.0.1:" + running.server.getAddress().getPort());
        System.setProperty("wechat.api", running.url() + "/");
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lets time pass on the server's clock (back again with a negative time): what is stored keeps its times. */
    public void passTime(java.time.Duration time) {
        Area.ahead += time.toMillis();
    }

    /** The last code sent to this phone (what the user would read in the text message), or null. */
    public String codeSentTo(String phone) {
        return outbox.get(phone);
    }

    /** The messages users sent to the staff through this call (such as "user/feedback"), oldest first. */
    public List<JsonObject> sentToStaff(String call) {
        return sentToStaff.getOrDefault(call, new ArrayList<>());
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
            Area.send(ex, 200, files.get(path.substring(7)));
            return;
        }
        Map<String, String> params = Area.params(ex, body);
        String weChatAnswer = weChat.answer(path, params);
        if (weChatAnswer != null) {
            Area.send(ex, 200, weChatAnswer);
            return;
        }
        // a voice record's play address (a post's or a comment's) names its clip by hash
        String clip = params.get("hash");
        if (path.endsWith("/audio_url/") && clip != null && files.containsKey(clip)) {
            Area.send(ex, 200, files.get(clip));
            return;
        }
        for (Area area : areas) {
            if (area.serve(ex, path, body)) {
                return;
            }
        }
        Area.send(ex, 404, "");
    }
}

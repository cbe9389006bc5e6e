/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): the home and
 * start-up calls. From what users sent: the topics posts name ("#name#" in their text; hot topics by post count, the
 * recommended topic is the hottest, topic search), the users and circles to follow on the home page (most followed
 * first), the recommended circles' groups (those of the community's groups), the posts of the face-to-face page (those naming its topics) and the push devices users bind. From what only
 * operators make, through the operator methods: the splash covers, the app's settings, the home banners, the hot
 * activities, the picture post's music library (with the songs' files) and the face-to-face page's header. Where a
 * post's video or a library song plays from: a redirect to its file under /files/. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeApi extends Area {
    /** The splash covers, banners, activities and songs operators published, oldest first. */
    private final List<JsonObject> covers = new CopyOnWriteArrayList<>();
    private final List<JsonObject> banners = new CopyOnWriteArrayList<>();
    private final List<JsonObject> activities = new CopyOnWriteArrayList<>();
    private final List<JsonObject> songs = new CopyOnWriteArrayList<>();
    /** The app's settings as operators set them (the app keeps its own defaults for the others). */
    private final JsonObject appConfig = new JsonObject();
    /** The face-to-face page's header: its banner, demands and the topics whose posts it lists. */
    private final JsonObject facePage = new JsonObject();
    /** The push device each user bound last. */
    private final Map<Integer, String> devices = new ConcurrentHashMap<>();

    HomeApi(MoeApiServer server) {
        super(server);
    }

    /** Publishes a splash cover shown between the two times (seconds); a tap opens the link, where one is given. */
    public void publishCover(String imageUrl, long fromTime, long toTime, String link) {
        JsonObject cover = new JsonObject();
        cover.addProperty("id", ids.incrementAndGet());
        cover.addProperty("status", 1);
        cover.addProperty("from_time", fromTime);
        cover.addProperty("to_time", toTime);
        cover.addProperty("create_time", Instant.now().getEpochSecond());
        cover.addProperty("click_type", link == null ? 0 : 1);
        JsonObject extra = new JsonObject();
        extra.addProperty("url", link);
        cover.add("extra", extra);
        JsonObject image = new JsonObject();
        image.addProperty("url", imageUrl);
        image.addProperty("size", "720x1280");
        JsonArray images = new JsonArray();
        images.add(image);
        cover.add("img_urls", images);
        covers.add(cover);
    }

    /** Sets one of the app's settings (such as "splash_screen_duration"). */
    public void publishAppConfig(String key, String value) {
        appConfig.addProperty(key, value);
    }

    /** Publishes a home banner; a tap opens what the click type names (1 the link, 101-108 the app's lists). */
    public void publishBanner(String name, String imageUrl, int clickType, String link) {
        JsonObject banner = new JsonObject();
        banner.addProperty("id", ids.incrementAndGet());
        banner.addProperty("name", name);
        banner.addProperty("img_url", imageUrl);
        banner.addProperty("is_show", 1);
        banner.addProperty("click_type", clickType);
        JsonObject extra = new JsonObject();
        extra.addProperty("url", link);
        banner.add("extra", extra);
        banners.add(banner);
    }

    /** Publishes a hot activity on the topic, running between the two times (seconds). */
    public void publishActivity(String title, String description, String topic, String imageUrl, String page, long fromTime, long toTime) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", ids.incrementAndGet());
        activity.addProperty("title", title);
        activity.addProperty("description", description);
        activity.addProperty("topic_name", topic);
        activity.addProperty("img_url", imageUrl);
        activity.addProperty("h5_url", page);
        activity.addProperty("from_time", fromTime);
        activity.addProperty("to_time", toTime);
        activity.addProperty("status", 1);
        activities.add(activity);
    }

    /** Adds a song to the picture posts' music library, its file served under its hash. */
    public void publishSong(String name, String singer, String hash, long millis, String imageUrl, byte[] file) {
        files.put(hash, file);
        JsonObject song = new JsonObject();
        int id = ids.incrementAndGet();
        song.addProperty("song_id", String.valueOf(id));
        song.addProperty("mixsongid", String.valueOf(id));
        song.addProperty("scid", String.valueOf(id));
        song.addProperty("songname", name);
        song.addProperty("singer", singer);
        song.addProperty("hash", hash);
        song.addProperty("timelength", millis);
        song.addProperty("start_time", 0);
        song.addProperty("end_time", millis);
        song.addProperty("img_url", imageUrl);
        songs.add(song);
    }

    /** Sets the face-to-face page's header; the page lists the posts that name one of its topics. */
    public void publishFacePage(String bannerUrl, String demand, String... topics) {
        facePage.addProperty("banner", bannerUrl);
        facePage.addProperty("demand", demand);
        facePage.addProperty("demand_small", demand);
        JsonArray named = new JsonArray();
        for (String topic : topics) {
            JsonObject subject = new JsonObject();
            subject.addProperty("name", topic);
            named.add(subject);
        }
        facePage.add("topics", named);
    }

    /** Where a post's video (circle/video_url: the post's, by its hash) or a library song (circle/music_url, by its
     * hash) plays from: a redirect to its file under /files/, or where there is none, the reason (which the app shows). */
    @Override
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        boolean video = path.equals("/circle/video_url/");
        if (!video && !path.equals("/circle/music_url/")) {
            return super.serve(ex, path, body);
        }
        Map<String, String> in = params(ex, body);
        String hash = String.valueOf(in.get("hash"));
        JsonArray played = new JsonArray();
        for (JsonObject item : video ? posts : songs) {
            if (!video) {
                played.add(item);
            } else if (item.get("post_id").getAsString().equals(in.get("post_id")) && item.has("videos")) {
                played.addAll(item.getAsJsonArray("videos"));
            }
        }
        boolean known = false;
        for (JsonElement each : played) {
            known |= each.getAsJsonObject().get("hash").getAsString().equals(hash);
        }
        if (known && files.containsKey(hash)) {
            ex.getResponseHeaders().set("Location", url() + "/files/" + hash);
            send(ex, 302, new byte[0]);
        } else {
            send(ex, 200, "{\"status_code\":" + NOT_FOUND + ",\"message\":\"文件不存在\"}");
        }
        return true;
    }

    @Override
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal {
        JsonElement data;
        switch (call) {
            case "topic/list_hot_topic": {
                JsonObject answer = new JsonObject();
                answer.add("hot", page(hotTopics(), in));
                data = answer;
                break;
            }
            case "topic/list_rec_topic": {
                // the hottest topic, or none
                List<JsonObject> hot = hotTopics();
                data = hot.isEmpty() ? new JsonObject() : hot.get(0);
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
            case "cover/list_cover": {
                JsonArray all = new JsonArray();
                covers.forEach(all::add);
                data = all;
                break;
            }
            case "common/app_config":
                data = appConfig.deepCopy();
                break;
            case "push/bind_device":
                devices.put(signedIn(caller), String.valueOf(in.get("reg_id")));
                data = new JsonObject();
                break;
            case "index/index": {
                JsonObject index = new JsonObject();
                JsonArray shown = new JsonArray();
                banners.forEach(shown::add);
                index.add("banner", shown);
                index.add("icon_banner", new JsonArray());
                JsonArray searchTopics = new JsonArray();
                for (JsonObject topic : hotTopics()) {
                    JsonObject named = new JsonObject();
                    named.add("name", topic.get("name"));
                    searchTopics.add(named);
                }
                index.add("search_topics", searchTopics);
                data = index;
                break;
            }
            case "user/hot_coser_and_block":
                data = toFollow(caller);
                break;
            case "circle/list_appointment_post": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : posts) {
                    if (namesFaceTopic(post)) {
                        found.add(0, liked(post, caller));
                    }
                }
                JsonObject answer = facePage.deepCopy();
                answer.add("posts", page(found, in));
                data = answer;
                break;
            }
            case "circle/list_activity": {
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject activity : activities) {
                    JsonObject counted = activity.deepCopy();
                    counted.addProperty("post_cnt", postsOf(activity.get("topic_name").getAsString()));
                    // not started (0), running (1) or ended (2), by the real time (also inside the tests' sandbox)
                    long now = Instant.now().getEpochSecond();
                    counted.addProperty("time_status", now < activity.get("from_time").getAsLong() ? 0 : now < activity.get("to_time").getAsLong() ? 1 : 2);
                    shown.add(0, counted);
                }
                data = page(shown, in);
                break;
            }
            case "circle/list_cos_block":
                // the recommended circles' page: the groups operators set up, with their circles
                data = server.community.answer("circle/list_block_group", parts, in, caller, ex, body);
                break;
            case "circle/list_music": {
                JsonObject answer = new JsonObject();
                answer.add("list", page(songs, in));
                data = answer;
                break;
            }
            default:
                return null;
        }
        return data;
    }

    /** The topics posts name, those with the most posts first. */
    private List<JsonObject> hotTopics() {
        List<JsonObject> hot = new ArrayList<>(postTopics);
        hot.sort((a, b) -> b.get("post_cnt").getAsInt() - a.get("post_cnt").getAsInt());
        return hot;
    }

    private int postsOf(String topic) {
        for (JsonObject named : postTopics) {
            if (named.get("name").getAsString().equals(topic)) {
                return named.get("post_cnt").getAsInt();
            }
        }
        return 0;
    }

    private boolean namesFaceTopic(JsonObject post) {
        String text = post.get("title") + " " + post.get("content");
        if (facePage.has("topics")) {
            for (JsonElement topic : facePage.getAsJsonArray("topics")) {
                if (text.contains("#" + topic.getAsJsonObject().get("name").getAsString() + "#")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The users (cosers) and circles a user may follow, most followed first, each with whether the caller follows it. */
    private JsonObject toFollow(Integer caller) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : usersById.values()) {
            if (!user.get("user_id").getAsString().equals(String.valueOf(caller))) {
                users.add(shown(user, caller));
            }
        }
        users.sort((a, b) -> b.get("fans").getAsInt() - a.get("fans").getAsInt());
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonObject circle : circles.values()) {
            JsonArray followers = circle.has("attend_users") ? circle.getAsJsonArray("attend_users") : new JsonArray();
            JsonObject block = new JsonObject();
            block.add("block_id", circle.get("id"));
            block.add("name", circle.get("title"));
            block.add("img_url", circle.get("image"));
            block.addProperty("attend_cnt", followers.size());
            block.addProperty("is_attend", caller != null && followers.contains(new JsonPrimitive(caller)) ? 1 : 0);
            block.addProperty("post_cnt", newestFirst(posts, "block_id", circle.get("id").getAsInt(), caller).size());
            blocks.add(block);
        }
        blocks.sort((a, b) -> b.get("attend_cnt").getAsInt() - a.get("attend_cnt").getAsInt());
        JsonObject answer = new JsonObject();
        JsonArray cosers = new JsonArray();
        users.forEach(cosers::add);
        answer.add("coser_list", cosers);
        JsonArray blockList = new JsonArray();
        blocks.forEach(blockList::add);
        answer.add("block_list", blockList);
        return answer;
    }
}

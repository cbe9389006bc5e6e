/* Part of moyu's API stand-in (see MoyuApiServer): the lists only operators fill, each from what a test (or the
 * start runner) publishes through the methods below: the home and fish-tab banners, the projects and users the home
 * recommends, topics (with the posts that carry their tag), specials (with the posts picked), recommended tags and
 * hot searches, the makers' courses, the start-up ad, the start and home pictures, the feed dialog's page, the help
 * pages and the web pages (terms, privacy) the app names by a fixed address. */
package standin.moyu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import static standin.moyu.MoyuApiServer.query;
import static standin.moyu.MoyuApiServer.reply;
import static standin.moyu.MoyuApiServer.string;

public class OperatorArea {
    /** Refused: no start-up ad is running. */
    public static final int NO_AD = 10004;

    private static final Pattern TOPIC = Pattern.compile("/api/v1/topic/detail/([^/]+)");

    private final MoyuApiServer server;
    /** What operators published, newest first, by the path that answers it. */
    private final Map<String, List<JsonObject>> published = new ConcurrentHashMap<>();
    private final List<String> recommendedProjects = new CopyOnWriteArrayList<>();
    private final List<String> recommendedUsers = new CopyOnWriteArrayList<>();
    private final List<String> hotSearches = new CopyOnWriteArrayList<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();

    OperatorArea(MoyuApiServer server) {
        this.server = server;
    }

    /** A banner of the home page (fishTab false) or of the fish tab: its picture, title and the page it opens. */
    public void publishBanner(boolean fishTab, String title, String picUrl, String url) {
        publish(fishTab ? "/api/v1/home/postBanners" : "/api/v1/home/banners", item("title", title, "picUrl", picUrl, "url", url));
    }

    /** The home page recommends this project (and lists it among the recommended ones). */
    public void recommendProject(String projectId) {
        recommendedProjects.add(0, projectId);
    }

    boolean recommended(String projectId) {
        return recommendedProjects.contains(projectId);
    }

    /** The home page recommends this user. */
    public void recommendUser(String userId) {
        recommendedUsers.add(0, userId);
    }

    /** A topic; the posts that carry its tag are its posts. Its id. */
    public String publishTopic(String title, String desc, String coverImg, String tag) {
        JsonObject topic = item("title", title, "desc", desc, "coverImg", coverImg, "contentImg", coverImg, "tag", tag);
        publish("/api/v1/topic/list", topic);
        return string(topic, "id");
    }

    /** A recommended tag, offered when posts are tagged and among the hot tags. */
    public void recommendTag(String name) {
        JsonObject tag = item("tagName", name);
        tag.addProperty("beHot", true);
        publish("/api/v1/tag/rec-tags", tag);
    }

    public void publishHotSearch(String word) {
        hotSearches.add(0, word);
    }

    /** A course for makers: title, text, picture and the web page it opens. */
    public void publishCourse(String title, String desc, String picUrl, String h5Url) {
        publish("/api/v1/post/createGuides", item("guideTitle", title, "guideDesc", desc, "guidePic", picUrl, "h5Url", h5Url));
    }

    /** The ad shown at start-up until endDate (milliseconds): title, picture and what it links to (startupType "H5" a
     * web page's address, "POST", "CROWDFUNDING" or "ACTIVITY" the id of a post, project or event). */
    public void publishAd(String title, String picUrl, String startupType, String link, long endDate) {
        JsonObject ad = item("title", title, "picUrl", picUrl, "startupType", startupType, "link", link);
        ad.addProperty("endDate", endDate);
        publish("/api/v1/share/getAd4Startup", ad);
    }

    /** A help page: a question and its answer. */
    public void publishHelp(String title, String answer) {
        publish("/api/v1/share/getAllHelps", item("helpTitle", title, "helpAnswer", answer));
    }

    /** The pictures of the start screen and of the home's project section (each downloaded by the app). */
    public void publishBackground(String flashPic, String homeBgPic, String homeBtnPic) {
        publish("/api/v1/background/getLatestBackground", item("flashPic", flashPic, "homeBgPic", homeBgPic, "homeBtnPic", homeBtnPic));
    }

    /** The web page the feed dialog's entry opens: its title and address. */
    public void publishFeedPage(String title, String url) {
        publish("/api/v1/home/h5Url/getH5Url", item("h5Title", title, "h5Url", url));
    }

    /** A special (a title and picture over posts operators pick); its id. */
    public String publishSpecial(String title, String picUrl, String... postIds) {
        JsonObject special = item("specialTitle", title, "specialPic", picUrl);
        JsonArray posts = new JsonArray();
        for (String id : postIds) {
            posts.add(id);
        }
        special.add("posts", posts);
        publish("/api/v1/postSpecials", special);
        return string(special, "id");
    }

    /** A web page (such as the terms, which the app names by a fixed address) served at this path. */
    public void publishPage(String path, String html) {
        pages.put(path, html);
    }

    /** A new item (with an id, published and in use) of these names and values. */
    private static JsonObject item(String... namesAndValues) {
        JsonObject item = new JsonObject();
        item.addProperty("id", newId());
        item.addProperty("bePublish", true);
        item.addProperty("beUsed", true);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            item.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return item;
    }

    private void publish(String path, JsonObject item) {
        item.addProperty("createAt", System.currentTimeMillis());
        published.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(0, item);
    }

    boolean serve(HttpExchange ex, String method, String path) throws IOException, MoyuApiServer.Refusal {
        if (!"GET".equals(method)) {
            return false;
        }
        String me = server.caller(ex);
        Map<String, String> query = query(ex);
        List<JsonObject> items = published.getOrDefault(path, new ArrayList<>());
        Matcher topic = TOPIC.matcher(path);
        switch (path) {
            case "/api/v1/home/banners":
            case "/api/v1/home/postBanners":
            case "/api/v1/tag/rec-tags":
                reply(ex, 200, items.toString());
                return true;
            case "/api/v1/topic/list":
            case "/api/v1/postSpecials":
            case "/api/v1/post/createGuides":
            case "/api/v1/share/getAllHelps":
                for (JsonObject item : items) {
                    if (item.has("tag")) {
                        item.addProperty("count", tagged(server.posts, string(item, "tag"), me).size());
                    }
                }
                reply(ex, 200, page(items, query));
                return true;
            case "/api/v1/tag/getHotTags":
                JsonArray names = new JsonArray();
                published.getOrDefault("/api/v1/tag/rec-tags", new ArrayList<>()).forEach(tag -> names.add(tag.get("tagName")));
                reply(ex, 200, names.toString());
                return true;
            case "/api/v1/posts/hot-search":
                reply(ex, 200, new com.google.gson.Gson().toJson(hotSearches));
                return true;
            case "/api/v1/background/getLatestBackground":
            case "/api/v1/home/h5Url/getH5Url":
                // the newest one; none yet answers null
                reply(ex, 200, items.isEmpty() ? "null" : items.get(0).toString());
                return true;
            case "/api/v1/share/getAd4Startup":
                if (items.isEmpty() || items.get(0).get("endDate").getAsLong() < System.currentTimeMillis()) {
                    throw new MoyuApiServer.Refusal(NO_AD, "暂无广告");
                }
                reply(ex, 200, items.get(0).toString());
                return true;
            case "/api/v1/home/crowdfundings":
                JsonArray projects = new JsonArray();
                recommendedProjects.forEach(id -> projects.add(server.shown(server.postById(id), me)));
                reply(ex, 200, projects.toString());
                return true;
            case "/api/v1/home/rec-users":
            case "/api/v1/home/v2RecommendUsers":
                List<JsonObject> users = new ArrayList<>();
                for (String id : recommendedUsers) {
                    JsonObject user = server.usersById.get(id);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.addProperty("userId", id);
                    row.add("name", user.get("name"));
                    row.add("userName", user.get("name"));
                    row.add("pic", user.get("pic"));
                    row.add("sex", user.get("sex"));
                    row.add("desc", user.get("description"));
                    row.addProperty("beRecommend", 1);
                    row.addProperty("hasFollow", server.followed(me).contains(id));
                    users.add(row);
                }
                reply(ex, 200, path.endsWith("rec-users") ? users.toString() : page(users, query));
                return true;
            case "/api/v1/post/postSpecial":
                JsonObject special = byId("/api/v1/postSpecials", query.get("postSpecial"));
                List<JsonObject> picked = new ArrayList<>();
                special.getAsJsonArray("posts").forEach(id -> picked.add(server.shown(server.postById(id.getAsString()), me)));
                reply(ex, 200, page(picked, query));
                return true;
            case "/api/v1/topic/postList":
                JsonObject asked = byId("/api/v1/topic/list", query.get("topicId"));
                List<JsonObject> posts = tagged(server.posts, string(asked, "tag"), me);
                if ("hot".equals(query.get("order"))) {
                    posts.sort((a, b) -> b.get("like").getAsInt() - a.get("like").getAsInt());
                }
                reply(ex, 200, page(posts, query));
                return true;
            default:
                if (pages.containsKey(path)) {
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    MoyuApiServer.send(ex, 200, pages.get(path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    return true;
                }
                if (topic.matches()) {
                    reply(ex, 200, byId("/api/v1/topic/list", topic.group(1)).toString());
                    return true;
                }
                return false;
        }
    }

    private JsonObject byId(String path, String id) {
        return published.getOrDefault(path, new ArrayList<>()).stream().filter(item -> String.valueOf(id).equals(string(item, "id")))
                .findFirst().orElseThrow(IllegalArgumentException::new);
    }

    /** The posts that carry this tag, newest first, as the caller sees them. */
    private List<JsonObject> tagged(List<JsonObject> all, String tag, String caller) {
        return server.me.newest(all, post -> post.has("tags") && post.getAsJsonArray("tags").contains(new JsonPrimitive(tag)), caller);
    }
}

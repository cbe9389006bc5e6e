/* Part of moe's API stand-in (see MoeApiServer): the short-video app's viewing side (below /mfx-shortvideo/, reply "code", "data"): the videos and songs operators publish, the users recommended to follow and the topics users create and edit. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShortVideoApi extends Area {
    /** The videos, oldest first, in the shape the app's OpusInfo reads: "id" (a string), the author ("kugou_id",
     * "user_id", "nick_name", "img"), "title", the play address "link", the cover "gif_cover", its song ("audio_id",
     * "song", "song_cover", "hash"; "" where it has none), its topic ("topic_id", "topic_title"; "" where none),
     * "status" 1 (shown), "addtime" (seconds) and, where the song plays as a preview, "listen_play_preview"
     * ({"is_preview" 1, "hash", "songname", "singer", "start_offset"}). Likes and plays are counted from what users did. */
    public final List<JsonObject> videos = new CopyOnWriteArrayList<>();
    /** The songs, oldest first, in the shape the app's AudioEntity reads: "audio_id" (a number), "audio_name",
     * "author_name", "hash", "cover", "duration" (seconds, a string), "filename" (its address). */
    public final List<JsonObject> songs = new CopyOnWriteArrayList<>();
    /** Who likes each video (by its id), with when. */
    final Map<String, Map<Integer, Long>> videoLikers = new ConcurrentHashMap<>();
    /** Users' comments on videos, oldest first: "id", "video_id", the commenter ("kugou_id", "nick_name", "img"),
     * "content", "addtime", and the comment it answers ("reply_id", "reply_nick_name"; "" where none). */
    final List<JsonObject> videoComments = new CopyOnWriteArrayList<>();
    /** How often each video (by its id) was played. */
    final Map<String, Integer> plays = new ConcurrentHashMap<>();
    /** Whom each user blocked (by id): the users it keeps from commenting on its videos. */
    final Map<Integer, Set<Integer>> blocked = new ConcurrentHashMap<>();

    ShortVideoApi(MoeApiServer server) {
        super(server);
    }

    /** Publishes a song, which videos then name; gives its id. */
    public int publishSong(String name, String singer, String hash, String cover, int seconds, String file) {
        JsonObject song = new JsonObject();
        song.addProperty("audio_id", ids.incrementAndGet());
        song.addProperty("audio_name", name);
        song.addProperty("author_name", singer);
        song.addProperty("hash", hash);
        song.addProperty("cover", cover);
        song.addProperty("duration", String.valueOf(seconds));
        song.addProperty("filename", file);
        songs.add(song);
        return song.get("audio_id").getAsInt();
    }

    /** Publishes a video of the user (by id) on the song (0: none) and the topic (null: none), its song played as a
     * preview where asked; gives its id. */
    public String publishVideo(int author, String title, String link, String cover, int song, String topic, boolean songPreview) {
        JsonObject user = usersById.get(author);
        JsonObject video = new JsonObject();
        video.addProperty("id", String.valueOf(ids.incrementAndGet()));
        video.addProperty("kugou_id", author);
        video.addProperty("user_id", author);
        video.add("nick_name", user == null ? new JsonPrimitive("") : user.get("nickname"));
        video.add("img", user != null && user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
        video.addProperty("title", title);
        video.addProperty("link", link);
        video.addProperty("gif_cover", cover);
        video.addProperty("audio_id", song == 0 ? "" : String.valueOf(song));
        video.addProperty("song", "");
        video.addProperty("song_cover", "");
        video.addProperty("hash", "");
        for (JsonObject each : songs) {
            if (each.get("audio_id").getAsInt() == song) {
                video.add("song", each.get("audio_name"));
                video.add("song_cover", each.get("cover"));
                video.add("hash", each.get("hash"));
                if (songPreview) {
                    JsonObject preview = new JsonObject();
                    preview.addProperty("is_preview", 1);
                    preview.add("hash", each.get("hash"));
                    preview.add("songname", each.get("audio_name"));
                    preview.add("singer", each.get("author_name"));
                    preview.addProperty("start_offset", 0);
                    video.add("listen_play_preview", preview);
                }
            }
        }
        JsonObject named = topic == null ? null : topics.get(topic);
        video.addProperty("topic_id", named == null ? "" : topic);
        video.add("topic_title", named == null ? new JsonPrimitive("") : named.get("title"));
        video.addProperty("status", 1);
        video.addProperty("addtime", now() / 1000);
        videos.add(video);
        return video.get("id").getAsString();
    }

    @Override
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal {
        JsonObject data = new JsonObject();
        int caller = number(in.get("pid"));
        switch (call) {
            case "video/recommend": {
                // every video, newest first, a page of them
                List<JsonObject> newest = new ArrayList<>(videos);
                Collections.reverse(newest);
                page(toArray(shownVideos(newest, caller)), in, data);
                break;
            }
            case "video/focus/v2": {
                // the videos of the users the caller follows, newest first, each with whether the caller likes it and its newest comment
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject video : shownVideos(videos, caller)) {
                    if (following.getOrDefault(caller, Set.of()).contains(video.get("kugou_id").getAsInt())) {
                        JsonObject entry = new JsonObject();
                        entry.add("video", video);
                        entry.add("isLike", video.get("videoHaslike"));
                        for (JsonObject comment : videoComments) {
                            if (comment.get("video_id").equals(video.get("id"))) {
                                JsonObject newest = new JsonObject();
                                newest.add("id", comment.get("id"));
                                newest.add("user_id", comment.get("user_id"));
                                newest.add("user_name", comment.get("user_name"));
                                newest.add("user_pic", comment.get("user_pic"));
                                newest.add("content", comment.get("content"));
                                entry.add("comment", newest);
                            }
                        }
                        list.add(0, entry);
                    }
                }
                page(toArray(list), in, data);
                break;
            }
            case "video/play/cdn": {
                // the video as the caller sees it, its play counted; 1170002: deleted
                JsonObject video = video(in.get("video_id"));
                plays.merge(video.get("id").getAsString(), 1, Integer::sum);
                return shown(video, caller);
            }
            case "video/download":
                // the address the video saves from
                return video(in.get("video_id")).get("link");
            case "video/islike":
                return new JsonPrimitive(videoLikers.getOrDefault(video(in.get("video_id")).get("id").getAsString(), Map.of()).containsKey(caller));
            case "video/like": {
                // type 1 likes the video, 0 takes the like back
                signedInAsPid(in);
                Map<Integer, Long> likedBy = videoLikers.computeIfAbsent(video(in.get("video_id")).get("id").getAsString(), k -> new ConcurrentHashMap<>());
                if ("1".equals(in.get("type"))) {
                    likedBy.putIfAbsent(caller, now());
                } else {
                    likedBy.remove(caller);
                }
                break;
            }
            case "comment/add":
            case "comment/reply": {
                // the caller's comment on the video, or its reply to a comment ("root_id"); err_code 0 tells it was taken
                signedInAsPid(in);
                JsonObject video = video(in.get("video_id"));
                JsonObject user = usersById.get(caller);
                JsonObject comment = new JsonObject();
                comment.addProperty("id", String.valueOf(ids.incrementAndGet()));
                comment.add("video_id", video.get("id"));
                comment.addProperty("user_id", caller);
                comment.add("user_name", user == null ? new JsonPrimitive("") : user.get("nickname"));
                comment.add("user_pic", user != null && user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
                comment.addProperty("content", in.get("content"));
                comment.addProperty("addtime", LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                comment.addProperty("reply_id", empty(in.get("root_id")) ? "" : in.get("root_id"));
                for (JsonObject answered : videoComments) {
                    if (answered.get("id").getAsString().equals(in.get("root_id"))) {
                        comment.add("puser", answered.get("user_name"));
                        comment.add("pcontent", answered.get("content"));
                    }
                }
                videoComments.add(comment);
                data.addProperty("err_code", 0);
                data.add("id", comment.get("id"));
                break;
            }
            case "video/comment/report":
                // the app's notice that a comment was sent: it is kept already (comment/add)
                video(in.get("video_id"));
                break;
            case "comment/list": {
                // the video's comments, newest first, a page ("page", "pagesize") of them with the count and the last page's number
                List<JsonObject> onVideo = new ArrayList<>();
                for (JsonObject comment : videoComments) {
                    if (comment.get("video_id").getAsString().equals(in.get("video_id"))) {
                        onVideo.add(0, comment);
                    }
                }
                int size = Math.max(1, number(in.getOrDefault("pagesize", "20")));
                Map<String, String> asked = new HashMap<>(in);
                asked.put("size", String.valueOf(size));
                page(toArray(onVideo), asked, data);
                data.addProperty("count", onVideo.size());
                data.addProperty("maxPage", (onVideo.size() + size - 1) / size);
                data.addProperty("current_page", number(in.getOrDefault("page", "1")));
                break;
            }
            case "comment/count": {
                int count = 0;
                for (JsonObject comment : videoComments) {
                    count += comment.get("video_id").getAsString().equals(in.get("video_id")) ? 1 : 0;
                }
                return new JsonPrimitive(count);
            }
            case "user/blacklist/add": {
                // the caller blocks the user ("another_pid"), or with "cancle" 1 lets them back
                signedInAsPid(in);
                relate(blocked, caller, number(in.get("another_pid")), !"1".equals(in.get("cancle")));
                break;
            }
            case "user/blacklist/exist":
                // whether the user "target_pid" blocked the user "user_pid"
                data.addProperty("exist", blocked.getOrDefault(number(in.get("target_pid")), Set.of()).contains(number(in.get("user_pid"))));
                break;
            case "focus/doFollow": {
                // the caller follows (isFollow 1) or stops following the user
                signedInAsPid(in);
                relate(following, caller, number(in.get("userId")), "1".equals(in.get("isFollow")));
                break;
            }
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
                    throw new Refusal(NOT_SIGNED_IN, "not your topic");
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
                    throw new Refusal(1170007, "no such topic");
                }
                data = topics.get(in.get("id")).deepCopy();
                JsonObject videos = new JsonObject();
                videos.addProperty("hasNext", false);
                videos.add("list", new JsonArray());
                data.add("videos", videos);
                break;
            }
            default:
                return null;
        }
        return data;
    }

    /** The real time, also inside the Robolectric sandbox (whose instrumented clock stands near 1970). */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    /** The published video of that id; 1170002: it was deleted or never was. */
    JsonObject video(String id) throws Refusal {
        for (JsonObject video : videos) {
            if (video.get("id").getAsString().equals(id)) {
                return video;
            }
        }
        throw new Refusal(1170002, "");
    }

    /** The video as the user sees it: its likes and plays counted, whether the user likes it and follows its author. */
    JsonObject shown(JsonObject video, int viewer) {
        JsonObject shown = video.deepCopy();
        Map<Integer, Long> likedBy = videoLikers.getOrDefault(video.get("id").getAsString(), Map.of());
        shown.addProperty("likes", likedBy.size());
        shown.addProperty("views", plays.getOrDefault(video.get("id").getAsString(), 0));
        shown.addProperty("videoHaslike", likedBy.containsKey(viewer));
        shown.addProperty("following", following.getOrDefault(viewer, Set.of()).contains(video.get("kugou_id").getAsInt()));
        return shown;
    }

    List<JsonObject> shownVideos(List<JsonObject> list, int viewer) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject video : list) {
            shown.add(shown(video, viewer));
        }
        return shown;
    }

    /** Puts the other user in the user's set (follows, blocks), or takes them out. */
    static void relate(Map<Integer, Set<Integer>> relation, int user, int other, boolean in) {
        Set<Integer> others = relation.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        if (in) {
            others.add(other);
        } else {
            others.remove(other);
        }
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}

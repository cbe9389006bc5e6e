/* Part of moe's API stand-in (see MoeApiServer): the short-video app's viewing side (below /mfx-shortvideo/, reply "code", "data"): the videos and songs operators publish, the users recommended to follow and the topics users create and edit. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
        video.addProperty("addtime", System.currentTimeMillis() / 1000);
        videos.add(video);
        return video.get("id").getAsString();
    }

    @Override
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal {
        JsonObject data = new JsonObject();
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
}

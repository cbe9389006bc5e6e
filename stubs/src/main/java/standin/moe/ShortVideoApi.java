/* Part of moe's API stand-in (see MoeApiServer): the short-video app's viewing side (below /mfx-shortvideo/ and /mfx/, reply "code", "data"): the videos, songs, beat songs, co-stars, resource packages, notices, prizes, home banners, video templates, app settings (kv_config) and question pendants operators publish, and from what users do (likes, comments, plays, follows, blocks, reads) the feeds, a video's detail and comments, users' pages and lists, the message centre, topics and their videos, song and beat pages (with where a song or beat song plays from and a beat song's parts), the templates page, the beat search, the co-star switch and what a co-star records with, songs' lyrics, the topic tab's banners, the app's start config, the HEVC blacklist, the recorder entrance's data and filters, the views reported, the share reward, the answers to a pendant's question, the ad events of new users; also the link shortener the share panel asks (/v1/create). */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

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
     * "user_id", "nick_name", "img"), "title", the play address "link", the cover "gif_cover" and its still "gif", its song ("audio_id",
     * "song", "song_cover", "hash"; "" where it has none), its topic ("topic_id", "topic_title"; "" where none),
     * "status" 1 (shown), "addtime" (seconds) and, where the song plays as a preview, "listen_play_preview"
     * ({"is_preview" 1, "hash", "songname", "singer", "start_offset"}). Likes and plays are counted from what users did. */
    public final List<JsonObject> videos = new CopyOnWriteArrayList<>();
    /** The songs, oldest first, in the shape the app's AudioEntity reads: "audio_id" (a number), "audio_name",
     * "author_name", "hash", "cover", "duration" (its length as the song rows show it, "03:20"), "filename" (its address). */
    public final List<JsonObject> songs = new CopyOnWriteArrayList<>();
    /** Who likes each video (by its id), with when. */
    final Map<String, Map<Integer, Long>> videoLikers = new ConcurrentHashMap<>();
    /** Who likes each comment (by its id). */
    final Map<String, Set<Integer>> commentLikers = new ConcurrentHashMap<>();
    /** Users' comments on videos, oldest first: "id", "video_id", the commenter ("kugou_id", "nick_name", "img"),
     * "content", "addtime", and the comment it answers ("reply_id", "reply_nick_name"; "" where none). */
    final List<JsonObject> videoComments = new CopyOnWriteArrayList<>();
    /** How often each video (by its id) was played. */
    final Map<String, Integer> plays = new ConcurrentHashMap<>();
    /** When each follow made here began (seconds), by "follower>followed". */
    final Map<String, Long> followedAt = new ConcurrentHashMap<>();
    /** Up to when each user read each kind of message (seconds), by "user:kind" (1 likes, 2 comments, 3 follows, 5 notices, 8 mentions). */
    final Map<String, Long> readUpTo = new ConcurrentHashMap<>();
    /** The official notices operators send every user, oldest first: "id", "title", "content", "create_time" (seconds). */
    public final List<JsonObject> notices = new CopyOnWriteArrayList<>();
    /** The beat songs ("kadian"), newest last: "mixsongid" (its song's id), "audio" (the song), "catalog" (its catalog's id),
     * "beatType" 1, and "conf" (its demo video: "videoId", "video", "cover", "video_cover", "users", "min_media", "max_media",
     * "best_media", "play_type", "video_duration", "segment_duration"). */
    public final List<JsonObject> beats = new CopyOnWriteArrayList<>();
    /** The beat songs' catalogs: "id", "name", "cover". */
    public final List<JsonObject> beatCatalogs = new CopyOnWriteArrayList<>();
    /** The resource packages the app downloads at its start (its recorder's and picker's), by name: "url", "digest", "version". */
    public final Map<String, JsonObject> resources = new ConcurrentHashMap<>();
    /** The share reward prizes operators put up, in the order drawn: "prize_id", "prize", "vip_code" (as the app reads it),
     * and once drawn "drawn_by", then "award" (taken or given up). */
    public final List<JsonObject> prizes = new CopyOnWriteArrayList<>();
    /** The short links made for shared pages: each code with its long address. */
    final Map<String, String> shortLinks = new ConcurrentHashMap<>();
    /** The ad events the app reports (its install and sign-in events: "event_type", the device's hashed "imei", the caller "pid"). */
    public final List<JsonObject> adEvents = new CopyOnWriteArrayList<>();
    /** The home page's banners ("action_id", "img", "action_type" the page a tap opens, its "params") and video templates
     * (in a beat song's shape), oldest first. */
    public final List<JsonObject> homeBanners = new CopyOnWriteArrayList<>();
    public final List<JsonObject> templates = new CopyOnWriteArrayList<>();
    /** The app's settings operators set (its key-value config, /mfx/cdn/appconf/kv_config), by key. */
    public final Map<String, JsonElement> appConfig = new ConcurrentHashMap<>();
    /** The question activities operators hang on videos (the player's pendant), by the video's id: "pendantId", "icon",
     * "type" 1 (a question), "link", "showQuestion" 0, and its question: "questionId", "term", "startDate", "endDate",
     * "termText", "question" ({"title", "options": [{"option" (A, B, ...), "content"}]}), "text", "activityText",
     * "publishTimeText". */
    public final Map<String, JsonObject> pendants = new ConcurrentHashMap<>();
    /** The option each user chose for each question, by "user:questionId". */
    final Map<String, String> choices = new ConcurrentHashMap<>();
    /** The topic tab's banners operators put up, oldest first: "id" (the topic's), "img", "title", "showTitle",
     * "action_type" 0 (the topic's page), "params". */
    public final List<JsonObject> topicBanners = new CopyOnWriteArrayList<>();
    /** The lyric files operators published, by their song's hash. */
    final Map<String, byte[]> lyrics = new ConcurrentHashMap<>();
    /** The device models operators keep from HEVC decoding. */
    final Set<String> hevcBlacklist = ConcurrentHashMap.newKeySet();
    /** When operators last changed the app's settings (ms). */
    long settingsChanged = now();
    /** The views the app reports (each video's "video_id", "duration" watched, "flag", the viewer "pid"), oldest first. */
    public final List<JsonObject> viewReports = new CopyOnWriteArrayList<>();
    /** Whom each user blocked (by id): the users it keeps from commenting on its videos. */
    final Map<Integer, Set<Integer>> blocked = new ConcurrentHashMap<>();

    ShortVideoApi(MoeApiServer server) {
        super(server);
    }

    /** Sends every user an official notice (the message centre's assistant). */
    public void publishNotice(String title, String content) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", ids.incrementAndGet());
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("img", "");
        notice.addProperty("create_time", now() / 1000);
        notice.addProperty("action_type", 0);
        notices.add(notice);
    }

    /** Sets one of the app's settings its key-value config gives (a switch such as "enablePendantEntry" 1). */
    public void setAppConfig(String key, int value) {
        appConfig.put(key, new JsonPrimitive(value));
        settingsChanged = now();
    }

    /** Puts up a banner of the topic (by id) on the topic tab. */
    public void publishTopicBanner(String topic, String img) {
        JsonObject banner = new JsonObject();
        banner.addProperty("id", topic);
        banner.addProperty("img", img);
        banner.add("title", topics.get(topic).get("title"));
        banner.addProperty("showTitle", true);
        banner.addProperty("action_type", 0);
        JsonObject params = new JsonObject();
        params.addProperty("link", "");
        banner.add("params", params);
        topicBanners.add(banner);
    }

    /** Publishes the lyric file of a song (by its hash). */
    public void publishLyric(String hash, byte[] file) {
        lyrics.put(hash, file);
    }

    /** Keeps devices of the model from HEVC decoding. */
    public void blacklistHevc(String model) {
        hevcBlacklist.add(model);
    }

    /** Hangs a question activity on a published video (its pendant in the player): the question, the activity's
     * words and its options, labelled A, B, ...; its answer is told a day later. Gives the question's id. */
    public String publishQuestion(String video, String title, String text, String... options) {
        JsonObject pendant = new JsonObject();
        pendant.addProperty("pendantId", String.valueOf(ids.incrementAndGet()));
        pendant.addProperty("icon", "");
        pendant.addProperty("type", 1);
        pendant.addProperty("link", "");
        pendant.addProperty("showQuestion", 0);
        pendant.addProperty("questionId", String.valueOf(ids.incrementAndGet()));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault());
        pendant.addProperty("term", pendants.size() + 1);
        pendant.addProperty("termText", "第" + (pendants.size() + 1) + "期");
        pendant.addProperty("startDate", start.format(format));
        pendant.addProperty("endDate", start.plusDays(1).format(format));
        pendant.addProperty("publishTimeText", "答案将于" + start.plusDays(1).format(format) + "公布");
        JsonObject question = new JsonObject();
        question.addProperty("title", title);
        JsonArray choices = new JsonArray();
        for (int i = 0; i < options.length; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("option", String.valueOf((char) ('A' + i)));
            option.addProperty("content", options[i]);
            choices.add(option);
        }
        question.add("options", choices);
        pendant.add("question", question);
        pendant.addProperty("text", text);
        pendant.addProperty("activityText", text);
        pendants.put(find(videos, video).get("id").getAsString(), pendant);
        return pendant.get("questionId").getAsString();
    }

    /** Tells a question's right option (A, B, ...) and the prize each user who chose it gets (yuan): the users who
     * answered see whether they were right, the others that it is over. */
    public void announceAnswer(String questionId, String option, float prize) {
        for (JsonObject pendant : pendants.values()) {
            if (pendant.get("questionId").getAsString().equals(questionId)) {
                pendant.addProperty("answer", option);
                pendant.addProperty("prize", prize);
            }
        }
    }

    /** Publishes a catalog of beat songs; gives its id. */
    public int publishBeatCatalog(String name, String cover) {
        JsonObject catalog = new JsonObject();
        catalog.addProperty("id", ids.incrementAndGet());
        catalog.addProperty("name", name);
        catalog.addProperty("cover", cover);
        beatCatalogs.add(catalog);
        return catalog.get("id").getAsInt();
    }

    /** Publishes a published song as a beat song of the catalog, with a published video as its demo. */
    public void publishBeat(int song, int catalog, String demoVideo) {
        publishBeat(song, catalog, demoVideo, -1);
    }

    /** Publishes a published song as a beat song of the catalog, with a published video as its demo and the second
     * its climax starts at (-1: none marked). */
    public void publishBeat(int song, int catalog, String demoVideo, float climax) {
        JsonObject video = find(videos, demoVideo);
        JsonObject beat = new JsonObject();
        JsonObject audio = null;
        for (JsonObject each : songs) {
            audio = each.get("audio_id").getAsInt() == song ? each.deepCopy() : audio;
        }
        beat.addProperty("mixsongid", String.valueOf(song));
        // the song's beat points ("seconds\ttype" lines), one each half second, as the beat video's segments cut it
        StringBuilder points = new StringBuilder();
        for (int half = 1; half <= seconds(audio) * 2; half++) {
            points.append(half / 2f).append("\t1\n");
        }
        audio.addProperty("beats", points.toString().trim());
        beat.add("audio", audio);
        beat.addProperty("catalog", catalog);
        beat.addProperty("beatType", 1);
        beat.addProperty("climax", Math.round(climax * 1000));
        // its parts to choose from (audio/segements)
        beat.addProperty("has_segements", true);
        JsonObject conf = new JsonObject();
        conf.add("videoId", video.get("id"));
        conf.add("video", video.get("link"));
        conf.add("cover", video.get("gif_cover"));
        conf.add("video_cover", video.get("gif_cover"));
        conf.addProperty("min_media", 1);
        conf.addProperty("max_media", 9);
        conf.addProperty("best_media", 3);
        conf.addProperty("play_type", 1);
        conf.addProperty("video_duration", (float) seconds(audio));
        conf.addProperty("segment_duration", 0.5f);
        beat.add("conf", conf);
        beats.add(beat);
    }

    /** Puts up a home page banner: a tap opens the page of that type (111 a topic, 112 a video, as the app reads them)
     * with its parameter (its "topicId" or "videoId"). */
    public void publishHomeBanner(String img, int pageType, String param, String value) {
        JsonObject banner = new JsonObject();
        banner.addProperty("action_id", ids.incrementAndGet());
        banner.addProperty("img", img);
        banner.addProperty("action_type", pageType);
        JsonObject params = new JsonObject();
        params.addProperty(param, value);
        banner.add("params", params);
        homeBanners.add(banner);
    }

    /** Publishes a published song as a video template of the home page, with a published video as its demo. */
    public void publishTemplate(int song, String demoVideo) {
        publishBeat(song, 0, demoVideo);
        templates.add(beats.remove(beats.size() - 1));
    }

    /** Publishes a resource package (a zip) the app downloads at its start, kept under /files/. */
    public void publishResource(String name, int version, byte[] zip) {
        String file = "res-" + name + "-" + version + ".zip";
        files.put(file, zip);
        JsonObject resource = new JsonObject();
        resource.addProperty("url", url() + "/files/" + file);
        // the app checks the file's md5 joined with its salt, as its download job does
        resource.addProperty("digest", md5(md5Of(zip) + "YOUR_DIGEST_SALT"));
        resource.addProperty("version", version);
        resources.put(name, resource);
    }

    /** Publishes a video a user made as co-star of another's; gives its id. */
    public String publishCostar(String parentVideo, int author, String title, String link, String cover) {
        String id = publishVideo(author, title, link, cover, 0, null, false);
        find(videos, id).addProperty("costar_of", find(videos, parentVideo).get("id").getAsString());
        return id;
    }

    /** Places a published video in a city (by its city code), where the city page lists it. */
    public void placeVideo(String video, String cityCode) {
        find(videos, video).addProperty("city_code", cityCode);
    }

    /** Puts up a share reward prize with its code (in the form the app reads it). */
    public void publishPrize(String prize, String vipCode) {
        JsonObject entry = new JsonObject();
        entry.addProperty("prize_id", ids.incrementAndGet());
        entry.addProperty("prize", prize);
        entry.addProperty("vip_code", vipCode);
        prizes.add(entry);
    }

    /** The link shortener's calls (its own service: /v1/create), and the short links it made (/s/code), which redirect. */
    @Override
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/v1/create")) {
            String code = Integer.toString(ids.incrementAndGet(), 36);
            shortLinks.put(code, String.valueOf(params(ex, body).get("url")));
            JsonObject answer = new JsonObject();
            JsonObject data = new JsonObject();
            data.addProperty("url", url() + "/s/" + code);
            answer.addProperty("status", 1);
            answer.add("data", data);
            send(ex, 200, answer.toString());
            return true;
        }
        if (path.startsWith("/s/") && shortLinks.containsKey(path.substring(3))) {
            ex.getResponseHeaders().set("Location", shortLinks.get(path.substring(3)));
            send(ex, 302, new byte[0]);
            return true;
        }
        return super.serve(ex, path, body);
    }

    /** Publishes a song, which videos then name; gives its id. */
    public int publishSong(String name, String singer, String hash, String cover, int seconds, String file) {
        JsonObject song = new JsonObject();
        song.addProperty("audio_id", ids.incrementAndGet());
        song.addProperty("audio_name", name);
        song.addProperty("author_name", singer);
        song.addProperty("hash", hash);
        song.addProperty("cover", cover);
        song.addProperty("duration", String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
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
        // the id the app names the video by when it asks for its saved copy
        video.add("view_id", video.get("id"));
        video.addProperty("kugou_id", author);
        video.addProperty("user_id", author);
        video.add("nick_name", user == null ? new JsonPrimitive("") : user.get("nickname"));
        video.add("img", user != null && user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
        video.addProperty("title", title);
        video.addProperty("link", link);
        video.addProperty("gif_cover", cover);
        // the still picture the app names as the video's first cover when it publishes one (its share poster looks it up)
        video.addProperty("gif", cover);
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
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal, IOException {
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
            case "video/lbs": {
                // the videos placed in the city ("city_code"), newest first
                List<JsonObject> here = new ArrayList<>();
                for (JsonObject video : newestFirst(videos)) {
                    if (video.has("city_code") && video.get("city_code").getAsString().equals(in.get("city_code"))) {
                        here.add(shown(video, caller));
                    }
                }
                page(toArray(here), in, data);
                break;
            }
            case "video/focus/v2": {
                // the videos of the users the caller follows, newest first, each with whether the caller likes it and its newest comment, with the count of its comments
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject video : shownVideos(videos, caller)) {
                    if (following.getOrDefault(caller, Set.of()).contains(video.get("kugou_id").getAsInt())) {
                        JsonObject entry = new JsonObject();
                        entry.add("video", video);
                        entry.add("isLike", video.get("videoHaslike"));
                        int comments = 0;
                        for (JsonObject comment : videoComments) {
                            if (comment.get("video_id").equals(video.get("id"))) {
                                JsonObject newest = new JsonObject();
                                newest.add("id", comment.get("id"));
                                newest.add("user_id", comment.get("user_id"));
                                newest.add("user_name", comment.get("user_name"));
                                newest.add("user_pic", comment.get("user_pic"));
                                newest.add("content", comment.get("content"));
                                newest.addProperty("comments", ++comments);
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
            case "cdn/appconf/kv_config":
                // the app's settings operators set
                appConfig.forEach(data::add);
                break;
            case "cdn/appconf/start_config":
                // the app's start settings: its service (this server) and the settings operators set, as of their last change
                appConfig.forEach(data::add);
                data.addProperty("service_base_url", url());
                data.addProperty("modify_time", settingsChanged);
                data.addProperty("hot_fix_bugs", "");
                break;
            case "conf/video/hevc-mode/blacklist":
                // HEVC decoding, unless operators keep the model from it
                data.addProperty("enable", !hevcBlacklist.contains(String.valueOf(in.get("model"))));
                break;
            case "conf/video/filters":
                // the recorder's filters operators published
                return server.fanxing.shortVideo("conf/filters/v3", in);
            case "record/meiti/entry":
                // the recorder entrance's data: the recorder's rules
                return server.fanxing.shortVideo("video/record-entry", in);
            case "lyric/search": {
                // the lyrics of the song ("hash"): one candidate where operators published them
                JsonArray candidates = new JsonArray();
                if (lyrics.containsKey(String.valueOf(in.get("hash")))) {
                    JsonObject candidate = new JsonObject();
                    candidate.addProperty("id", in.get("hash"));
                    candidate.addProperty("accesskey", md5(in.get("hash")));
                    candidate.addProperty("adjust", 0);
                    candidates.add(candidate);
                }
                data.add("candidates", candidates);
                break;
            }
            case "lyric/download": {
                // the candidate's lyric file (Base64) for its access key
                byte[] file = lyrics.get(String.valueOf(in.get("id")));
                if (file == null || !md5(in.get("id")).equals(in.get("accesskey"))) {
                    throw new Refusal(NOT_FOUND, "no such lyric");
                }
                data.addProperty("content", java.util.Base64.getEncoder().encodeToString(file));
                break;
            }
            case "video/topic/area":
                // the topic tab's banners, oldest first
                return toArray(topicBanners);
            case "video/view/report": {
                // a view of a video, kept
                JsonObject view = new JsonObject();
                for (String field : new String[] {"video_id", "duration", "flag", "pid"}) {
                    view.addProperty(field, in.get(field));
                }
                viewReports.add(view);
                break;
            }
            case "video/play/pendant/entry": {
                // the pendant of the video's question activity; 1170002: the video has none
                JsonObject pendant = pendants.get(video(in.get("video_id")).get("id").getAsString());
                if (pendant == null) {
                    throw new Refusal(1170002, "");
                }
                for (String key : new String[] {"pendantId", "icon", "type", "link", "showQuestion"}) {
                    data.add(key, pendant.get(key));
                }
                break;
            }
            case "activity/bigdirector/question/info": {
                // the pendant's question as the caller sees it: to answer (status 1), or answered (2) with the caller's
                // option, and how many chose each option
                for (JsonObject pendant : pendants.values()) {
                    if (pendant.get("pendantId").getAsString().equals(in.get("pendant_id"))) {
                        data = pendant.deepCopy();
                        String chosen = choices.get(caller + ":" + pendant.get("questionId").getAsString());
                        for (JsonElement option : data.getAsJsonObject("question").getAsJsonArray("options")) {
                            int people = 0;
                            for (Map.Entry<String, String> choice : choices.entrySet()) {
                                boolean same = choice.getKey().endsWith(":" + pendant.get("questionId").getAsString());
                                people += same && choice.getValue().equals(option.getAsJsonObject().get("option").getAsString()) ? 1 : 0;
                            }
                            option.getAsJsonObject().addProperty("people", people);
                        }
                        // once the answer is told: right (3, with the prize) or wrong (4), or over unanswered (5)
                        boolean told = data.has("answer");
                        boolean right = told && chosen != null && chosen.equals(data.get("answer").getAsString());
                        JsonElement prize = data.remove("prize");
                        data.addProperty("status", chosen == null ? (told ? 5 : 1) : !told ? 2 : right ? 3 : 4);
                        data.addProperty("bonus", right ? prize.getAsFloat() : 0);
                        data.addProperty("userOption", chosen == null ? "" : chosen);
                        data.addProperty("kugouId", caller);
                    }
                }
                break;
            }
            case "activity/bigdirector/question/choose": {
                // the caller's answer, once per question: its option (A, B, ...) is kept; 100006: answered already
                signedInAsPid(in);
                for (JsonObject pendant : pendants.values()) {
                    if (pendant.get("questionId").getAsString().equals(in.get("question_id"))) {
                        for (JsonElement option : pendant.getAsJsonObject("question").getAsJsonArray("options")) {
                            if (option.getAsJsonObject().get("option").getAsString().equals(in.get("option"))) {
                                if (choices.putIfAbsent(caller + ":" + in.get("question_id"), in.get("option")) != null) {
                                    throw new Refusal(ALREADY_DONE, "你已经答过这道题了");
                                }
                                data.addProperty("text", "你选择了 " + in.get("option") + "：" + option.getAsJsonObject().get("content").getAsString()
                                        + "\n" + pendant.get("publishTimeText").getAsString());
                            }
                        }
                    }
                }
                if (!data.has("text")) {
                    throw new Refusal(NOT_FOUND, "没有这道题");
                }
                break;
            }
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
                String content = String.valueOf(in.get("content"));
                int mentions = content.indexOf("[$at]");
                comment.addProperty("content", mentions < 0 ? content : content.substring(0, mentions));
                comment.add("at", mentions < 0 ? new JsonArray() : new JsonParser().parse(content.substring(mentions + 5)));
                comment.addProperty("time", now() / 1000);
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
                // the video's comments, newest first, a page ("page", "pagesize") of them with the count, the video's id and the last page's number
                List<JsonObject> onVideo = new ArrayList<>();
                for (JsonObject comment : videoComments) {
                    if (comment.get("video_id").getAsString().equals(in.get("video_id"))) {
                        onVideo.add(0, comment);
                    }
                }
                int size = Math.max(1, number(in.getOrDefault("pagesize", "20")));
                Map<String, String> asked = new HashMap<>(in);
                asked.put("size", String.valueOf(size));
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject comment : onVideo) {
                    // each with its likes, and whether the caller is among them
                    JsonObject liked = comment.deepCopy();
                    Set<Integer> likers = commentLikers.getOrDefault(comment.get("id").getAsString(), Set.of());
                    JsonObject like = new JsonObject();
                    like.addProperty("count", likers.size());
                    like.addProperty("haslike", likers.contains(caller));
                    liked.add("like", like);
                    shown.add(liked);
                }
                page(toArray(shown), asked, data);
                data.addProperty("count", onVideo.size());
                data.addProperty("childrenid", in.get("video_id"));
                data.addProperty("maxPage", (onVideo.size() + size - 1) / size);
                data.addProperty("current_page", number(in.getOrDefault("page", "1")));
                break;
            }
            case "comment/like": {
                // the caller likes the comment ("comment_id"), or takes its like back: "islike" tells which (1 liked, 0 not)
                signedInAsPid(in);
                String comment = null;
                for (JsonObject each : videoComments) {
                    comment = each.get("id").getAsString().equals(in.get("comment_id")) ? in.get("comment_id") : comment;
                }
                if (comment == null) {
                    throw new Refusal(1170002, "");
                }
                Set<Integer> likers = commentLikers.computeIfAbsent(comment, each -> ConcurrentHashMap.newKeySet());
                boolean likes = likers.add(caller) || !likers.remove(caller);
                data.addProperty("err_code", 0);
                data.addProperty("islike", likes ? 1 : 0);
                break;
            }
            case "comment/delete": {
                // the comment ("comment_id") taken off by its writer or by the video's author; "status" 1 tells it went
                signedInAsPid(in);
                for (JsonObject comment : videoComments) {
                    if (comment.get("id").getAsString().equals(in.get("comment_id"))
                            && (comment.get("user_id").getAsInt() == caller || video(comment.get("video_id").getAsString()).get("kugou_id").getAsInt() == caller)) {
                        videoComments.remove(comment);
                        data.addProperty("status", 1);
                        return data;
                    }
                }
                throw new Refusal(1170002, "");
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
                followedAt.put(caller + ">" + number(in.get("userId")), now() / 1000);
                break;
            }
            case "focus/isFollow":
                // whether the caller follows the user
                data.addProperty("isFollow", following.getOrDefault(caller, Set.of()).contains(number(in.get("userId"))) ? 1 : 0);
                break;
            case "user/getLoginUserInfo": {
                // the signed-in caller's details: its name and picture as its short-video profile sets them, sex, city, counts
                signedInAsPid(in);
                JsonObject user = usersById.get(caller);
                JsonObject profile = shortVideoProfiles.getOrDefault(String.valueOf(caller), new JsonObject());
                data.addProperty("userId", caller);
                data.addProperty("kugouId", caller);
                data.add("nickName", profile.has("nickName") ? profile.get("nickName") : user.get("nickname"));
                data.add("userName", data.get("nickName"));
                data.add("userLogo", profile.has("userLogo") ? profile.get("userLogo") : user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
                data.add("userLogoM", data.get("userLogo"));
                data.addProperty("sex", profile.has("sex") ? profile.get("sex").getAsInt() : 0);
                data.addProperty("location", profile.has("location") ? profile.get("location").getAsString() : "");
                data.addProperty("followCount", following.getOrDefault(caller, Set.of()).size());
                data.addProperty("fansCount", followersOf(caller).size());
                break;
            }
            case "user/getExtUserInfo": {
                // the signed-in caller's videos (published ones and all) and pictures, counted
                signedInAsPid(in);
                List<JsonObject> theirs = videosOf(caller);
                data.addProperty("albumCount", theirs.stream().filter(video -> video.get("status").getAsInt() == 1).count());
                data.addProperty("opusCount", theirs.size());
                data.addProperty("imgCount", photos.stream().filter(photo -> photo.get("owner").getAsString().equals(String.valueOf(caller))).count());
                break;
            }
            case "user/home": {
                // the user's page ("kugouId") as the caller sees it: name, picture, counts, whether the caller follows them
                int owner = number(in.get("kugouId"));
                JsonObject user = usersById.get(owner);
                if (user == null) {
                    throw new Refusal(NOT_FOUND, "no such user");
                }
                data.addProperty("user_id", owner);
                data.addProperty("kugou_id", owner);
                data.add("nick_name", user.get("nickname"));
                data.add("img", user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
                data.add("sign", user.has("signature") ? user.get("signature") : new JsonPrimitive(""));
                // sex as its word (codes 0 保密, 1 男, 2 女) and city, as the user set them in their short-video profile
                JsonObject profile = shortVideoProfiles.getOrDefault(String.valueOf(owner), new JsonObject());
                data.addProperty("sex", profile.has("sex") ? new String[] {"保密", "男", "女"}[profile.get("sex").getAsInt()] : "");
                data.addProperty("location", profile.has("location") ? profile.get("location").getAsString() : "");
                data.addProperty("fans", String.valueOf(followersOf(owner).size()));
                data.addProperty("follows", String.valueOf(following.getOrDefault(owner, Set.of()).size()));
                data.addProperty("opus", String.valueOf(videosOf(owner).size()));
                data.addProperty("likes", String.valueOf(likesOn(owner).size()));
                data.addProperty("favorite", String.valueOf(likedBy(owner).size()));
                data.addProperty("comments", String.valueOf(commentsOn(owner).size()));
                data.addProperty("focus_status", following.getOrDefault(caller, Set.of()).contains(owner) ? 1 : 0);
                break;
            }
            case "user/shortvideo": {
                // the user's videos, newest first, a page of them
                List<JsonObject> theirs = videosOf(number(in.get("kugouId")));
                Collections.reverse(theirs);
                page(toArray(shownVideos(theirs, caller)), in, data);
                break;
            }
            case "user/favorite/shortvideo":
                // the videos the user liked, the latest like first
                page(toArray(shownVideos(likedBy(number(in.get("kugouId"))), caller)), in, data);
                break;
            case "user/status-fans":
            case "user/status-follows": {
                // the user's followers or the users it follows, the latest first, each with whether the caller follows them
                int owner = number(in.get("kugouId"));
                List<Integer> people = new ArrayList<>(call.endsWith("fans") ? followersOf(owner) : following.getOrDefault(owner, Set.of()));
                Collections.reverse(people);
                JsonArray list = new JsonArray();
                for (int id : people) {
                    JsonObject shownUser = listed(id, caller);
                    shownUser.addProperty("time", call.endsWith("fans") ? since(id, owner) : since(owner, id));
                    list.add(shownUser);
                }
                page(list, in, data);
                data.addProperty("count", people.size());
                break;
            }
            case "user/follows/group": {
                // the users the caller follows, grouped under the first letter of their names ("#" for others), with their count
                Map<String, JsonArray> groups = new java.util.TreeMap<>();
                for (int id : following.getOrDefault(number(in.get("kugouId")), Set.of())) {
                    JsonObject shownUser = listed(id, caller);
                    String initial = shownUser.get("nick_name").getAsString().isEmpty() ? "#" : shownUser.get("nick_name").getAsString().substring(0, 1).toUpperCase();
                    String letter = initial.matches("[A-Z]") ? initial : "#";
                    shownUser.addProperty("letter", letter);
                    groups.computeIfAbsent(letter, k -> new JsonArray()).add(shownUser);
                }
                JsonArray list = new JsonArray();
                groups.forEach((letter, users) -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("title", letter);
                    group.add("focusUsers", users);
                    list.add(group);
                });
                data.addProperty("count", following.getOrDefault(number(in.get("kugouId")), Set.of()).size());
                data.add("list", list);
                break;
            }
            case "user/shortvideo/likes": {
                // the likes the user's videos got, the latest first: who, when, which video
                JsonArray list = new JsonArray();
                for (JsonObject like : likesOn(number(in.get("kugouId")))) {
                    list.add(like);
                }
                page(list, in, data);
                break;
            }
            case "user/shortvideo/comments":
            case "msg/comment/list": {
                // the comments others wrote on the user's videos, the latest first ("all": count and list)
                List<JsonObject> onTheirs = commentsOn(number(in.get("kugouId")));
                JsonObject all = new JsonObject();
                page(toArray(onTheirs), in, all);
                all.addProperty("count", onTheirs.size());
                data.addProperty("status", 1);
                JsonObject wrapped = new JsonObject();
                wrapped.add("all", all);
                data.add("data", wrapped);
                readUpTo.put(number(in.get("kugouId")) + ":2", now() / 1000);
                break;
            }
            case "msg/atme/list": {
                // the comments that name the caller, the latest first
                JsonArray list = new JsonArray();
                for (JsonObject mention : mentionsOf(caller)) {
                    list.add(mention);
                }
                page(list, in, data);
                break;
            }
            case "msg/zhushou/list": {
                // the official notices, newest first
                List<JsonObject> newest = new ArrayList<>(notices);
                Collections.reverse(newest);
                page(toArray(newest), in, data);
                break;
            }
            case "msg/costar/list": {
                // the videos others made as co-stars of the caller's, the newest first
                List<JsonObject> costars = new ArrayList<>();
                for (JsonObject video : newestFirst(videos)) {
                    if (video.has("costar_of") && video(video.get("costar_of").getAsString()).get("kugou_id").getAsInt() == caller) {
                        costars.add(shown(video, caller));
                    }
                }
                page(toArray(costars), in, data);
                break;
            }
            case "msg/read":
                // the caller has read this kind of message up to now
                readUpTo.put(caller + ":" + number(in.get("msg_type")), now() / 1000);
                break;
            case "msg/pull": {
                // the caller's unread messages by kind: likes, comments, follows, notices and mentions since it last read them
                data.add("likes", unread(caller, 1, likesOn(caller), "nick_name", "title"));
                data.add("comments", unread(caller, 2, commentsOn(caller), "user_name", "content"));
                List<JsonObject> fans = new ArrayList<>();
                for (int fan : followersOf(caller)) {
                    JsonObject shownUser = listed(fan, caller);
                    shownUser.addProperty("time", since(fan, caller));
                    fans.add(0, shownUser);
                }
                data.add("focus", unread(caller, 3, fans, "nick_name", "sign"));
                List<JsonObject> newest = new ArrayList<>(notices);
                Collections.reverse(newest);
                data.add("zhushou", unread(caller, 5, newest, "title", "content"));
                data.add("atme", unread(caller, 8, mentionsOf(caller), "nick_name", "content"));
                break;
            }
            case "ad/event": {
                // kept for the ad side (an outside service here: nothing answers back)
                JsonObject event = new JsonObject();
                event.addProperty("event_type", in.get("event_type"));
                event.addProperty("imei", in.get("imei"));
                event.addProperty("pid", caller);
                adEvents.add(event);
                break;
            }
            case "v2/index": {
                // the home page's sections: the banners, the video templates, the beat songs (each with its catalogue as
                // "cid") and the beat catalogues; a song's users are the videos made on it
                JsonArray beatSongs = new JsonArray();
                for (JsonObject beat : newestFirst(beats)) {
                    JsonObject entry = beat.deepCopy();
                    entry.add("cid", beat.get("catalog"));
                    beatSongs.add(entry);
                }
                JsonArray templateList = toArray(newestFirst(templates)).deepCopy();
                for (JsonArray section : List.of(beatSongs, templateList)) {
                    for (JsonElement beat : section) {
                        beat.getAsJsonObject().getAsJsonObject("conf").addProperty("users", videosOn(beat.getAsJsonObject().get("mixsongid").getAsString()));
                    }
                }
                data.add("banner", toArray(homeBanners));
                data.add("kadian", beatSongs);
                data.add("templatelist", templateList);
                data.add("catalogs", toArray(beatCatalogs));
                break;
            }
            case "kadian/tab":
                // the beat songs, newest first
                return toArray(newestFirst(beats));
            case "kadian/recommend/audios":
            case "kadian/recommend/general":
            case "kadian/catalog/audios":
            case "kadian/search": {
                // the beat songs (of the catalog "id"; whose song's or singer's name holds the "keyword"), newest first,
                // from "offset", "size" of them
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject beat : newestFirst(beats)) {
                    JsonObject audio = beat.getAsJsonObject("audio");
                    String named = audio.get("audio_name").getAsString() + "\n" + audio.get("author_name").getAsString();
                    if (call.endsWith("search") ? named.toLowerCase().contains(String.valueOf(in.get("keyword")).toLowerCase())
                            : !call.endsWith("catalog/audios") || beat.get("catalog").getAsString().equals(in.get("id"))) {
                        chosen.add(beat);
                    }
                }
                int size = Math.max(1, number(in.getOrDefault("size", "20")));
                int from = Math.min(chosen.size(), number(in.get("offset")));
                data.addProperty("count", chosen.size());
                data.addProperty("hasNext", chosen.size() > from + size);
                data.add("list", toArray(chosen.subList(from, Math.min(chosen.size(), from + size))));
                break;
            }
            case "audio/record/play":
            case "kadian/record/play": {
                // where a song (by "audio_id", else "hash") plays from, for recording on it: the whole song, no part of it
                // and no replacement; for a beat song or a template's song, with its beat. 1170002: no such song
                boolean beat = call.startsWith("kadian");
                List<JsonObject> all = new ArrayList<>(beat ? beats : songs);
                all.addAll(beat ? templates : List.of());
                for (JsonObject item : all) {
                    JsonObject song = beat ? item.getAsJsonObject("audio") : item;
                    if (song.get("audio_id").getAsString().equals(in.get("audio_id")) || song.get("hash").getAsString().equals(in.get("hash"))) {
                        data.add(beat ? "kadian" : "info", item);
                        data.addProperty(beat ? "can_use" : "is_part", beat);
                        data.addProperty("is_replace", false);
                        data.add("play", playOf(song));
                        return data;
                    }
                }
                throw new Refusal(1170002, "");
            }
            case "beatTemplate/tabList":
                // the video templates, newest first
                return toArray(newestFirst(templates));
            case "conf/video/costar/entry":
                // co-starring is open to the app's registered users
                data.addProperty("enable", usersById.containsKey(number(in.get("kugouId"))) ? 1 : 0);
                break;
            case "audio/segements": {
                // the beat song's (by "hash") parts of up to 15 s from its start to its last beat, cut where its published
                // climax starts, the part from there its climax
                JsonArray parts = new JsonArray();
                for (JsonObject beat : beats) {
                    JsonObject audio = beat.getAsJsonObject("audio");
                    if (audio.get("hash").getAsString().equals(in.get("hash"))) {
                        int end = seconds(audio) * 1000;
                        int climax = beat.get("climax").getAsInt();
                        for (int start = 0, next; start < end; start = next) {
                            next = climax > start && climax < start + 15000 ? climax : Math.min(end, start + 15000);
                            JsonObject part = new JsonObject();
                            part.addProperty("sid", parts.size() + 1);
                            part.addProperty("start", start);
                            part.addProperty("end", next);
                            part.addProperty("is_climax", start == climax ? 1 : 0);
                            part.addProperty("is_hot", 0);
                            // the videos made on the part: the stored videos name no part of their song
                            part.addProperty("opus", 0);
                            parts.add(part);
                        }
                    }
                }
                return parts;
            }
            case "kadian/catalogs":
                return toArray(beatCatalogs);
            case "kadian/device/check": {
                // beat videos need Android 5 or later
                String version = String.valueOf(in.get("os_version")).replaceAll("^(\\d*).*$", "$1");
                data.addProperty("enable", !version.isEmpty() && Integer.parseInt(version) >= 5);
                break;
            }
            case "conf/dynamic-resource": {
                // the resource packages operators published, by name
                resources.forEach(data::add);
                break;
            }
            case "video/audio-collection": {
                // the song ("audio_id") with how many used it, and its videos: the most liked first (sort 0) or the newest
                JsonObject song = find(songs, "audio_id", number(in.get("audio_id"))).deepCopy();
                List<JsonObject> onSong = new ArrayList<>();
                for (JsonObject video : videos) {
                    if (video.get("audio_id").getAsString().equals(song.get("audio_id").getAsString())) {
                        onSong.add(0, shown(video, caller));
                    }
                }
                if ("0".equals(in.get("sort"))) {
                    onSong.sort((a, b) -> b.get("likes").getAsInt() - a.get("likes").getAsInt());
                }
                song.addProperty("use_users", onSong.size());
                song.addProperty("videos", onSong.size());
                song.addProperty("audio_type", 1);
                data.add("audio", song);
                JsonObject list = new JsonObject();
                page(toArray(onSong), in, list);
                data.add("videos", list);
                break;
            }
            case "video/get-costar": {
                // what a co-star records with: the video ("video_id") and its co-stars, oldest first, and its song
                JsonObject parent = video(in.get("video_id"));
                JsonArray together = new JsonArray();
                for (JsonObject video : videos) {
                    if (video == parent || video.has("costar_of") && video.get("costar_of").equals(parent.get("id"))) {
                        JsonObject part = new JsonObject();
                        String[][] fields = {{"video_id", "id"}, {"link", "link"}, {"filename", "link"}, {"cover", "gif_cover"}, {"kugou_id", "kugou_id"}, {"nick_name", "nick_name"}};
                        for (String[] field : fields) {
                            part.add(field[0], video.get(field[1]));
                        }
                        // the show's creator's video (1), or a co-star's (0)
                        part.addProperty("video_type", video == parent ? 1 : 0);
                        part.addProperty("video_index", together.size() + 1);
                        together.add(part);
                    }
                }
                data.add("videos", together);
                for (JsonObject song : songs) {
                    if (song.get("audio_id").getAsString().equals(parent.get("audio_id").getAsString())) {
                        data.add("audio", song);
                    }
                }
                data.addProperty("record_sound", 0);
                data.addProperty("replace_flag", 0);
                break;
            }
            case "video/with-costar": {
                // the video ("video_id") and those made as its co-stars, the newest first
                JsonObject parent = video(in.get("video_id"));
                List<JsonObject> together = new ArrayList<>();
                together.add(shown(parent, caller));
                for (JsonObject video : newestFirst(videos)) {
                    if (video.has("costar_of") && video.get("costar_of").equals(parent.get("id"))) {
                        together.add(shown(video, caller));
                    }
                }
                page(toArray(together), in, data);
                break;
            }
            case "luckdraw/do": {
                // the caller draws the next prize not drawn yet (one each); "bind_mobile": whether its account has a phone
                signedInAsPid(in);
                JsonObject won = null;
                for (JsonObject prize : prizes) {
                    if (prize.has("drawn_by") && prize.get("drawn_by").getAsInt() == caller) {
                        throw new Refusal(ALREADY_DONE, "已经抽过了");
                    }
                    won = won == null && !prize.has("drawn_by") ? prize : won;
                }
                data.addProperty("success", won != null);
                data.addProperty("bind_mobile", usersByPhone.values().stream().anyMatch(user -> user.get("user_id").getAsInt() == caller));
                if (won == null) {
                    data.addProperty("reson", "奖品已抽完");
                } else {
                    won.addProperty("drawn_by", caller);
                    data.add("prize", won.get("prize"));
                    data.add("prize_id", won.get("prize_id"));
                    data.add("award_id", won.get("prize_id"));
                    data.add("vip_code", won.get("vip_code"));
                }
                break;
            }
            case "luckdraw/do_award":
                // the caller takes (cancel 0) or gives up its drawn prize
                signedInAsPid(in);
                for (JsonObject prize : prizes) {
                    if (prize.get("prize_id").getAsString().equals(in.get("award_id")) && prize.has("drawn_by") && prize.get("drawn_by").getAsInt() == caller) {
                        prize.addProperty("award", "1".equals(in.get("cancel")) ? "given up" : "taken");
                    }
                }
                break;
            case "user/recommend": {
                // the users the caller does not follow yet, the newest first, a page of them
                Set<Integer> followed = following.getOrDefault(number(in.get("pid")), new LinkedHashSet<>());
                JsonArray list = new JsonArray();
                List<JsonObject> newestFirst = new ArrayList<>(usersById.values());
                newestFirst.sort((a, b) -> b.get("user_id").getAsInt() - a.get("user_id").getAsInt());
                for (JsonObject user : newestFirst) {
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
            case "topic/list/page": {
                // the topics with their videos (newest first), the most taken part in first, a page of them
                List<JsonObject> listed = new ArrayList<>();
                for (JsonObject topic : topics.values()) {
                    JsonObject entry = topic.deepCopy();
                    JsonArray onTopic = new JsonArray();
                    for (JsonObject video : newestFirst(videos)) {
                        if (video.get("topic_id").getAsString().equals(topic.get("id").getAsString())) {
                            onTopic.add(shown(video, caller));
                        }
                    }
                    entry.addProperty("participants", onTopic.size());
                    entry.add("videos", onTopic);
                    listed.add(entry);
                }
                listed.sort((a, b) -> b.get("participants").getAsInt() - a.get("participants").getAsInt());
                page(toArray(listed), in, data);
                break;
            }
            case "topic/is-allow-create":
                // users the server knows may create topics
                data.addProperty("allow_create", usersById.containsKey(number(in.get("pid"))));
                break;
            case "topic/detail": {
                // the topic with the first page of its videos, newest first; 1170007: no such topic
                if (!topics.containsKey(String.valueOf(in.get("id")))) {
                    throw new Refusal(1170007, "no such topic");
                }
                data = topics.get(in.get("id")).deepCopy();
                List<JsonObject> onTopic = new ArrayList<>();
                for (JsonObject video : videos) {
                    if (video.get("topic_id").getAsString().equals(in.get("id"))) {
                        onTopic.add(0, shown(video, caller));
                    }
                }
                JsonObject firstPage = new JsonObject();
                page(toArray(onTopic), new HashMap<>(), firstPage);
                data.add("videos", firstPage);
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

    /** How many videos were made on the song (by its id). */
    int videosOn(String song) {
        int made = 0;
        for (JsonObject video : videos) {
            made += video.get("audio_id").getAsString().equals(song) ? 1 : 0;
        }
        return made;
    }

    /** The user's published videos, oldest first. */
    List<JsonObject> videosOf(int user) {
        List<JsonObject> theirs = new ArrayList<>();
        for (JsonObject video : videos) {
            if (video.get("kugou_id").getAsInt() == user) {
                theirs.add(video);
            }
        }
        return theirs;
    }

    /** The videos the user liked, the latest like first. */
    List<JsonObject> likedBy(int user) {
        List<JsonObject> liked = new ArrayList<>();
        for (JsonObject video : videos) {
            if (videoLikers.getOrDefault(video.get("id").getAsString(), Map.of()).containsKey(user)) {
                liked.add(video);
            }
        }
        liked.sort((a, b) -> Long.compare(videoLikers.get(b.get("id").getAsString()).get(user), videoLikers.get(a.get("id").getAsString()).get(user)));
        return liked;
    }

    /** The likes others gave the user's videos, the latest first: the liker, when (seconds), the video. */
    List<JsonObject> likesOn(int user) {
        List<JsonObject> likes = new ArrayList<>();
        for (JsonObject video : videosOf(user)) {
            videoLikers.getOrDefault(video.get("id").getAsString(), Map.of()).forEach((liker, at) -> {
                JsonObject like = listed(liker, user);
                like.addProperty("time", at / 1000);
                like.add("video_id", video.get("id"));
                like.add("title", video.get("title"));
                like.add("cover", video.get("gif_cover"));
                likes.add(like);
            });
        }
        likes.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return likes;
    }

    /** The comments others wrote on the user's videos, the latest first, each with its video's cover. */
    List<JsonObject> commentsOn(int user) {
        List<JsonObject> on = new ArrayList<>();
        for (JsonObject video : videosOf(user)) {
            for (JsonObject comment : videoComments) {
                if (comment.get("video_id").equals(video.get("id")) && comment.get("user_id").getAsInt() != user) {
                    JsonObject shownComment = comment.deepCopy();
                    shownComment.add("video_cover", video.get("gif_cover"));
                    on.add(shownComment);
                }
            }
        }
        on.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return on;
    }

    /** The comments that name the user (with "@"), the latest first, as mentions. */
    List<JsonObject> mentionsOf(int user) {
        List<JsonObject> mentions = new ArrayList<>();
        for (JsonObject comment : videoComments) {
            for (JsonElement named : comment.getAsJsonArray("at")) {
                if (named.getAsJsonObject().get("kugou_id").getAsInt() == user) {
                    JsonObject mention = new JsonObject();
                    mention.add("msg_id", comment.get("id"));
                    mention.add("comment_id", comment.get("id"));
                    mention.add("kugouId", comment.get("user_id"));
                    mention.add("nick_name", comment.get("user_name"));
                    mention.add("img", comment.get("user_pic"));
                    mention.add("content", comment.get("content"));
                    mention.add("time", comment.get("time"));
                    mention.add("video_id", comment.get("video_id"));
                    JsonObject video = find(videos, comment.get("video_id").getAsString());
                    mention.add("title", video == null ? new JsonPrimitive("") : video.get("title"));
                    mention.add("video_cover", video == null ? new JsonPrimitive("") : video.get("gif_cover"));
                    mentions.add(0, mention);
                }
            }
        }
        return mentions;
    }

    static String md5Of(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> newest = new ArrayList<>(items);
        Collections.reverse(newest);
        return newest;
    }

    static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The user's followers, in the order they followed. */
    List<Integer> followersOf(int user) {
        List<Integer> fans = new ArrayList<>();
        following.forEach((follower, followed) -> {
            if (followed.contains(user)) {
                fans.add(follower);
            }
        });
        fans.sort((a, b) -> Long.compare(since(a, user), since(b, user)));
        return fans;
    }

    /** When the follow began (seconds); a follow made outside this area counts from now. */
    long since(int follower, int followed) {
        return followedAt.getOrDefault(follower + ">" + followed, now() / 1000);
    }

    /** The user as the lists show them, with whether the viewer follows them. */
    JsonObject listed(int id, int viewer) {
        JsonObject user = usersById.get(id);
        JsonObject shownUser = new JsonObject();
        shownUser.addProperty("user_id", id);
        shownUser.addProperty("kugou_id", id);
        shownUser.add("nick_name", user == null ? new JsonPrimitive("") : user.get("nickname"));
        shownUser.add("img", user != null && user.has("avatar") ? user.get("avatar") : new JsonPrimitive(""));
        shownUser.add("sign", user != null && user.has("signature") ? user.get("signature") : new JsonPrimitive(""));
        shownUser.addProperty("isFollow", following.getOrDefault(viewer, Set.of()).contains(id) ? 1 : 0);
        return shownUser;
    }

    /** The messages of a kind the user has not read (newer than its last read), counted, with the newest few's names and texts. */
    JsonObject unread(int user, int kind, List<JsonObject> newestFirst, String name, String text) {
        long read = readUpTo.getOrDefault(user + ":" + kind, 0L);
        JsonObject messages = new JsonObject();
        JsonArray items = new JsonArray();
        long latest = 0;
        for (JsonObject message : newestFirst) {
            long at = message.has("time") ? message.get("time").getAsLong() : message.get("create_time").getAsLong();
            if (at > read) {
                latest = Math.max(latest, at);
                if (items.size() < 5) {
                    JsonObject item = new JsonObject();
                    item.addProperty("msg_id", at);
                    item.add("nick_name", message.get(name));
                    item.add("content", message.get(text));
                    item.addProperty("title", "");
                    item.addProperty("type", kind);
                    items.add(item);
                }
                messages.addProperty("count", messages.has("count") ? messages.get("count").getAsInt() + 1 : 1);
            }
        }
        messages.addProperty("latest_time", latest);
        messages.add("items", items);
        return messages;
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

    /** Where the song plays from: its file, whole. */
    static JsonObject playOf(JsonObject song) {
        JsonObject play = new JsonObject();
        JsonArray urls = new JsonArray();
        urls.add(song.get("filename"));
        play.add("url", urls);
        play.addProperty("timeLength", seconds(song));
        play.addProperty("status", 1);
        return play;
    }

    /** The song's length in seconds, from its "duration" ("03:20"). */
    static int seconds(JsonObject song) {
        String[] length = song.get("duration").getAsString().split(":");
        return Integer.parseInt(length[0]) * 60 + Integer.parseInt(length[1]);
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}

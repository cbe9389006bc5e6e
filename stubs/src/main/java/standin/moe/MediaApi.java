/* Part of moe's API stand-in (see MoeApiServer): the montages (below /mfx-shortvideo/ and /shortvideo/chuanchuan/): montage ids, the montages users publish, and their clips answered back as the song's materials and as the author's own;
 * the encoding mode operators set for each device model (conf/video/encode-mode); the voice clips users upload in
 * parts (upload/upload_audio_get_server, upload/upload_audio_upload), kept under their hash and served back under
 * /files/; the stats events the app posts (/v2/post, kept for the staff); and the image host's default avatar (a
 * plain placeholder picture), served under /files/ by the name the app gives it. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Multipart;

public class MediaApi extends Area {
    /** The size of a voice clip's parts (the app's own default). */
    static final int PART_SIZE = 2 * 1024 * 1024;

    /** The encoding mode (2 hardware, 1 software) operators set for each device model. */
    private final Map<String, Integer> encodeModes = new ConcurrentHashMap<>();
    /** The voice uploads under way, by their token: the file's hash ("hash") and the parts received, by number. */
    private final Map<String, String> uploadHashes = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, byte[]>> uploadParts = new ConcurrentHashMap<>();
    /** The stats events the app posted, oldest first: the record's "configid" and "time" with its fields. */
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();

    MediaApi(MoeApiServer server) {
        super(server);
        // the image host's default avatar, which the app names (AppConstants.defaultAvatarUrl)
        try (InputStream picture = MediaApi.class.getResourceAsStream("default_avatar.png")) {
            files.put("631bc20dbe260fd152afb5bab1fce96a.png", picture.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the encoding mode the encode-mode config gives devices of this model (2: hardware encoding). */
    public void setEncodeMode(String model, int mode) {
        encodeModes.put(model, mode);
    }

    /** The stats events the app posted, oldest first. */
    public List<JsonObject> events() {
        return events;
    }

    @Override
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/v2/post")) {
            // the record's "configid" and "time" (the query) with its fields (the body)
            JsonObject event = new JsonObject();
            params(ex, body).forEach(event::addProperty);
            events.add(event);
            send(ex, 200, "{}");
            return true;
        }
        return super.serve(ex, path, body);
    }

    @Override
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal {
        JsonObject data = new JsonObject();
        switch (call) {
            case "upload/upload_audio_get_server": {
                // where the caller's voice clip stands: stored already (is_finish 1), or the part to go on from, the
                // parts' size and the upload's token
                signedIn(caller);
                Map<String, String> form = form(ex, body);
                String hash = form.get("hash");
                if (files.containsKey(hash)) {
                    data.addProperty("is_finish", 1);
                    break;
                }
                String token = null;
                for (Map.Entry<String, String> upload : uploadHashes.entrySet()) {
                    token = upload.getValue().equals(hash) ? upload.getKey() : token;
                }
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    uploadHashes.put(token, hash);
                    uploadParts.put(token, new ConcurrentSkipListMap<>());
                }
                int next = 0;
                while (uploadParts.get(token).containsKey(next)) {
                    next++;
                }
                data.addProperty("is_finish", 0);
                data.addProperty("chunk", next);
                data.addProperty("part_size", PART_SIZE);
                data.addProperty("upload_token", token);
                break;
            }
            case "upload/upload_audio_upload": {
                // one part of the clip; with the last one in, the clip is kept under its hash if its bytes match it
                signedIn(caller);
                Map<String, String> form = form(ex, body);
                String token = form.get("upload_token");
                if (!uploadHashes.containsKey(token)) {
                    throw new Refusal(NOT_FOUND, "上传已失效，请重新上传");
                }
                Map<Integer, byte[]> received = uploadParts.get(token);
                received.put(number(form.get("chunk")), Multipart.filePart(body, ex.getRequestHeaders().getFirst("Content-Type")));
                data.addProperty("process", 0);
                if (received.size() == number(form.get("chunks"))) {
                    ByteArrayOutputStream clip = new ByteArrayOutputStream();
                    received.values().forEach(clip::writeBytes);
                    String hash = uploadHashes.remove(token);
                    uploadParts.remove(token);
                    if (!md5(clip.toByteArray()).equals(hash)) {
                        throw new Refusal(NOT_FOUND, "文件校验失败，请重新上传");
                    }
                    files.put(hash, clip.toByteArray());
                    data.addProperty("md5", hash);
                    data.addProperty("process", 1);
                }
                break;
            }
            default:
                return null;
        }
        return data;
    }

    /** The text fields of a form body, url-encoded or multipart (the file part aside). */
    private static Map<String, String> form(HttpExchange ex, byte[] body) {
        Map<String, String> form = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type.contains("boundary=")) {
            for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int end = part.indexOf("\r\n\r\n");
                if (end > 0 && part.indexOf("name=\"") < end && !part.substring(0, end).contains("filename=")) {
                    String name = part.substring(part.indexOf("name=\"") + 6, part.indexOf('"', part.indexOf("name=\"") + 6));
                    String value = part.substring(end + 4, part.length() - 2);
                    form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal {
        JsonObject data = new JsonObject();
        switch (call) {
            case "conf/video/encode-mode":
                // the mode operators set for the caller's model ("model"); none set: an empty config (the app's own defaults)
                if (encodeModes.containsKey(in.get("model"))) {
                    data.addProperty("encodeMode", encodeModes.get(in.get("model")));
                }
                break;
            case "lv/id":
                // a new montage's id
                return new JsonPrimitive(ids.incrementAndGet());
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
                return null;
        }
        return data;
    }
}

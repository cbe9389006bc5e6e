/* Part of moe's API stand-in (see MoeApiServer): the short-video app's own account service (get_bind, get_user_info, check_update: reply "status", "data") and its settings side (below /mfx-shortvideo/ and /mfx/, reply "code", "data"): the search of topics and users, the profile and album a signed-in user edits, the version check, and the feedback, appeals and reports users send (kept for the staff). */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FanxingApi extends Area {
    FanxingApi(MoeApiServer server) {
        super(server);
    }

    @Override
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/get_bind") || path.equals("/get_user_info") || path.equals("/check_update")) {
            fanxingAccount(ex, path.substring(1), params(ex, body));
            return true;
        }
        return super.serve(ex, path, body);
    }

    @Override
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal {
        JsonObject data = new JsonObject();
        switch (call) {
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
                signedInAsPid(in);
                JsonObject profile = shortVideoProfiles.computeIfAbsent(in.get("pid"), k -> new JsonObject());
                for (String field : new String[] {"nickName", "userLogo", "sex", "location"}) {
                    if (in.containsKey(field)) {
                        profile.addProperty(field, in.get(field));
                    }
                }
                break;
            }
            case "photo/addPhoto": {
                // a picture the caller uploaded, put in its album
                signedInAsPid(in);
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
            default:
                return null;
        }
        return data;
    }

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
}

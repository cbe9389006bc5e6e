/* Part of moe's API stand-in (see MoeApiServer): the short-video app's viewing side (below /mfx-shortvideo/, reply "code", "data"): the users recommended to follow and the topics users create and edit. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ShortVideoApi extends Area {
    ShortVideoApi(MoeApiServer server) {
        super(server);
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

/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): the topics posts name ("#name#" in their text): hot topics by post count and topic search. */
package standin.moe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeApi extends Area {
    HomeApi(MoeApiServer server) {
        super(server);
    }

    @Override
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal {
        JsonElement data;
        switch (call) {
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
            default:
                return null;
        }
        return data;
    }
}

/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): private messages: the chats users send each other, oldest first, their inboxes (with unread counts; strangers apart), read and deleted from one side only. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class MessageApi extends Area {
    MessageApi(MoeApiServer server) {
        super(server);
    }

    @Override
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal {
        JsonElement data;
        switch (call) {
            case "message/private_message": {
                // a private message to the user the path names; the answer is its id
                JsonObject message = new JsonObject();
                message.addProperty("m_id", ids.incrementAndGet());
                message.addProperty("sender_id", signedIn(caller));
                message.addProperty("user_id", usersById.get(number(parts[2])).get("user_id").getAsInt());
                message.addProperty("content", in.get("content"));
                message.addProperty("create_time", System.currentTimeMillis() / 1000);
                message.addProperty("read", 0);
                message.add("gone_for", new JsonArray());
                chats.add(message);
                data = message.get("m_id");
                break;
            }
            case "message/private_message_list_v2": {
                // the chat with that user, oldest first; reading it reads the messages they sent the caller
                int friend = number(parts[2]);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject message : chat(signedIn(caller), friend)) {
                    if (message.get("sender_id").getAsInt() == friend) {
                        message.addProperty("read", 1);
                    }
                    JsonObject shown = message.deepCopy();
                    shown.add("send_user_info", shown(usersById.get(message.get("sender_id").getAsInt()), caller));
                    shown.add("user_info", shown(usersById.get(message.get("user_id").getAsInt()), caller));
                    found.add(shown);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("is_stranger", stranger(caller, friend) ? 1 : 0);
                answer.addProperty("oppo_is_stranger", stranger(friend, caller) ? 1 : 0);
                answer.add("msg_list", page(found, in));
                data = answer;
                break;
            }
            case "message/delete_message":
                // gone from the caller's side of the chat only
                find(chats, "m_id", number(in.get("msg_id"))).getAsJsonArray("gone_for").add(signedIn(caller));
                data = new JsonObject();
                break;
            case "message/delete_message_inbox":
                for (JsonObject message : chat(signedIn(caller), number(parts[2]))) {
                    message.getAsJsonArray("gone_for").add(caller);
                }
                data = new JsonObject();
                break;
            case "message/private_message_inbox": {
                // the caller's chats, newest first, with their last message and its unread count; is_stranger
                // 1 keeps those with users the caller doesn't follow, 0 the others
                Map<Integer, JsonObject> byFriend = new LinkedHashMap<>();
                for (JsonObject message : chats) {
                    int friend = message.get("sender_id").getAsInt() == signedIn(caller) ? message.get("user_id").getAsInt() : message.get("sender_id").getAsInt();
                    if (!chat(caller, friend).contains(message) || in.containsKey("is_stranger") && stranger(caller, friend) != "1".equals(in.get("is_stranger"))) {
                        continue;
                    }
                    JsonObject entry = byFriend.remove(friend);
                    int unread = entry == null ? 0 : entry.get("msg_cnt").getAsInt();
                    entry = new JsonObject();
                    entry.addProperty("friend_id", friend);
                    entry.add("friend_info", shown(usersById.get(friend), caller));
                    entry.add("content", message.get("content"));
                    entry.add("create_time", message.get("create_time"));
                    entry.addProperty("msg_cnt", unread + (message.get("sender_id").getAsInt() == friend && message.get("read").getAsInt() == 0 ? 1 : 0));
                    entry.addProperty("is_online", 0);
                    byFriend.put(friend, entry);
                }
                List<JsonObject> found = new ArrayList<>(byFriend.values());
                Collections.reverse(found);
                data = page(found, in);
                break;
            }
            case "message/private_message_read_all_stranger":
                for (JsonObject message : chats) {
                    if (message.get("user_id").getAsInt() == signedIn(caller) && stranger(caller, message.get("sender_id").getAsInt())) {
                        message.addProperty("read", 1);
                    }
                }
                data = new JsonObject();
                break;
            default:
                return null;
        }
        return data;
    }

    /** The messages between the two users that the first hasn't deleted, oldest first. */
    private List<JsonObject> chat(int of, int with) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : chats) {
            int from = message.get("sender_id").getAsInt();
            int to = message.get("user_id").getAsInt();
            if ((from == of && to == with || from == with && to == of) && !message.getAsJsonArray("gone_for").contains(new JsonPrimitive(of))) {
                found.add(message);
            }
        }
        return found;
    }

    /** Whether the other user is a stranger to this one: one they don't follow. */
    private boolean stranger(int of, int other) {
        return !following.getOrDefault(of, new LinkedHashSet<>()).contains(other);
    }
}

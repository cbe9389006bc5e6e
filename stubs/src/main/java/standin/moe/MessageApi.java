/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): private messages: the chats users send each other, oldest first, their inboxes (with unread counts; strangers apart), read and deleted from one side only; the notices computed from what users did (replies, likes, mentions) and the ones operators send, with the unread counts of each kind. */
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageApi extends Area {
    /** The operators' messages (bulletins, system and circle notices), oldest first, each to a user or to all (0). */
    private final List<JsonObject> official = new CopyOnWriteArrayList<>();
    /** The notices each user has listed, by user/type: the ones read. */
    private final Map<String, Set<Integer>> read = new ConcurrentHashMap<>();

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
                message.addProperty("create_time", now() / 1000);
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
            case "message/message_list": {
                // the caller's notices of that type, newest first, after the one last_msg_id names; listing
                // the first page reads them all
                List<JsonObject> found = notices(signedIn(caller), in.get("msg_type"));
                int from = 0;
                for (int i = 0; i < found.size(); i++) {
                    from = found.get(i).get("m_id").getAsInt() == number(in.get("last_msg_id")) ? i + 1 : from;
                }
                if (number(in.get("last_msg_id")) == 0) {
                    Set<Integer> seen = read.computeIfAbsent(caller + "/" + in.get("msg_type"), k -> ConcurrentHashMap.newKeySet());
                    found.forEach(notice -> seen.add(notice.get("m_id").getAsInt()));
                }
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + Math.max(1, number(in.get("limit")))); i++) {
                    page.add(found.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.add("data_list", page);
                answer.addProperty("msg_count", found.size());
                data = answer;
                break;
            }
            case "message/message_indicator": {
                // what waits unread: notices of each type since the caller last listed them, private
                // messages (from strangers apart), and the bulletins beyond those the app has counted
                JsonObject answer = new JsonObject();
                for (String type : new String[]{"reply", "like", "at", "notice", "notice_sys", "notice_circle"}) {
                    int unread = 0;
                    for (JsonObject notice : notices(signedIn(caller), type)) {
                        unread += read.getOrDefault(caller + "/" + type, Set.of()).contains(notice.get("m_id").getAsInt()) ? 0 : 1;
                    }
                    answer.addProperty(type, unread);
                }
                answer.addProperty("notice_bulletin", Math.max(0, notices(caller, "notice_bulletin").size() - number(in.get("original_msg_cnt"))));
                int[] unread = new int[2];
                for (JsonObject message : chats) {
                    if (message.get("user_id").getAsInt() == caller && message.get("read").getAsInt() == 0 && chat(caller, message.get("sender_id").getAsInt()).contains(message)) {
                        unread[stranger(caller, message.get("sender_id").getAsInt()) ? 1 : 0]++;
                    }
                }
                answer.addProperty("private_msg", unread[0]);
                answer.addProperty("stranger_private_msg", unread[1]);
                answer.addProperty("day_task_reddot", 0);
                data = answer;
                break;
            }
            default:
                return null;
        }
        return data;
    }

    /** The user's notices of the type, newest first: replies to their posts, comments on their floors and plans, and
     * answers to their comments on plans ("reply"),
     * likes of their posts and floors ("like"), posts and floors that name them ("at": "@" and their name), and the
     * operators' messages to them or to everyone (the notice types). */
    private List<JsonObject> notices(int user, String type) {
        List<JsonObject> found = new ArrayList<>();
        String name = "@" + usersById.get(user).get("nickname").getAsString();
        for (JsonObject reply : replies) {
            JsonObject post = postOrNull(reply.get("post_id").getAsInt());
            if ("reply".equals(type) && reply.get("post_user_id").getAsInt() == user && reply.get("user_id").getAsInt() != user && post != null) {
                found.add(notice(reply.get("reply_id").getAsInt(), reply.get("user_id").getAsInt(), reply.get("create_time").getAsLong() * 1000, "reply_type", 1,
                        post, reply.get("content").getAsString(), null, reply));
            }
            if ("at".equals(type) && reply.get("user_id").getAsInt() != user && String.valueOf(reply.get("content")).contains(name)) {
                found.add(notice(reply.get("reply_id").getAsInt(), reply.get("user_id").getAsInt(), reply.get("create_time").getAsLong() * 1000, "at_type", 2,
                        post, reply.get("content").getAsString(), null, reply));
            }
        }
        for (JsonObject reply : server.me.planReplies) {
            JsonObject plan = orNull(server.me.trains, "train_id", reply.get("obj_id").getAsInt());
            if ("reply".equals(type) && plan != null && plan.get("user_id").getAsInt() == user && reply.get("user_id").getAsInt() != user) {
                found.add(aboutPlan(notice(reply.get("reply_id").getAsInt(), reply.get("user_id").getAsInt(), reply.get("create_time").getAsLong() * 1000, "reply_type", 3,
                        null, reply.get("content").getAsString(), null, reply), reply, plan));
            }
        }
        for (JsonObject comment : comments) {
            // a floor of a post (reply_type 2), else a comment on a plan (4)
            JsonObject reply = replyOrNull(comment.get("reply_id").getAsInt());
            JsonObject floor = reply != null ? reply : orNull(server.me.planReplies, "reply_id", comment.get("reply_id").getAsInt());
            int to = comment.has("to_user_id") ? comment.get("to_user_id").getAsInt() : floor == null ? 0 : floor.get("user_id").getAsInt();
            if ("reply".equals(type) && to == user && comment.get("from_user_id").getAsInt() != user && floor != null) {
                found.add(notice(comment.get("comment_id").getAsInt(), comment.get("from_user_id").getAsInt(), comment.get("timestamp").getAsLong() * 1000, "reply_type", reply != null ? 2 : 4,
                        reply != null ? postOrNull(reply.get("post_id").getAsInt()) : null, comment.get("content").getAsString(), floor.get("content").getAsString(), floor));
            }
        }
        for (JsonObject post : posts) {
            String text = post.get("title") + " " + post.get("content");
            if ("at".equals(type) && post.get("user_id").getAsInt() != user && text.contains(name)) {
                found.add(notice(post.get("post_id").getAsInt(), post.get("user_id").getAsInt(), post.get("create_time").getAsLong() * 1000, "at_type", 1,
                        post, post.get("title").getAsString(), null, null));
            }
        }
        if ("like".equals(type)) {
            for (Map.Entry<Integer, Map<Integer, Long>> liked : likers.entrySet()) {
                JsonObject post = postOrNull(liked.getKey());
                JsonObject reply = post == null ? replyOrNull(liked.getKey()) : null;
                JsonObject item = post != null ? post : reply;
                for (Map.Entry<Integer, Long> liker : liked.getValue().entrySet()) {
                    if (item != null && item.get("user_id").getAsInt() == user && liker.getKey() != user) {
                        found.add(notice(java.util.Objects.hash(liked.getKey(), liker.getKey()), liker.getKey(), liker.getValue(), "like_type", post != null ? 1 : 2,
                                post != null ? post : postOrNull(reply.get("post_id").getAsInt()), post != null ? post.get("title").getAsString() : reply.get("content").getAsString(), null, reply));
                    }
                }
            }
        }
        for (JsonObject notice : official) {
            if (notice.get("msg_type").getAsString().equals(type) && (notice.get("to").getAsInt() == 0 || notice.get("to").getAsInt() == user)) {
                found.add(notice);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("at_ms").getAsLong(), a.get("at_ms").getAsLong()));
        return found;
    }

    /** A notice from the sender, of that kind ("reply_type" and the like), about the post (and floor), with its words. */
    private JsonObject notice(int id, int sender, long atMs, String kindField, int kind, JsonObject post, String words, String replyWords, JsonObject reply) {
        JsonObject from = usersById.get(sender);
        JsonObject notice = new JsonObject();
        notice.addProperty("m_id", id);
        notice.addProperty("sender_id", String.valueOf(sender));
        notice.add("sender_nickname", from.get("nickname"));
        notice.add("sender_avatar", from.get("avatar"));
        notice.addProperty("create_time", atMs / 1000);
        notice.addProperty("at_ms", atMs);
        notice.addProperty(kindField, kind);
        JsonObject content = new JsonObject();
        content.addProperty("content", words);
        content.addProperty("reply_content", replyWords);
        if (post != null) {
            content.add("post_id", post.get("post_id"));
            content.add("post_title", post.get("title"));
            content.addProperty("click_type", 4);
        }
        if (reply != null) {
            content.add("reply_id", reply.get("reply_id"));
        }
        notice.add("content", content);
        return notice;
    }

    /** The notice of a comment on the plan, with the plan it opens (obj_type, obj_id) and its title as its page reads it. */
    private JsonObject aboutPlan(JsonObject notice, JsonObject reply, JsonObject plan) {
        JsonObject content = notice.getAsJsonObject("content");
        content.add("obj_type", reply.get("obj_type"));
        content.addProperty("obj_id", reply.get("obj_id").getAsString());
        content.addProperty("post_title", usersById.get(plan.get("user_id").getAsInt()).get("nickname").getAsString() + "的心动Pick");
        return notice;
    }

    private JsonObject postOrNull(int id) {
        return orNull(posts, "post_id", id);
    }

    private JsonObject replyOrNull(int id) {
        return orNull(replies, "reply_id", id);
    }

    /** The item whose field holds the id, or null. */
    private static JsonObject orNull(List<JsonObject> items, String field, int id) {
        try {
            return find(items, field, id);
        } catch (Refusal gone) {
            return null;
        }
    }

    /** As an operator: sends a message of that type ("notice_bulletin" official, "notice_sys" system, "notice_circle"
     * circle, "notice" the notification list) to the user, or to everyone when 0, with its title and words. */
    public void sendNotice(String type, long to, String title, String words) {
        JsonObject notice = new JsonObject();
        int id = ids.incrementAndGet();
        long now = now();
        notice.addProperty("m_id", id);
        notice.addProperty("msg_type", type);
        notice.addProperty("to", to);
        notice.addProperty("sender_id", "0");
        notice.addProperty("sender_nickname", "官方");
        notice.addProperty("create_time", now / 1000);
        notice.addProperty("at_ms", now);
        notice.addProperty("notice_type", 1);
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        content.addProperty("content", words);
        content.addProperty("click_type", 0);
        notice.add("content", content);
        official.add(notice);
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

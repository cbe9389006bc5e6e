/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): community: circles (opened by an application at once, followed, described by their founders), the posts, floors and comments users send, the likes they give, their favourite folders, and the post and user searches. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommunityApi extends Area {
    CommunityApi(MoeApiServer server) {
        super(server);
    }

    @Override
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal {
        JsonElement data;
        switch (call) {
            case "circle/create_block": {
                // no moderators review applications here: the circle opens at once, its id the application's
                JsonObject circle = new JsonObject();
                int id = ids.incrementAndGet();
                circle.addProperty("id", String.valueOf(id));
                circle.addProperty("title", in.get("name"));
                circle.addProperty("image", in.get("img_url"));
                circle.addProperty("description", in.get("description"));
                circle.addProperty("group_id", in.get("group_id"));
                circle.addProperty("user_id", signedIn(caller));
                circle.add("attend_users", new JsonArray());
                circles.put(id, circle);
                JsonObject answer = new JsonObject();
                answer.addProperty("apply_id", String.valueOf(id));
                data = answer;
                break;
            }
            case "circle/block_detail": {
                JsonObject circle = circleOf(in.get("block_id"));
                JsonObject shown = circle.deepCopy();
                JsonArray followers = (JsonArray) shown.remove("attend_users");
                shown.addProperty("attend_cnt", followers.size());
                shown.addProperty("is_attend", caller != null && followers.contains(new JsonPrimitive(caller)) ? 1 : 0);
                shown.addProperty("post_cnt", newestFirst(posts, "block_id", number(in.get("block_id")), caller).size());
                JsonArray top = new JsonArray();
                for (JsonElement follower : followers) {
                    top.add(shown(usersById.get(follower.getAsInt()), caller));
                }
                shown.add("top_attend_user", top);
                data = shown;
                break;
            }
            case "circle/modify_block": {
                JsonObject circle = circleOf(in.get("block_id"));
                if (circle.get("user_id").getAsInt() != signedIn(caller)) {
                    throw new Refusal(NOT_SIGNED_IN, "not your circle");
                }
                circle.addProperty("description", in.get("description"));
                data = new JsonObject();
                break;
            }
            case "circle/attend_block": {
                JsonArray followers = circleOf(in.get("block_id")).getAsJsonArray("attend_users");
                JsonPrimitive me = new JsonPrimitive(signedIn(caller));
                synchronized (followers) {
                    if ("1".equals(in.get("attend_status")) == followers.contains(me)) {
                        throw new Refusal(ALREADY_DONE, "already done");
                    }
                    if (!followers.remove(me)) {
                        followers.add(me);
                    }
                }
                data = new JsonObject();
                break;
            }
            case "circle/send_post":
                data = sendPost(usersById.get(signedIn(caller)), in);
                break;
            case "circle/list_block_post":
                data = page(newestFirst(posts, "block_id", number(in.get("block_id")), caller), in);
                break;
            case "circle/my_post":
                data = page(newestFirst(posts, "user_id", number(in.get("user_id")), caller), in);
                break;
            case "circle/list_video": {
                // the video posts whose video the viewer has not watched yet (watched_video: each session's hashes), newest first
                String watched = String.valueOf(new JsonParser().parse(in.get("watched_video")));
                JsonArray unseen = new JsonArray();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonArray videos = posts.get(i).getAsJsonArray("videos");
                    if (videos.size() > 0 && !watched.contains(videos.get(0).getAsJsonObject().get("hash").toString())) {
                        unseen.add(liked(posts.get(i), caller));
                    }
                }
                data = unseen;
                break;
            }
            case "search/block_post":
            case "search/user_info": {
                // the posts whose title or text holds the words, newest first, or the users whose name does
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : "search/block_post".equals(call) ? posts : new ArrayList<>(usersById.values())) {
                    String words = "search/block_post".equals(call) ? item.get("title").getAsString() + " " + item.get("content").getAsString()
                            : String.valueOf(item.get("nickname"));
                    if (words.contains(in.get("q"))) {
                        found.add(0, "search/block_post".equals(call) ? liked(item, caller) : shown(item, caller));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("hits", page(found, in));
                data = answer;
                break;
            }
            case "circle/post_detail": {
                JsonObject post = postOf(number(in.get("post_id")));
                JsonObject shown = liked(post, caller);
                JsonArray first = new JsonArray();
                if (number(in.get("is_reply")) == 1) {
                    first = replies(post.get("post_id").getAsInt(), 0, 0, 0, number(in.get("page_size")), caller);
                }
                shown.add("reply", first);
                shown.add("good_reply", new JsonArray());
                data = shown;
                break;
            }
            case "circle/list_reply":
                postOf(number(in.get("post_id")));
                // no operator picks good replies here, so that list is empty
                data = number(in.get("is_good")) != 0 ? new JsonArray() : replies(number(in.get("post_id")), number(in.get("level")),
                        number(in.get("order_type")), number(in.get("filter_user_id")), number(in.get("page_size")), caller);
                break;
            case "circle/reply_detail":
                data = liked(find(replies, "reply_id", number(in.get("reply_id"))), caller);
                break;
            case "circle/like_post":
            case "circle/like_reply": {
                int id = number(in.get("post_id") != null ? in.get("post_id") : in.get("reply_id"));
                find("circle/like_post".equals(call) ? posts : replies, "circle/like_post".equals(call) ? "post_id" : "reply_id", id);
                Map<Integer, Long> likedBy = likers.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
                if ("1".equals(in.get("like_status")) && likedBy.putIfAbsent(signedIn(caller), System.currentTimeMillis()) != null) {
                    throw new Refusal(ALREADY_DONE, "already liked");
                }
                if ("0".equals(in.get("like_status")) && likedBy.remove(signedIn(caller)) == null) {
                    throw new Refusal(NOT_FOUND, "not liked");
                }
                data = new JsonObject();
                break;
            }
            case "circle/liked_post":
            case "circle/replied_post": {
                // the posts the user liked, or the floors the user wrote, with their posts, newest first
                int of = number(in.get("user_id"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : "circle/liked_post".equals(call) ? posts : replies) {
                    Long likedAt = likers.getOrDefault(item.get("post_id").getAsInt(), new HashMap<>()).get(of);
                    JsonObject entry = new JsonObject();
                    if ("circle/liked_post".equals(call) && likedAt != null) {
                        entry.addProperty("create_time", likedAt / 1000);
                    } else if ("circle/replied_post".equals(call) && item.get("user_id").getAsInt() == of) {
                        entry.add("create_time", item.get("create_time"));
                        entry.add("reply_id", item.get("reply_id"));
                        entry.add("reply_content", item.get("content"));
                    } else {
                        continue;
                    }
                    entry.add("post", liked(postOf(item.get("post_id").getAsInt()), caller));
                    found.add(0, entry);
                }
                found.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
                data = page(found, in);
                break;
            }
            case "circle/del_post": {
                // a user deletes their own post (moving others' posts is the circle managers' work, not served)
                JsonObject post = postOf(number(in.get("post_id")));
                if (post.get("user_id").getAsInt() != signedIn(caller)) {
                    throw new Refusal(NOT_FOUND, "not your post");
                }
                posts.remove(post);
                data = new JsonObject();
                break;
            }
            case "circle/send_reply":
                data = sendReply(usersById.get(signedIn(caller)), in);
                break;
            case "circle/send_comment":
                data = sendComment(usersById.get(signedIn(caller)), in);
                break;
            case "circle/list_comment": {
                JsonArray found = new JsonArray();
                for (JsonObject comment : comments) {
                    if (comment.get("reply_id").getAsInt() == number(in.get("reply_id"))
                            && comment.get("comment_id").getAsInt() > number(in.get("comment_id"))
                            && found.size() < number(in.get("page_size"))) {
                        found.add(comment);
                    }
                }
                data = found;
                break;
            }
            case "circle/create_collect_folder": {
                JsonObject folder = new JsonObject();
                folder.addProperty("id", ids.incrementAndGet());
                folder.addProperty("user_id", signedIn(caller));
                folder.addProperty("folder_type", 2);
                folder.add("posts", new JsonArray());
                setFolder(folder, in);
                folders.add(folder);
                data = shown(folder);
                break;
            }
            case "circle/edit_collect_folder":
                setFolder(folderOf(caller, in.get("id")), in);
                data = new JsonObject();
                break;
            case "circle/remove_collect_folder":
                folders.remove(folderOf(caller, in.get("id")));
                data = new JsonObject();
                break;
            case "circle/collect_folder_list": {
                JsonArray found = new JsonArray();
                for (JsonObject folder : folders) {
                    if (folder.get("user_id").getAsString().equals(in.get("user_id"))
                            && (folder.get("is_private").getAsInt() == 0 || folder.get("user_id").getAsString().equals(String.valueOf(caller)))) {
                        found.add(shown(folder));
                    }
                }
                data = found;
                break;
            }
            case "circle/collect_post": {
                JsonPrimitive post = postOf(number(in.get("post_id"))).getAsJsonPrimitive("post_id");
                // status 1 adds the post to the folder; 0 takes it out of all the caller's folders
                if ("1".equals(in.get("status"))) {
                    JsonObject folder = folderOf(caller, in.get("id"));
                    JsonArray posts = new JsonArray();
                    posts.add(post);
                    folder.getAsJsonArray("posts").remove(post);
                    posts.addAll(folder.getAsJsonArray("posts"));
                    folder.add("posts", posts);
                }
                for (JsonObject folder : folders) {
                    if ("0".equals(in.get("status")) && folder.get("user_id").getAsInt() == signedIn(caller)) {
                        folder.getAsJsonArray("posts").remove(post);
                    }
                }
                data = new JsonObject();
                break;
            }
            case "circle/collect_folder_post_list": {
                JsonObject folder = find(folders, "id", number(in.get("id")));
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement id : folder.getAsJsonArray("posts")) {
                    found.add(liked(postOf(id.getAsInt()), caller));
                }
                data = page(found, in);
                break;
            }
            default:
                return null;
        }
        return data;
    }

    private JsonObject circleOf(String id) throws Refusal {
        JsonObject circle = circles.get(number(id));
        if (circle == null) {
            throw new Refusal(NOT_FOUND, "no such circle");
        }
        return circle;
    }

    /** The caller's own folder of that id. */
    private JsonObject folderOf(Integer caller, String id) throws Refusal {
        JsonObject folder = find(folders, "id", number(id));
        if (folder.get("user_id").getAsInt() != signedIn(caller)) {
            throw new Refusal(NOT_FOUND, "not your folder");
        }
        return folder;
    }

    private static void setFolder(JsonObject folder, Map<String, String> in) {
        folder.addProperty("title", in.get("title"));
        folder.addProperty("cover_img", in.get("cover_img"));
        folder.addProperty("is_private", number(in.get("is_private")));
    }

    /** A folder as the app reads it: with its post count instead of its posts. */
    private static JsonObject shown(JsonObject folder) {
        JsonObject shown = folder.deepCopy();
        shown.addProperty("collect_post_num", shown.remove("posts").getAsJsonArray().size());
        return shown;
    }

    private JsonElement sendPost(JsonObject user, Map<String, String> in) {
        JsonObject post = new JsonObject();
        int id = ids.incrementAndGet();
        post.addProperty("post_id", id);
        post.add("user_id", user.get("user_id"));
        post.add("user", user);
        post.addProperty("block_id", number(in.get("block_id")));
        post.addProperty("title", in.get("title"));
        post.addProperty("content", in.get("content"));
        post.add("images", images(in.get("images")));
        post.add("videos", images(in.get("videos")));
        post.addProperty("create_type", number(in.get("create_type")));
        post.addProperty("is_reward", number(in.get("is_reward")));
        post.addProperty("can_down", number(in.get("can_down")));
        post.addProperty("status", 1);
        post.addProperty("reply_cnt", 0);
        long now = System.currentTimeMillis() / 1000;
        post.addProperty("create_time", now);
        post.addProperty("update_time", now);
        posts.add(post);
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("#([^#]+)#").matcher(in.get("title") + " " + in.get("content"));
        while (named.find()) {
            topicNamed(named.group(1));
        }
        return post;
    }

    private JsonElement sendReply(JsonObject user, Map<String, String> in) throws Refusal {
        JsonObject post = postOf(number(in.get("post_id")));
        JsonObject reply = new JsonObject();
        reply.addProperty("reply_id", ids.incrementAndGet());
        reply.add("post_id", post.get("post_id"));
        reply.add("post_user_id", post.get("user_id"));
        reply.add("user_id", user.get("user_id"));
        reply.add("user", user);
        synchronized (post) {
            post.addProperty("reply_cnt", post.get("reply_cnt").getAsInt() + 1);
            // floors are numbered from 1 in the order they come in
            reply.addProperty("level", post.get("reply_cnt").getAsInt());
        }
        reply.addProperty("content", in.get("content"));
        reply.addProperty("record_hash", in.get("record_hash"));
        reply.addProperty("record_len", number(in.get("record_len")));
        reply.add("images", images(in.get("images")));
        reply.addProperty("create_time", System.currentTimeMillis() / 1000);
        reply.addProperty("comment_cnt", 0);
        reply.add("comment", new JsonArray());
        replies.add(reply);
        JsonObject answer = new JsonObject();
        answer.add("reply_id", reply.get("reply_id"));
        answer.add("level", reply.get("level"));
        return answer;
    }

    /** A comment on a floor, or (with comment_id) an answer to one of its comments, addressed to that comment's writer. */
    private JsonElement sendComment(JsonObject user, Map<String, String> in) throws Refusal {
        JsonObject reply = find(replies, "reply_id", number(in.get("reply_id")));
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", ids.incrementAndGet());
        comment.add("reply_id", reply.get("reply_id"));
        comment.add("from_user_id", user.get("user_id"));
        comment.add("from_nickname", user.get("nickname"));
        comment.add("from_avatar", user.get("avatar"));
        comment.addProperty("is_post_user", user.get("user_id").equals(reply.get("post_user_id")) ? 1 : 0);
        if (in.containsKey("comment_id")) {
            JsonObject to = find(comments, "comment_id", number(in.get("comment_id")));
            comment.add("to_user_id", to.get("from_user_id"));
            comment.add("to_nickname", to.get("from_nickname"));
        }
        comment.addProperty("content", in.get("content"));
        comment.addProperty("timestamp", System.currentTimeMillis() / 1000);
        comments.add(comment);
        synchronized (reply) {
            reply.addProperty("comment_cnt", reply.get("comment_cnt").getAsInt() + 1);
            reply.getAsJsonArray("comment").add(comment);
        }
        JsonObject answer = new JsonObject();
        answer.add("comment_id", comment.get("comment_id"));
        return answer;
    }

    /** The floors of a post after the given one (order 0: up from it; 1: down from it, or from the last), of one user when asked. */
    private JsonArray replies(int postId, int level, int order, int userId, int pageSize, Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : replies) {
            int at = reply.get("level").getAsInt();
            if (reply.get("post_id").getAsInt() == postId && (userId <= 0 || reply.get("user_id").getAsInt() == userId)
                    && (order == 0 ? at > level : level <= 0 || at < level)) {
                found.add(order == 0 ? found.size() : 0, liked(reply, caller));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(pageSize, found.size()); i++) {
            page.add(found.get(i));
        }
        return page;
    }
}

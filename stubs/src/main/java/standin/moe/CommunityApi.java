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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
                circle.addProperty("reason", in.get("reason"));
                circle.addProperty("group_id", in.get("group_id"));
                circle.addProperty("user_id", signedIn(caller));
                circle.addProperty("apply_id", id);
                circle.addProperty("member_name", "成员");
                circle.add("attend_users", new JsonArray());
                // its founder is its big moderator (type 1); small moderators are type 2
                circle.add("managers", new JsonObject());
                circle.getAsJsonObject("managers").addProperty(String.valueOf(caller), 1);
                circle.add("banned", new JsonObject());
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
                shown.remove("managers");
                shown.remove("banned");
                shown.add("name", circle.get("title"));
                shown.add("img_url", circle.get("image"));
                shown.addProperty("post_cnt", newestFirst(posts, "block_id", number(in.get("block_id")), caller).size());
                JsonArray pinned = new JsonArray();
                for (JsonObject post : newestFirst(posts, "block_id", number(in.get("block_id")), caller)) {
                    if (post.get("manage_type").getAsInt() == 20) {
                        pinned.add(post);
                    }
                }
                shown.add("top_fine_post", pinned);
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
            case "circle/list_block_post": {
                // tab 3: the circle's essence posts; tabs 0 and 1: all its posts, pinned ones first on tab 0
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : newestFirst(posts, "block_id", number(in.get("block_id")), caller)) {
                    int kind = post.get("manage_type").getAsInt();
                    if (!"3".equals(in.get("tab_type")) || kind == 10) {
                        found.add("0".equals(in.get("tab_type")) && kind == 20 ? 0 : found.size(), post);
                    }
                }
                data = page(found, in);
                break;
            }
            case "circle/my_post":
                // the writer sees their posts under review and rejected too; others see the published ones
                data = page(number(in.get("user_id")) == (caller == null ? 0 : caller) ? mine(caller) : newestFirst(posts, "user_id", number(in.get("user_id")), caller), in);
                break;
            case "circle/list_video": {
                // the published video posts whose video the viewer has not watched yet (watched_video: each session's hashes), newest first
                String watched = String.valueOf(new JsonParser().parse(in.get("watched_video")));
                JsonArray unseen = new JsonArray();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonArray videos = posts.get(i).getAsJsonArray("videos");
                    if (videos.size() > 0 && posts.get(i).get("status").getAsInt() == 1 && !watched.contains(videos.get(0).getAsJsonObject().get("hash").toString())) {
                        unseen.add(liked(posts.get(i), caller));
                    }
                }
                data = unseen;
                break;
            }
            case "search/block_post":
            case "search/user_info": {
                // the published posts whose title or text holds the words (in any case), newest first, or the users whose name does
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : "search/block_post".equals(call) ? posts : new ArrayList<>(usersById.values())) {
                    String words = "search/block_post".equals(call) ? item.get("title").getAsString() + " " + item.get("content").getAsString()
                            : String.valueOf(item.get("nickname"));
                    if (words.toLowerCase().contains(in.get("q").toLowerCase()) && (!item.has("status") || item.get("status").getAsInt() == 1)) {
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
                    first = replies(replies, "post_id", post.get("post_id").getAsInt(), 0, 0, 0, number(in.get("page_size")), caller);
                }
                shown.add("reply", first);
                shown.add("good_reply", new JsonArray());
                data = shown;
                break;
            }
            case "circle/list_reply":
                postOf(number(in.get("post_id")));
                // no operator picks good replies here, so that list is empty
                data = number(in.get("is_good")) != 0 ? new JsonArray() : replies(replies, "post_id", number(in.get("post_id")), number(in.get("level")),
                        number(in.get("order_type")), number(in.get("filter_user_id")), number(in.get("page_size")), caller);
                break;
            case "circle/reply_detail":
            case "common/reply_detail":
                data = liked(find(floorsOf(call), "reply_id", number(in.get("reply_id"))), caller);
                break;
            case "circle/like_post":
            case "circle/like_reply":
            case "common/like_reply": {
                int id = number(in.get("post_id") != null ? in.get("post_id") : in.get("reply_id"));
                find("circle/like_post".equals(call) ? posts : floorsOf(call), "circle/like_post".equals(call) ? "post_id" : "reply_id", id);
                Map<Integer, Long> likedBy = likers.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
                if ("1".equals(in.get("like_status")) && likedBy.putIfAbsent(signedIn(caller), now()) != null) {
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
                // a user deletes their own post; the circle's moderators move one to the recycle bin (status -7) or reject it, with a reason
                JsonObject post = postOf(number(in.get("post_id")));
                if (in.get("status") == null && in.get("reason") == null && post.get("user_id").getAsInt() == signedIn(caller)) {
                    posts.remove(post);
                } else {
                    managerOf(post.get("block_id").getAsInt(), caller);
                    post.addProperty("status", in.get("status") != null ? number(in.get("status")) : -2);
                    post.addProperty("reason", in.get("reason"));
                }
                data = new JsonObject();
                break;
            }
            case "circle/send_reply":
                data = sendReply(usersById.get(signedIn(caller)), in);
                break;
            case "circle/send_comment":
            case "common/send_comm_comment":
                data = sendComment(usersById.get(signedIn(caller)), in, floorsOf(call));
                break;
            case "circle/list_comment":
            case "common/list_comment": {
                JsonArray found = new JsonArray();
                for (JsonObject comment : comments) {
                    if (comment.get("reply_id").getAsInt() == number(in.get("reply_id"))
                            && comment.get("comment_id").getAsInt() > number(in.get("comment_id"))
                            && found.size() < number(in.get("page_size"))) {
                        found.add(comment);
                    }
                }
                // a plan comment's loader reads its answers under "list"
                JsonObject answer = new JsonObject();
                answer.add("list", found);
                data = "common/list_comment".equals(call) ? answer : found;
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
            case "circle/remove_collect_folder": {
                folders.remove(folderOf(caller, in.get("id")));
                // the folder grid toasts the answer's msg
                JsonObject removed = new JsonObject();
                removed.addProperty("msg", "删除成功");
                data = removed;
                break;
            }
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
                return circles(call, in, caller);
        }
        return data;
    }

    /** The circle lists, the feeds and the circles' moderation; null where the call is not the community's. */
    private JsonElement circles(String call, Map<String, String> in, Integer caller) throws Refusal {
        switch (call) {
            case "circle/attend_block_list": {
                // the circles the user (or the caller) follows
                int of = in.get("user_id") != null ? number(in.get("user_id")) : signedIn(caller);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject circle : circles.values()) {
                    if (circle.getAsJsonArray("attend_users").contains(new JsonPrimitive(of))) {
                        found.add(plate(circle, caller));
                    }
                }
                return array(found);
            }
            case "circle/list_rec_block":
                return array(hottest(caller));
            case "circle/list_hot_block":
                return page(hottest(caller), in);
            case "circle/list_new_block":
                return page(newest(caller), in);
            case "circle/search_block": {
                // the circles whose name holds the words, of the group when one is asked, hottest first
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject circle : hottest(caller)) {
                    if ((empty(in.get("content")) || circle.get("name").getAsString().contains(in.get("content")))
                            && (empty(in.get("group_id")) || in.get("group_id").equals(circle.get("group_id").getAsString()))) {
                        found.add(circle);
                    }
                }
                return page(found, in);
            }
            case "circle/list_block": {
                JsonObject answer = new JsonObject();
                answer.add("hot", array(hottest(caller).subList(0, Math.min(9, circles.size()))));
                answer.add("new", array(newest(caller).subList(0, Math.min(9, circles.size()))));
                answer.add("group", groups(caller));
                return answer;
            }
            case "circle/list_block_group":
                return groups(caller);
            case "circle/list_block_group_v2": {
                // the groups with their circles, and the recycle bin, which shows in the first group
                JsonObject answer = new JsonObject();
                answer.add("list", groups(caller));
                if (!groups.isEmpty()) {
                    JsonObject recycle = new JsonObject();
                    recycle.addProperty("name", "回收站");
                    recycle.addProperty("description", "圈子移出的贴子");
                    recycle.add("group_id", groups.get(0).get("group_id"));
                    JsonArray top = new JsonArray();
                    for (JsonObject post : recycled(caller)) {
                        top.add(post);
                    }
                    recycle.add("top_post", top);
                    answer.add("recycle", recycle);
                }
                return answer;
            }
            case "circle/list_send_post_block": {
                // the circles the caller posted to, last used first
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : newestFirst(posts, "user_id", signedIn(caller), caller)) {
                    JsonObject circle = circles.get(post.get("block_id").getAsInt());
                    if (circle != null && !found.contains(plate(circle, caller))) {
                        found.add(plate(circle, caller));
                    }
                }
                return array(found);
            }
            case "circle/list_attend_post":
            case "circle/list_attend_user_post": {
                // the posts of the circles the caller follows, or of the users they follow, newest first
                List<JsonObject> found = new ArrayList<>();
                Set<Integer> users = following.getOrDefault(signedIn(caller), new HashSet<>());
                for (JsonObject post : shownPosts(caller)) {
                    JsonObject circle = circles.get(post.get("block_id").getAsInt());
                    if ("circle/list_attend_post".equals(call) ? circle != null && circle.getAsJsonArray("attend_users").contains(new JsonPrimitive(caller))
                            : users.contains(post.get("user_id").getAsInt())) {
                        found.add(post);
                    }
                }
                return page(found, in);
            }
            case "circle/list_rec_post":
                return page(mostLiked(caller), in);
            case "circle/list_block_rec":
                return feed(in, caller);
            case "circle/list_recycle_post":
                return page(recycled(caller), in);
            case "circle/get_block_top_fine": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : newestFirst(posts, "block_id", number(in.get("block_id")), caller)) {
                    if (post.get("manage_type").getAsInt() > 0) {
                        found.add(post);
                    }
                }
                return array(found);
            }
            case "circle/list_block_topic_post": {
                // the circle's posts that name the topic
                String topic = "#" + find(postTopics, "id", number(in.get("topic_id"))).get("name").getAsString() + "#";
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : newestFirst(posts, "block_id", number(in.get("block_id")), caller)) {
                    if ((post.get("title").getAsString() + post.get("content").getAsString()).contains(topic)) {
                        found.add(post);
                    }
                }
                return page(found, in);
            }
            case "circle/list_block_audio_post": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : newestFirst(posts, "block_id", number(in.get("block_id")), caller)) {
                    if (post.getAsJsonArray("records").size() > 0) {
                        found.add(post);
                    }
                }
                return page(found, in);
            }
            case "circle/list_related_post": {
                // the newest other posts of the post's circle
                JsonObject of = postOf(number(in.get("post_id")));
                List<JsonObject> found = newestFirst(posts, "block_id", of.get("block_id").getAsInt(), caller);
                found.removeIf(post -> post.get("post_id").equals(of.get("post_id")));
                return array(found.subList(0, Math.min(6, found.size())));
            }
            case "circle/list_attend_block_user": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement follower : circleOf(in.get("block_id")).getAsJsonArray("attend_users")) {
                    found.add(0, shown(usersById.get(follower.getAsInt()), caller));
                }
                return page(found, in);
            }
            case "circle/get_ranking_list":
                return ranking(circleOf(in.get("block_id")), number(in.get("type")), caller);
            case "circle/get_block_manager": {
                List<JsonObject> found = new ArrayList<>();
                for (String id : circleOf(in.get("block_id")).getAsJsonObject("managers").keySet()) {
                    found.add(shown(usersById.get(Integer.parseInt(id)), caller));
                }
                return array(found);
            }
            case "circle/block_manager_list": {
                JsonObject answer = new JsonObject();
                JsonArray managers = new JsonArray();
                for (Map.Entry<String, JsonElement> manager : circleOf(in.get("block_id")).getAsJsonObject("managers").entrySet()) {
                    JsonObject entry = new JsonObject();
                    entry.add("type", manager.getValue());
                    entry.add("user_info", shown(usersById.get(Integer.parseInt(manager.getKey())), caller));
                    managers.add(entry);
                }
                answer.add("data_list", managers);
                answer.addProperty("big_limit_num", BIG_MODERATORS);
                answer.addProperty("small_limit_num", SMALL_MODERATORS);
                answer.addProperty("big_txt", "大版主");
                answer.addProperty("small_txt", "小版主");
                return answer;
            }
            case "circle/operate_manager": {
                // action 1: the caller applies to moderate (kept for the staff); action 0: a moderator steps down, or a big moderator removes one
                JsonObject circle = circleOf(in.get("block_id"));
                if ("1".equals(in.get("action_type"))) {
                    JsonObject application = new JsonObject();
                    application.addProperty("block_id", number(in.get("block_id")));
                    application.addProperty("user_id", signedIn(caller));
                    application.addProperty("manager_type", number(in.get("manager_type")));
                    application.addProperty("content", in.get("content"));
                    sentToStaff.computeIfAbsent("circle/operate_manager", k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(application);
                } else {
                    String user = in.get("user_id") != null ? in.get("user_id") : String.valueOf(signedIn(caller));
                    if (!user.equals(String.valueOf(caller)) && managerOf(circle.get("id").getAsInt(), caller) != 1) {
                        throw new Refusal(NOT_FOUND, "not a big moderator");
                    }
                    circle.getAsJsonObject("managers").remove(user);
                }
                return new JsonObject();
            }
            case "circle/manage_post": {
                // 0 pins, 1 unpins, 2 marks as essence, 3 unmarks
                JsonObject post = postOf(number(in.get("post_id")));
                managerOf(post.get("block_id").getAsInt(), caller);
                post.addProperty("manage_type", new int[]{20, 0, 10, 0}[number(in.get("manage_kind"))]);
                return new JsonObject();
            }
            case "circle/move_block": {
                // a moderator of the post's circle moves it to another circle
                JsonObject post = postOf(number(in.get("post_id")));
                managerOf(post.get("block_id").getAsInt(), caller);
                JsonObject to = circleOf(in.get("block_id"));
                post.addProperty("block_id", to.get("id").getAsInt());
                post.add("block", plate(to, null));
                post.add("block_name", to.get("title"));
                return new JsonObject();
            }
            case "circle/manager_user": {
                // a moderator mutes (act 1), shuts in the black room (2) or bans (3) the user in the circle for "term" days (0: for good)
                JsonObject circle = circleOf(in.get("block_id"));
                managerOf(circle.get("id").getAsInt(), caller);
                JsonObject ban = new JsonObject();
                ban.addProperty("act_type", number(in.get("act_type")));
                ban.addProperty("until", number(in.get("term")) == 0 ? Long.MAX_VALUE : now() / 1000 + number(in.get("term")) * 86400L);
                ban.addProperty("reason", in.get("reason"));
                circle.getAsJsonObject("banned").add(in.get("user_id"), ban);
                return new JsonObject();
            }
            case "circle/appeal": {
                // the writer appeals a rejected post; the appeal waits for the staff
                JsonObject post = postOf(number(in.get("post_id")));
                if (post.get("user_id").getAsInt() != signedIn(caller) || post.get("status").getAsInt() > -2) {
                    throw new Refusal(NOT_FOUND, "no rejected post of yours");
                }
                post.addProperty("status", -5);
                JsonObject appeal = new JsonObject();
                appeal.add("post_id", post.get("post_id"));
                appeal.addProperty("reason", in.get("reason"));
                sentToStaff.computeIfAbsent("circle/appeal", k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(appeal);
                return new JsonObject();
            }
            case "user/complaint_user": {
                JsonObject complaint = new JsonObject();
                for (String field : new String[]{"user_id", "operate_type", "source_type", "source_id", "reason"}) {
                    complaint.addProperty(field, in.get(field));
                }
                complaint.addProperty("from_user_id", signedIn(caller));
                sentToStaff.computeIfAbsent("user/complaint_user", k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(complaint);
                // the words the report dialog shows
                throw new Refusal(0, "举报成功，我们会尽快处理");
            }
            case "circle/del_reply":
            case "circle/del_comment":
            case "common/del_reply":
            case "common/del_comment": {
                // the writer, the post's writer or the circle's moderators remove a floor or a comment; a plan's
                // comments and their answers, their writers alone
                boolean floor = call.endsWith("del_reply");
                List<JsonObject> floors = floorsOf(call);
                JsonObject item = floor ? find(floors, "reply_id", number(in.get("reply_id"))) : find(comments, "comment_id", number(in.get("comment_id")));
                JsonObject reply = floor ? item : find(floors, "reply_id", item.get("reply_id").getAsInt());
                int writer = item.get(floor ? "user_id" : "from_user_id").getAsInt();
                if (writer != signedIn(caller) && !reply.has("post_id")) {
                    throw new Refusal(NOT_FOUND, "not yours");
                }
                if (writer != caller && postOf(reply.get("post_id").getAsInt()).get("user_id").getAsInt() != caller) {
                    managerOf(postOf(reply.get("post_id").getAsInt()).get("block_id").getAsInt(), caller);
                }
                if (reply.has("post_id")) {
                    // the post counts its floors and their answers: a floor leaves with its answers
                    JsonObject post = postOf(reply.get("post_id").getAsInt());
                    synchronized (post) {
                        post.addProperty("reply_cnt", post.get("reply_cnt").getAsInt() - (floor ? 1 + item.get("comment_cnt").getAsInt() : 1));
                    }
                }
                if (floor) {
                    floors.remove(item);
                } else {
                    comments.remove(item);
                    synchronized (reply) {
                        reply.addProperty("comment_cnt", reply.get("comment_cnt").getAsInt() - 1);
                        reply.getAsJsonArray("comment").remove(item);
                    }
                }
                return new JsonObject();
            }
            case "circle/manage_reply":
            case "common/manage_reply": {
                // a moderator picks a floor as a good reply (kind 0) or takes it back (1); a plan's comment, its starter
                JsonObject reply = find(floorsOf(call), "reply_id", number(in.get("reply_id")));
                if (!reply.has("post_id") && find(server.me.trains, "train_id", reply.get("obj_id").getAsInt()).get("user_id").getAsInt() != signedIn(caller)) {
                    throw new Refusal(NOT_FOUND, "not your plan");
                }
                if (reply.has("post_id")) {
                    managerOf(postOf(reply.get("post_id").getAsInt()).get("block_id").getAsInt(), caller);
                }
                reply.addProperty("is_good", "0".equals(in.get("manage_kind")) ? 1 : 0);
                return new JsonObject();
            }
            case "circle/edit_post": {
                JsonObject post = postOf(number(in.get("post_id")));
                if (post.get("user_id").getAsInt() != signedIn(caller)) {
                    throw new Refusal(NOT_FOUND, "not your post");
                }
                // an unchanged circle comes as 0
                fill(post, in, number(in.get("block_id")) > 0 ? number(in.get("block_id")) : post.get("block_id").getAsInt());
                return post;
            }
            case "circle/share_event": {
                JsonObject post = postOf(number(in.get("post_id")));
                post.addProperty("share_cnt", post.has("share_cnt") ? post.get("share_cnt").getAsInt() + 1 : 1);
                return new JsonObject();
            }
            case "circle/get_block_apply": {
                // the application a circle was opened by (each opens at once, status 4); none asked: the caller has none pending
                if (number(in.get("apply_id")) <= 0) {
                    return new JsonObject();
                }
                JsonObject circle = circleOf(in.get("apply_id"));
                JsonObject apply = new JsonObject();
                for (String field : new String[]{"apply_id", "description", "reason", "group_id", "member_name"}) {
                    apply.add(field, circle.get(field));
                }
                apply.add("name", circle.get("title"));
                apply.add("img_url", circle.get("image"));
                apply.add("block_id", circle.get("id"));
                apply.addProperty("status", 4);
                apply.add("user", shown(usersById.get(circle.get("user_id").getAsInt()), caller));
                JsonArray founders = new JsonArray();
                founders.add(apply.get("user"));
                apply.add("founders", founders);
                apply.addProperty("founder_cnt", 1);
                apply.addProperty("target_cnt", 1);
                return apply;
            }
            case "circle/block_apply_audit":
            case "circle/cancel_block_apply": {
                // the applicant edits the application, and with it the circle it opened, or withdraws it, which closes the circle
                JsonObject circle = circleOf(in.get("apply_id"));
                if (circle.get("user_id").getAsInt() != signedIn(caller)) {
                    throw new Refusal(NOT_FOUND, "not your application");
                }
                if ("circle/cancel_block_apply".equals(call)) {
                    circles.remove(number(in.get("apply_id")));
                    return new JsonObject();
                }
                String[][] fields = {{"title", "name"}, {"image", "img_url"}, {"description", "description"}, {"member_name", "member_name"}, {"group_id", "group_id"}};
                for (String[] field : fields) {
                    circle.addProperty(field[0], in.get(field[1]));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("apply_id", in.get("apply_id"));
                return answer;
            }
            case "circle/list_block_apply_founder": {
                // the founders past the first page (get_block_apply gives the founder)
                JsonObject circle = circleOf(in.get("apply_id"));
                List<JsonObject> founders = new ArrayList<>();
                founders.add(shown(usersById.get(circle.get("user_id").getAsInt()), caller));
                return number(in.get("page_index")) <= 1 ? array(founders) : new JsonArray();
            }
            default:
                return null;
        }
    }

    static final int BIG_MODERATORS = 2;
    static final int SMALL_MODERATORS = 5;
    /** The groups of circles operators set up, in the order they were made. */
    final List<JsonObject> groups = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Whether new and edited posts wait for an operator's review. */
    volatile boolean holding;

    /** As an operator: sets up a group of circles (the parts the app lists circles by); gives its id. */
    public int publishGroup(String name) {
        JsonObject group = new JsonObject();
        group.addProperty("group_id", String.valueOf(ids.incrementAndGet()));
        group.addProperty("group_name", name);
        group.addProperty("group_tag_url", "");
        groups.add(group);
        return group.get("group_id").getAsInt();
    }

    /** As an operator: makes the posts sent from now on wait for review (or publishes them at once again). */
    public void holdPosts(boolean hold) {
        holding = hold;
    }

    /** As an operator: publishes a post that waits for review. */
    public void pass(int postId) throws Refusal {
        postOf(postId).addProperty("status", 1);
    }

    /** As an operator: rejects a post, with the reason its writer reads. */
    public void reject(int postId, String reason) throws Refusal {
        JsonObject post = postOf(postId);
        post.addProperty("status", -3);
        post.addProperty("reason", reason);
    }

    /** As an operator: makes the user a big (1) or small (2) moderator of the circle. */
    public void appoint(int circle, int user, int type) throws Refusal {
        circleOf(String.valueOf(circle)).getAsJsonObject("managers").addProperty(String.valueOf(user), type);
    }

    /** The caller's moderator type in the circle (1 big, 2 small); refuses one who is none. */
    private int managerOf(int circle, Integer caller) throws Refusal {
        JsonElement type = circleOf(String.valueOf(circle)).getAsJsonObject("managers").get(String.valueOf(signedIn(caller)));
        if (type == null) {
            throw new Refusal(NOT_FOUND, "not a moderator of the circle");
        }
        return type.getAsInt();
    }

    /** A circle as the lists show it, with its followers and posts counted and whether the caller follows it. */
    private JsonObject plate(JsonObject circle, Integer caller) {
        JsonObject plate = new JsonObject();
        plate.add("name", circle.get("title"));
        plate.add("img_url", circle.get("image"));
        plate.add("description", circle.get("description"));
        plate.add("group_id", circle.get("group_id"));
        plate.add("block_id", circle.get("id"));
        JsonArray followers = circle.getAsJsonArray("attend_users");
        plate.addProperty("attend_cnt", followers.size());
        plate.addProperty("is_attend", caller != null && followers.contains(new JsonPrimitive(caller)) ? 1 : 0);
        int count = newestFirst(posts, "block_id", circle.get("id").getAsInt(), caller).size();
        plate.addProperty("post_cnt", count);
        plate.addProperty("hot_weight", followers.size() * 10 + count);
        return plate;
    }

    /** The circles, the most followed and posted in first. */
    private List<JsonObject> hottest(Integer caller) {
        List<JsonObject> found = newest(caller);
        found.sort((a, b) -> Long.compare(b.get("hot_weight").getAsLong(), a.get("hot_weight").getAsLong()));
        return found;
    }

    /** The circles, the last opened first. */
    private List<JsonObject> newest(Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject circle : circles.values()) {
            found.add(plate(circle, caller));
        }
        found.sort((a, b) -> Integer.compare(b.get("block_id").getAsInt(), a.get("block_id").getAsInt()));
        return found;
    }

    /** The groups, each with its circles, hottest first. */
    private JsonArray groups(Integer caller) {
        JsonArray found = new JsonArray();
        for (JsonObject group : groups) {
            JsonObject part = group.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject circle : hottest(caller)) {
                if (group.get("group_id").getAsString().equals(String.valueOf(circle.get("group_id").isJsonNull() ? "" : circle.get("group_id").getAsString()))) {
                    list.add(circle);
                }
            }
            part.add("list", list);
            found.add(part);
        }
        return found;
    }

    /** The published posts, newest first. */
    private List<JsonObject> shownPosts(Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if (post.get("status").getAsInt() == 1) {
                found.add(0, liked(post, caller));
            }
        }
        return found;
    }

    /** The caller's own posts, newest first, whatever their review. */
    private List<JsonObject> mine(Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if (post.get("user_id").getAsInt() == caller) {
                found.add(0, liked(post, caller));
            }
        }
        return found;
    }

    /** The posts moderators moved to the recycle bin, newest first. */
    private List<JsonObject> recycled(Integer caller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if (post.get("status").getAsInt() == -7) {
                found.add(0, liked(post, caller));
            }
        }
        return found;
    }

    /** The published posts, the most liked and replied to first. */
    private List<JsonObject> mostLiked(Integer caller) {
        List<JsonObject> found = shownPosts(caller);
        found.sort((a, b) -> Integer.compare(b.get("like_cnt").getAsInt() + b.get("reply_cnt").getAsInt(), a.get("like_cnt").getAsInt() + a.get("reply_cnt").getAsInt()));
        return found;
    }

    /** The recommendation feed: on its first page the hot circles, the hot new posts, the circles posted in last and
     * users to follow, then a page of the published posts, newest first (each item typed as the app reads it). */
    private JsonObject feed(Map<String, String> in, Integer caller) {
        JsonArray list = new JsonArray();
        if (number(in.get("page_index")) <= 1) {
            list.add(typed(3, array(hottest(caller).subList(0, Math.min(6, circles.size())))));
            JsonArray hot = new JsonArray();
            for (JsonObject post : mostLiked(caller).subList(0, Math.min(3, shownPosts(caller).size()))) {
                JsonObject entry = new JsonObject();
                entry.add("post", post);
                entry.addProperty("watch_type", 2);
                hot.add(entry);
            }
            list.add(typed(4, hot));
            List<JsonObject> recent = new ArrayList<>();
            for (JsonObject post : shownPosts(caller)) {
                JsonObject circle = circles.get(post.get("block_id").getAsInt());
                if (circle != null && !recent.contains(plate(circle, caller))) {
                    recent.add(plate(circle, caller));
                }
            }
            list.add(typed(6, array(recent)));
            JsonArray people = new JsonArray();
            for (JsonObject user : usersById.values()) {
                JsonObject shown = shown(user, caller);
                if (shown.get("focused").getAsInt() == 0 && !user.get("user_id").equals(new JsonPrimitive(caller == null ? 0 : caller))) {
                    people.add(shown);
                }
            }
            list.add(typed(5, people));
        }
        for (JsonElement post : page(shownPosts(caller), in)) {
            list.add(typed(0, post));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static JsonObject typed(int type, JsonElement data) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("data", data);
        return item;
    }

    /** The circle's prestige ranking of the day (type 1), the week (2) or all time (3): its followers by their posts
     * there and the likes and floors these drew in that time, with the caller's place. */
    private JsonObject ranking(JsonObject circle, int type, Integer caller) {
        long since = type == 1 ? now() - 24 * 3600 * 1000L : type == 2 ? now() - 7 * 24 * 3600 * 1000L : 0;
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement follower : circle.getAsJsonArray("attend_users")) {
            int repute = 0;
            for (JsonObject post : newestFirst(posts, "block_id", circle.get("id").getAsInt(), caller)) {
                if (post.get("user_id").getAsInt() == follower.getAsInt()) {
                    repute += post.get("create_time").getAsLong() * 1000 >= since ? 10 : 0;
                    for (long likedAt : likers.getOrDefault(post.get("post_id").getAsInt(), new HashMap<>()).values()) {
                        repute += likedAt >= since ? 2 : 0;
                    }
                    for (JsonObject reply : replies) {
                        repute += reply.get("post_id").equals(post.get("post_id")) && reply.get("create_time").getAsLong() * 1000 >= since ? 1 : 0;
                    }
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("user_info", shown(usersById.get(follower.getAsInt()), caller));
            entry.addProperty("user_id", follower.getAsString());
            entry.addProperty("repute_value", repute);
            ranked.add(entry);
        }
        ranked.sort((a, b) -> Integer.compare(b.get("repute_value").getAsInt(), a.get("repute_value").getAsInt()));
        JsonObject answer = new JsonObject();
        answer.add("data_list", array(ranked));
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).get("user_id").getAsString().equals(String.valueOf(caller))) {
                JsonObject me = new JsonObject();
                me.add("repute_value", ranked.get(i).get("repute_value"));
                me.addProperty("curr_pos", i + 1);
                answer.add("curr_user_info", me);
            }
        }
        return answer;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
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

    private JsonElement sendPost(JsonObject user, Map<String, String> in) throws Refusal {
        JsonObject post = new JsonObject();
        int id = ids.incrementAndGet();
        post.addProperty("post_id", id);
        post.add("user_id", user.get("user_id"));
        post.add("user", user);
        post.addProperty("is_reward", number(in.get("is_reward")));
        post.addProperty("can_down", number(in.get("can_down")));
        post.addProperty("reply_cnt", 0);
        post.addProperty("manage_type", 0);
        post.addProperty("create_time", now() / 1000);
        fill(post, in, number(in.get("block_id")));
        if (!empty(in.get("move_data_id"))) {
            // the Weibo post this one was moved from
            post.addProperty("move_data_id", in.get("move_data_id"));
        }
        posts.add(post);
        java.util.regex.Matcher named = java.util.regex.Pattern.compile("#([^#]+)#").matcher(in.get("title") + " " + in.get("content"));
        while (named.find()) {
            topicNamed(named.group(1));
        }
        return post;
    }

    /** Sets what a writer sends of a post (sent or edited): its circle, words, pictures, voice records, video and
     * music, and its type (5 an article, whose text is its JSON list of parts; else 1, which the app tells apart by
     * records and video); it waits for review while operators hold posts. A user the circle shut out may not post there. */
    private void fill(JsonObject post, Map<String, String> in, int circleId) throws Refusal {
        JsonObject circle = circles.get(circleId);
        JsonElement ban = circle == null ? null : circle.getAsJsonObject("banned").get(post.get("user_id").getAsString());
        if (ban != null && ban.getAsJsonObject().get("until").getAsLong() > now() / 1000) {
            throw new Refusal(NOT_SIGNED_IN, "你已被禁止在该圈子发言");
        }
        post.addProperty("block_id", circleId);
        if (circle != null) {
            post.add("block", plate(circle, null));
            post.add("block_name", circle.get("title"));
        }
        post.addProperty("title", in.get("title"));
        post.addProperty("content", in.get("content"));
        post.add("images", images(in.get("images")));
        post.add("videos", images(in.get("videos")));
        post.add("records", images(in.get("records")));
        post.add("musics", images(in.get("musics")));
        post.addProperty("is_mixpic", number(in.get("is_mixpic")));
        post.addProperty("type", number(in.get("is_mixpic")) == 1 ? 5 : 1);
        post.addProperty("image_type", in.get("image_type") == null ? 0 : number(in.get("image_type")));
        post.addProperty("create_type", number(in.get("create_type")));
        post.addProperty("status", holding ? 0 : 1);
        post.addProperty("audit_msg", holding ? "贴子已提交，审核通过后将展示在圈子里" : "");
        post.addProperty("update_time", now() / 1000);
    }

    private JsonElement sendReply(JsonObject user, Map<String, String> in) throws Refusal {
        JsonObject post = postOf(number(in.get("post_id")));
        JsonObject reply = new JsonObject();
        reply.addProperty("reply_id", ids.incrementAndGet());
        reply.add("post_id", post.get("post_id"));
        reply.add("post_user_id", post.get("user_id"));
        reply.add("user_id", user.get("user_id"));
        reply.add("user", user);
        reply.addProperty("content", in.get("content"));
        reply.addProperty("record_hash", in.get("record_hash"));
        reply.addProperty("record_len", number(in.get("record_len")));
        reply.add("images", images(in.get("images")));
        reply.addProperty("create_time", now() / 1000);
        reply.addProperty("comment_cnt", 0);
        reply.add("comment", new JsonArray());
        synchronized (post) {
            // the post counts its floors and their answers, as the app counts them
            post.addProperty("reply_cnt", post.get("reply_cnt").getAsInt() + 1);
            reply.addProperty("level", nextLevel(replies, "post_id", post.get("post_id")));
            replies.add(reply);
        }
        JsonObject answer = new JsonObject();
        answer.add("reply_id", reply.get("reply_id"));
        answer.add("level", reply.get("level"));
        return answer;
    }

    /** A comment on a floor, or (with comment_id) an answer to one of its comments, addressed to that comment's writer. */
    /** The floors the call is about: a plan's comments for the calls of "common/", else the posts' floors. */
    private List<JsonObject> floorsOf(String call) {
        return call.startsWith("common/") ? server.me.planReplies : replies;
    }

    private JsonElement sendComment(JsonObject user, Map<String, String> in, List<JsonObject> floors) throws Refusal {
        JsonObject reply = find(floors, "reply_id", number(in.get("reply_id")));
        if (reply.has("post_id")) {
            JsonObject post = postOf(reply.get("post_id").getAsInt());
            synchronized (post) {
                post.addProperty("reply_cnt", post.get("reply_cnt").getAsInt() + 1);
            }
        }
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
        comment.addProperty("timestamp", now() / 1000);
        comments.add(comment);
        synchronized (reply) {
            reply.addProperty("comment_cnt", reply.get("comment_cnt").getAsInt() + 1);
            reply.getAsJsonArray("comment").add(comment);
        }
        return comment;
    }

}

/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): the me tab's records: the own page, certificate applications (shown back on their forms, pending review) and the users operators certify, blocks, account deletion, the wallet (bills operators book, reward words), plans operators open with their votes and comments, photo-shoot appointments and the square's works, and the Weibo move (the posts of Weibo accounts operators publish). */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeApi extends Area {
    /** The application keys' types of the coser and photographer certificates (the three others are 1 to 3). */
    private static final int COSER = -1;
    private static final int CAMERIST = 0;
    /** How many medals a user may show. */
    private static final int MAX_MEDALS = 3;
    /** Whom each user blocked, in the order blocked. */
    private final Map<Integer, Set<Integer>> blocked = new ConcurrentHashMap<>();

    /** Whether the caller blocked the user. */
    boolean blocks(Integer caller, int user) {
        return caller != null && blocked.getOrDefault(caller, Set.of()).contains(user);
    }
    /** The wallets' bills (operators book them, votes spend), oldest first. */
    private final List<JsonObject> bills = new CopyOnWriteArrayList<>();
    /** The users given the voters' gift of lolly (once each). */
    private final Set<Integer> gifted = ConcurrentHashMap.newKeySet();
    /** Plans (operators open them), oldest first, each with its votes: voter id to the topic voted for (1 or 2). */
    final List<JsonObject> trains = new CopyOnWriteArrayList<>();
    /** The comments on plans, oldest first. */
    final List<JsonObject> planReplies = new CopyOnWriteArrayList<>();
    /** The Weibo posts of each Weibo account (operators publish them: the Weibo service can't be had), oldest first. */
    private final Map<String, List<JsonObject>> weiboPosts = new ConcurrentHashMap<>();
    /** The Weibo account each user bound. */
    private final Map<Integer, String> weiboOf = new ConcurrentHashMap<>();
    /** Each user's reward words and picture. */
    private final Map<Integer, JsonObject> rewards = new ConcurrentHashMap<>();
    /** How many certificates operators granted: each granted application keeps its number ("granted"), the order of the lists. */
    private final java.util.concurrent.atomic.AtomicLong grants = new java.util.concurrent.atomic.AtomicLong();
    /** The medals each user picked to show (the hub's ids, 1 coser to 5 lolita, comma-joined). */
    private final Map<Integer, String> shownMedals = new ConcurrentHashMap<>();

    MeApi(MoeApiServer server) {
        super(server);
    }

    @Override
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal {
        JsonElement data;
        switch (call) {
            case "user/list_identity": {
                // each certificate: 1 granted, 0 not (yet); coser and photographer forms are not reviewed here
                JsonObject answer = new JsonObject();
                // a medal for each certificate granted
                String[] names = {"coser_status", "camerist_status", "uniform_status", "hanfu_status", "lo_status"};
                int medals = 0;
                for (int type = -1; type <= 3; type++) {
                    answer.addProperty(names[type + 1], granted(signedIn(caller), type) ? 1 : 0);
                    medals += answer.get(names[type + 1]).getAsInt();
                }
                answer.addProperty("medal_cnt", medals);
                answer.addProperty("max_medal_num", MAX_MEDALS);
                answer.addProperty("show_medal", shownMedals.getOrDefault(signedIn(caller), ""));
                data = answer;
                break;
            }
            case "user/select_show_medal": {
                // the medals picked to show: granted certificates only (medal id = type + 2), at most MAX_MEDALS
                int user = signedIn(caller);
                List<String> picked = new ArrayList<>();
                for (String medal : String.valueOf(in.get("medal_ids")).split(",")) {
                    if (medal.matches("[1-5]") && granted(user, Integer.parseInt(medal) - 2) && picked.size() < MAX_MEDALS && !picked.contains(medal)) {
                        picked.add(medal);
                    }
                }
                shownMedals.put(user, String.join(",", picked));
                data = new JsonObject();
                break;
            }
            case "user/apply_three_certificate": {
                String key = signedIn(caller) + "/" + number(in.get("cert_type"));
                JsonObject earlier = applications.get(key);
                if (earlier != null && earlier.get("status").getAsInt() >= 0) {
                    throw new Refusal(ALREADY_DONE, "already applied");
                }
                JsonObject application = new JsonObject();
                application.addProperty("apply_id", ids.incrementAndGet());
                application.addProperty("user_id", caller);
                for (String field : new String[]{"real_name", "post_url", "post_platform", "platform_nickname", "province", "city", "pics"}) {
                    application.addProperty(field, in.get(field));
                }
                application.addProperty("gender", number(in.get("gender")));
                application.addProperty("status", 0);
                applications.put(key, application);
                data = new JsonObject();
                break;
            }
            case "user/three_cert_apply": {
                // the user's application of that type, or none (apply_id 0, a fresh form)
                JsonObject application = applications.get(number(parts.length > 2 ? parts[2] : null) + "/" + number(in.get("cert_type")));
                if (application == null) {
                    application = new JsonObject();
                    application.addProperty("apply_id", 0);
                    application.addProperty("status", -2);
                }
                data = application;
                break;
            }
            case "dating/send_dating2": {
                JsonObject sender = usersById.get(signedIn(caller));
                JsonObject other = usersById.get(number(in.get("other_id")));
                if (other == null) {
                    throw new Refusal(NOT_FOUND, "no such user");
                }
                JsonObject dating = new JsonObject();
                dating.addProperty("dating_id", ids.incrementAndGet());
                dating.add("user_id", sender.get("user_id"));
                int type = number(in.get("dating_type"));
                dating.addProperty("dating_type", type);
                // type 0: a coser invites a photographer; 1: a photographer invites a coser
                dating.add(type == 0 ? "coser_user" : "camerist_user", sender);
                dating.add(type == 0 ? "camerist_user" : "coser_user", other);
                dating.addProperty("title", in.get("title"));
                setDating(dating, in);
                dating.addProperty("status", 0);
                dating.addProperty("is_subscribe", 0);
                dating.addProperty("subscribe_cnt", 0);
                datings.add(dating);
                JsonObject answer = new JsonObject();
                answer.add("dating_id", dating.get("dating_id"));
                data = answer;
                break;
            }
            case "dating/modify_dating2": {
                JsonObject dating = find(datings, "dating_id", number(in.get("dating_id")));
                if (dating.get("user_id").getAsInt() != signedIn(caller)) {
                    throw new Refusal(NOT_FOUND, "not your appointment");
                }
                setDating(dating, in);
                data = new JsonObject();
                break;
            }
            case "dating/get_dating2":
                data = find(datings, "dating_id", number(in.get("dating_id")));
                break;
            case "dating/list_dating2": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject dating : datings) {
                    if (dating.get("dating_type").getAsInt() == number(in.get("dating_type"))) {
                        found.add(0, dating);
                    }
                }
                data = page(found, in);
                break;
            }
            case "user/self_info_v2": {
                // the own page: the profile with the certificates, the circles followed (others
                // recommended while there are none), the plans started and voted on, and the bound phone
                JsonObject user = usersById.get(signedIn(caller));
                JsonObject shown = shown(user, caller);
                JsonObject identity = identity(caller);
                shown.add("identity", identity);
                int likes = likesOf(caller, 0);
                shown.addProperty("likes", likes);
                if (identity.get("coser_level").getAsInt() > 0) {
                    JsonObject rank = new JsonObject();
                    // the place on the day's list of the certified cosers, by the likes their posts drew that day
                    long day = now() - 24 * 3600 * 1000L;
                    int mine = likesOf(caller, day);
                    int place = 1;
                    for (JsonObject application : applications.values()) {
                        int other = application.get("user_id").getAsInt();
                        place += application.get("status").getAsInt() == 1 && applications.get(other + "/" + COSER) == application
                                && likesOf(other, day) > mine ? 1 : 0;
                    }
                    rank.addProperty("rank", place);
                    rank.addProperty("repute_value", String.valueOf(likes));
                    rank.addProperty("url", url() + "/page/rank.html");
                    shown.add("coser_rank", rank);
                }
                shown.addProperty("is_mobile_bind", usersByPhone.containsValue(user) ? 1 : 0);
                JsonArray mine = new JsonArray();
                JsonArray others = new JsonArray();
                for (JsonObject circle : circles.values()) {
                    JsonObject block = new JsonObject();
                    block.add("id", circle.get("id"));
                    block.add("name", circle.get("title"));
                    block.add("img_url", circle.get("image"));
                    block.addProperty("is_reddot", 0);
                    (circle.getAsJsonArray("attend_users").contains(new JsonPrimitive(caller)) ? mine : others).add(block);
                }
                shown.addProperty("block_cnt", String.valueOf(mine.size()));
                shown.add("block", mine);
                shown.add("block_rec", others);
                shown.add("send", plansOf(caller, false));
                shown.add("vote", plansOf(caller, true));
                data = shown;
                break;
            }
            case "user/coser_info": {
                // the user's coser certificate once granted; none ({}) before
                JsonObject application = applications.get(number(parts.length > 2 ? parts[2] : null) + "/" + COSER);
                data = application != null && application.get("status").getAsInt() == 1 ? application : new JsonObject();
                break;
            }
            case "user/coser_apply":
            case "user/get_camerist_apply": {
                // the caller's coser or photographer application on its form (status -2: none yet), with the bound phone
                int type = "user/coser_apply".equals(call) ? COSER : CAMERIST;
                JsonObject application = applications.get(signedIn(caller) + "/" + type);
                JsonObject answer = application == null ? new JsonObject() : application.deepCopy();
                if (application == null) {
                    answer.addProperty("status", -2);
                }
                JsonObject phone = new JsonObject();
                for (Map.Entry<String, JsonObject> user : usersByPhone.entrySet()) {
                    if (user.getValue().get("user_id").getAsInt() == caller) {
                        phone.addProperty("mobile", user.getKey());
                    }
                }
                answer.add("bind_info", phone);
                data = answer;
                break;
            }
            case "user/apply_coser_certificate":
            case "user/camerist_apply": {
                // a coser or photographer application waits for review (0); one waiting or granted can't be sent again
                int type = "user/apply_coser_certificate".equals(call) ? COSER : CAMERIST;
                String key = signedIn(caller) + "/" + type;
                JsonObject earlier = applications.get(key);
                if (earlier != null && earlier.get("status").getAsInt() >= 0) {
                    throw new Refusal(ALREADY_DONE, "已提交过认证，请等待审核");
                }
                JsonObject application = new JsonObject();
                application.addProperty("user_id", caller);
                for (Map.Entry<String, String> field : in.entrySet()) {
                    application.addProperty(field.getKey(), field.getValue());
                }
                application.addProperty("status", 0);
                application.addProperty("level", 1);
                applications.put(key, application);
                throw said("提交成功，请等待审核");
            }
            case "user/list_coser":
            case "user/list_camerist": {
                // the certified cosers or photographers (the official ones alone when asked), newest first; the
                // first page also names their cities and levels and the official ones
                int type = "user/list_coser".equals(call) ? COSER : CAMERIST;
                List<JsonObject> common = new ArrayList<>();
                JsonArray official = new JsonArray();
                JsonArray cities = new JsonArray();
                java.util.SortedSet<Integer> levels = new java.util.TreeSet<>();
                // in the order granted, each one put first, so that the newest comes first
                for (Map.Entry<String, JsonObject> entry : inGrantOrder()) {
                    JsonObject application = entry.getValue();
                    String city = application.has("city") ? application.get("city").getAsString() : "";
                    if (application.get("status").getAsInt() != 1 || !entry.getKey().endsWith("/" + type)
                            || !empty(in.get("city")) && !in.get("city").equals(city)) {
                        continue;
                    }
                    JsonObject row = certifiedRow(application, caller);
                    if (application.has("official")) {
                        official.add(row);
                    }
                    if (!application.has("official") || "1".equals(in.get("is_official"))) {
                        common.add(0, row);
                    }
                    if (!cities.contains(new JsonPrimitive(city))) {
                        cities.add(city);
                    }
                    levels.add(application.get("level").getAsInt());
                }
                JsonObject answer = new JsonObject();
                answer.add("common", page("1".equals(in.get("is_official")) ? toList(official) : common, in));
                if ("1".equals(in.get("is_first"))) {
                    // the levels of the users listed
                    JsonArray levelNames = new JsonArray();
                    levels.forEach(level -> levelNames.add("LV" + level));
                    answer.add("level", levelNames);
                    answer.add("city", cities);
                    answer.add("official", official);
                }
                data = answer;
                break;
            }
            case "web/user": {
                // search_coser: the certified cosers and photographers whose names hold the words, once each, newest grant first
                if (parts.length < 3 || !"search_coser".equals(parts[2])) {
                    return null;
                }
                List<JsonObject> found = new ArrayList<>();
                Set<Integer> listed = new java.util.HashSet<>();
                List<Map.Entry<String, JsonObject>> newestFirst = inGrantOrder();
                java.util.Collections.reverse(newestFirst);
                for (Map.Entry<String, JsonObject> entry : newestFirst) {
                    int user = entry.getValue().get("user_id").getAsInt();
                    if (entry.getValue().get("status").getAsInt() == 1 && entry.getKey().matches(".*/(" + COSER + "|" + CAMERIST + ")")
                            && String.valueOf(usersById.get(user).get("nickname")).contains(String.valueOf(in.get("q"))) && listed.add(user)) {
                        found.add(certifiedRow(entry.getValue(), caller));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("hits", page(found, in));
                data = answer;
                break;
            }
            case "user/make_user_black": {
                // the caller blocks the user, who is then on the caller's black list
                int other = usersById.get(number(in.get("user_id"))).get("user_id").getAsInt();
                if (!blocked.computeIfAbsent(signedIn(caller), k -> new LinkedHashSet<>()).add(other)) {
                    throw new Refusal(ALREADY_DONE, "已经拉黑了");
                }
                throw said("拉黑成功");
            }
            case "user/release_user_black":
                if (!blocked.getOrDefault(signedIn(caller), new LinkedHashSet<>()).remove(number(in.get("user_id")))) {
                    throw new Refusal(NOT_FOUND, "没有拉黑该用户");
                }
                throw said("已取消拉黑");
            case "user/black_user_list": {
                List<JsonObject> found = new ArrayList<>();
                for (int other : blocked.getOrDefault(signedIn(caller), new LinkedHashSet<>())) {
                    JsonObject row = shown(usersById.get(other), caller);
                    row.addProperty("is_blacked", 1);
                    found.add(0, row);
                }
                data = page(found, in);
                break;
            }
            case "user/user_del_account": {
                // the account closes: its number, password and sessions go (its old posts and messages stay)
                for (Map.Entry<String, JsonObject> user : usersByPhone.entrySet()) {
                    if (user.getValue().get("user_id").getAsInt() == signedIn(caller)) {
                        usersByPhone.remove(user.getKey());
                        passwordDigests.remove(user.getKey());
                    }
                }
                userIdBySession.values().removeIf(id -> id.equals(caller));
                data = new JsonObject();
                break;
            }
            case "user/money": {
                JsonObject answer = new JsonObject();
                answer.addProperty("lolly", balance(signedIn(caller)));
                answer.addProperty("is_gift_lolly", gifted.contains(signedIn(caller)) ? 1 : 0);
                data = answer;
                break;
            }
            case "user/list_bill": {
                // the caller's bills, newest first; base_type 1000 keeps the income, 1001 the spending
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject bill : bills) {
                    float money = bill.get("money").getAsFloat();
                    if (bill.get("user_id").getAsInt() == signedIn(caller) && (number(in.get("base_type")) != 1000 || money > 0) && (number(in.get("base_type")) != 1001 || money < 0)) {
                        found.add(0, bill);
                    }
                }
                data = page(found, in);
                break;
            }
            case "dating/list_dating2_post": {
                // the square's works: the posts of the users who take part in appointments, newest first
                Set<Integer> shooters = new LinkedHashSet<>();
                for (JsonObject dating : datings) {
                    shooters.add(dating.getAsJsonObject("coser_user").get("user_id").getAsInt());
                    shooters.add(dating.getAsJsonObject("camerist_user").get("user_id").getAsInt());
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject post : posts) {
                    if (shooters.contains(post.get("user_id").getAsInt())) {
                        found.add(0, liked(post, caller));
                    }
                }
                data = page(found, in);
                break;
            }
            case "circle/move_status": {
                // moving Weibo posts is for cosers (100049 otherwise), once a Weibo account is bound (100048 before)
                JsonObject coser = applications.get(signedIn(caller) + "/" + COSER);
                if (coser == null || coser.get("status").getAsInt() != 1) {
                    throw new Refusal(100049, "非coser认证用户，此功能暂不开放~");
                }
                if (!weiboOf.containsKey(caller)) {
                    throw new Refusal(100048, "请先绑定微博");
                }
                data = new JsonObject();
                break;
            }
            case "circle/move_bind":
                // the caller's Weibo account, by its id
                if (empty(in.get("uid")) || !weiboPosts.containsKey(in.get("uid"))) {
                    throw new Refusal(NOT_FOUND, "没有找到这个微博账号");
                }
                weiboOf.put(signedIn(caller), in.get("uid"));
                data = new JsonObject();
                break;
            case "circle/move_unbind":
                if (weiboOf.remove(signedIn(caller)) == null) {
                    throw new Refusal(NOT_FOUND, "没有绑定微博");
                }
                data = new JsonObject();
                break;
            case "circle/move_refresh":
                // the posts are read from the operators' store at each listing
                signedIn(caller);
                data = new JsonObject();
                break;
            case "circle/move_list_data": {
                // the bound account's Weibo posts between the two days (in the zone of the device, which writes them), newest
                // first, each moved (1) once a post names it
                String uid = weiboOf.get(signedIn(caller));
                if (uid == null) {
                    throw new Refusal(100048, "请先绑定微博");
                }
                java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                long from = empty(in.get("start_time")) ? 0 : java.time.LocalDateTime.parse(in.get("start_time"), format).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
                long to = empty(in.get("end_time")) ? Long.MAX_VALUE : java.time.LocalDateTime.parse(in.get("end_time"), format).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
                List<JsonObject> found = new ArrayList<>();
                long min = Long.MAX_VALUE;
                long max = 0;
                for (JsonObject weibo : weiboPosts.get(uid)) {
                    long at = weibo.get("data_time").getAsLong();
                    min = Math.min(min, at);
                    max = Math.max(max, at);
                    if (at >= from && at <= to) {
                        JsonObject shown = weibo.deepCopy();
                        boolean moved = false;
                        for (JsonObject post : posts) {
                            moved |= post.has("move_data_id") && weibo.get("id").getAsString().equals(post.get("move_data_id").getAsString());
                        }
                        shown.addProperty("status", moved ? 1 : 0);
                        found.add(0, shown);
                    }
                }
                JsonObject extra = new JsonObject();
                extra.addProperty("data_cnt", weiboPosts.get(uid).size());
                extra.addProperty("nickname", uid);
                extra.addProperty("min_data_time", min == Long.MAX_VALUE ? 0 : min);
                extra.addProperty("max_data_time", max);
                JsonObject answer = new JsonObject();
                answer.add("extra", extra);
                answer.add("list", page(found, in));
                data = answer;
                break;
            }
            case "circle/app_awake":
                // the app reports it woke; the poll's times are its own
                signedIn(caller);
                data = new JsonObject();
                break;
            case "user/get_reward":
                data = rewards.getOrDefault(signedIn(caller), new JsonObject());
                break;
            case "user/modify_reward": {
                JsonObject reward = new JsonObject();
                reward.addProperty("reward_text", in.get("reward_text"));
                reward.addProperty("reward_img", in.get("reward_img"));
                rewards.put(signedIn(caller), reward);
                data = new JsonObject();
                break;
            }
            case "train/list_train": {
                // the plans of that status, newest first, with their votes
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject train : trains) {
                    if (train.get("status").getAsInt() == number(in.get("status"))) {
                        found.add(0, plan(train, caller));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("list", page(found, in));
                data = answer;
                break;
            }
            case "train/vote_train": {
                // one vote a user for topic 1 or 2 of a running plan, for 1 lolly; the answer is the voter's balance
                JsonObject train = find(trains, "train_id", number(in.get("train_id")));
                int index = number(in.get("vote_index"));
                if (train.get("status").getAsInt() != 1 || index < 1 || index > 2) {
                    throw new Refusal(NOT_FOUND, "企划已结束");
                }
                if (train.getAsJsonObject("votes").has(String.valueOf(signedIn(caller)))) {
                    throw new Refusal(ALREADY_DONE, "已经投过票了");
                }
                if (balance(caller) < 1) {
                    // short of lolly: the first time the voter is given the gift (100058, the balance in the message), then refused (100057)
                    if (!gifted.add(caller)) {
                        throw new Refusal(100057, "小圆饼不足");
                    }
                    bill(caller, 1, 10, "投票赠送");
                    throw new Refusal(100058, new java.math.BigDecimal(String.valueOf(balance(caller))).stripTrailingZeros().toPlainString());
                }
                bill(caller, 2, -1, "企划投票");
                train.getAsJsonObject("votes").addProperty(String.valueOf(caller), index);
                JsonObject answer = new JsonObject();
                answer.addProperty("lolly", balance(caller));
                data = answer;
                break;
            }
            case "train/train_detail": {
                // a plan, with the other running ones recommended and its comment count
                JsonObject shown = plan(find(trains, "train_id", number(in.get("train_id"))), caller);
                JsonArray rec = new JsonArray();
                for (JsonObject train : trains) {
                    if (train.get("status").getAsInt() == 1 && !train.get("train_id").equals(shown.get("train_id"))) {
                        rec.add(plan(train, caller));
                    }
                }
                shown.add("rec", rec);
                JsonObject comm = new JsonObject();
                comm.addProperty("reply_cnt", newestFirst(planReplies, "obj_id", shown.get("train_id").getAsInt(), caller).size());
                shown.add("comm_obj", comm);
                data = shown;
                break;
            }
            case "train/my_vote_train":
            case "train/my_send_train": {
                // the plans the caller voted on (of that status, 0 for all) or started, newest first
                boolean voted = "train/my_vote_train".equals(call);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject train : trains) {
                    JsonObject shown = plan(train, caller);
                    if (voted ? shown.get("vote_ret").getAsInt() > 0 && (number(in.get("status")) == 0 || number(in.get("status")) == train.get("status").getAsInt())
                            : train.get("user_id").getAsInt() == signedIn(caller)) {
                        found.add(0, shown);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("list", page(found, in));
                data = answer;
                break;
            }
            case "common/send_comm_reply": {
                // a comment on a plan (obj_type names its kind)
                JsonObject reply = new JsonObject();
                reply.addProperty("reply_id", ids.incrementAndGet());
                reply.addProperty("obj_id", number(in.get("obj_id")));
                reply.addProperty("obj_type", number(in.get("obj_type")));
                reply.addProperty("user_id", signedIn(caller));
                reply.add("user", usersById.get(caller));
                reply.addProperty("content", in.get("content"));
                reply.addProperty("record_hash", in.get("record_hash"));
                reply.addProperty("record_len", number(in.get("record_len")));
                reply.add("images", new JsonArray());
                reply.addProperty("create_time", now() / 1000);
                reply.addProperty("comment_cnt", 0);
                reply.add("comment", new JsonArray());
                synchronized (planReplies) {
                    reply.addProperty("level", nextLevel(planReplies, "obj_id", reply.get("obj_id")));
                    planReplies.add(reply);
                }
                data = reply;
                break;
            }
            case "common/list_reply": {
                // a plan's comments after the level sent (order_type 0: oldest first; 1: newest first); is_good 1: those its
                // starter picked
                List<JsonObject> found = new ArrayList<>(planReplies);
                if ("1".equals(in.get("is_good"))) {
                    found.removeIf(reply -> !reply.has("is_good") || reply.get("is_good").getAsInt() != 1);
                }
                JsonObject answer = new JsonObject();
                answer.add("list", replies(found, "obj_id", number(in.get("obj_id")), number(in.get("level")), number(in.get("order_type")),
                        number(in.get("filter_user_id")), number(in.get("page_size")), caller));
                data = answer;
                break;
            }
            default:
                return null;
        }
        return data;
    }

    /** A plan as the caller sees it: its starter, each topic's votes and voters, and the caller's vote (0: none). */
    private JsonObject plan(JsonObject train, Integer caller) {
        JsonObject shown = train.deepCopy();
        JsonObject votes = (JsonObject) shown.remove("votes");
        int[] polls = new int[3];
        JsonArray[] voters = {null, new JsonArray(), new JsonArray()};
        for (Map.Entry<String, JsonElement> vote : votes.entrySet()) {
            int index = vote.getValue().getAsInt();
            polls[index]++;
            voters[index].add(usersById.get(Integer.parseInt(vote.getKey())));
        }
        shown.addProperty("topic1_poll", polls[1]);
        shown.addProperty("topic2_poll", polls[2]);
        shown.addProperty("total_poll", polls[1] + polls[2]);
        shown.addProperty("total_user", polls[1] + polls[2]);
        shown.add("user_list1", voters[1]);
        shown.add("user_list2", voters[2]);
        JsonElement mine = caller == null ? null : votes.get(String.valueOf(caller));
        shown.addProperty("vote_ret", mine == null ? 0 : mine.getAsInt());
        shown.addProperty("vote_topic1_poll", mine != null && mine.getAsInt() == 1 ? 1 : 0);
        shown.addProperty("vote_topic2_poll", mine != null && mine.getAsInt() == 2 ? 1 : 0);
        shown.add("user", shown(usersById.get(train.get("user_id").getAsInt()), caller));
        shown.addProperty("is_follow", shown.getAsJsonObject("user").get("focused").getAsInt());
        shown.addProperty("end_time_sec", Math.max(0, train.get("end_time").getAsLong() - now() / 1000));
        return shown;
    }

    /** The plans the user started, or voted on, for the own page (id, status and starter). */
    private JsonArray plansOf(int user, boolean voted) {
        JsonArray found = new JsonArray();
        for (JsonObject train : trains) {
            JsonObject shown = plan(train, user);
            if (voted ? shown.get("vote_ret").getAsInt() > 0 : train.get("user_id").getAsInt() == user) {
                found.add(shown);
            }
        }
        return found;
    }

    /** As an operator: opens a plan (a pick between two topics, each a role of a work) that the user started, running
     * (status 1) for that many days, or closed (2) when 0; gives its id. */
    public int publishPlan(long user, String role1, String work1, String role2, String work2, int days) {
        JsonObject train = new JsonObject();
        int id = ids.incrementAndGet();
        train.addProperty("train_id", id);
        train.addProperty("user_id", user);
        String[][] topics = {{role1, work1}, {role2, work2}};
        for (int i = 0; i < 2; i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("topic_id", ids.incrementAndGet());
            topic.addProperty("role", topics[i][0]);
            topic.addProperty("brand", topics[i][1]);
            topic.addProperty("name", topics[i][0]);
            topic.addProperty("img_url", "");
            train.add("topic" + (i + 1), topic);
        }
        train.addProperty("status", days > 0 ? 1 : 2);
        train.addProperty("reason", "");
        long now = now() / 1000;
        train.addProperty("create_time", now);
        train.addProperty("end_time", now + days * 86400L);
        train.add("votes", new JsonObject());
        trains.add(train);
        return id;
    }

    /** As an operator: a post of the Weibo account (by its id), with its words and pictures, at that time (epoch seconds). */
    public void publishWeiboPost(String uid, String words, long time, String... pictures) {
        JsonObject weibo = new JsonObject();
        weibo.addProperty("id", String.valueOf(ids.incrementAndGet()));
        weibo.addProperty("cont", words);
        JsonArray images = new JsonArray();
        for (String picture : pictures) {
            images.add(picture);
        }
        weibo.add("img_url", images);
        weibo.addProperty("data_time", time);
        weiboPosts.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(weibo);
    }

    /** What the user's bills add up to. */
    private float balance(int user) {
        float lolly = 0;
        for (JsonObject bill : bills) {
            lolly += bill.get("user_id").getAsInt() == user ? bill.get("money").getAsFloat() : 0;
        }
        return lolly;
    }

    /** The certificates the user was granted, in the profile's shape (each 1 granted, 0 not). */
    /** The likes the user's posts drew since then (ms). */
    private int likesOf(int user, long since) {
        int likes = 0;
        for (JsonObject post : posts) {
            for (long at : likers.getOrDefault(post.get("post_id").getAsInt(), new HashMap<>()).values()) {
                likes += post.get("user_id").getAsInt() == user && at >= since ? 1 : 0;
            }
        }
        return likes;
    }

    /** Whether the user holds the certificate of that type (its application granted). */
    private boolean granted(int user, int type) {
        JsonObject application = applications.get(user + "/" + type);
        return application != null && application.get("status").getAsInt() == 1;
    }

    /** The applications in the order their certificates were granted, the oldest first (those never granted before all). */
    private List<Map.Entry<String, JsonObject>> inGrantOrder() {
        List<Map.Entry<String, JsonObject>> inOrder = new ArrayList<>(applications.entrySet());
        inOrder.sort(java.util.Comparator.comparingLong(entry -> entry.getValue().has("granted") ? entry.getValue().get("granted").getAsLong() : 0));
        return inOrder;
    }

    /** A certified user's row in the coser and photographer lists and their search: the user with the city, identity and works the rows read. */
    private JsonObject certifiedRow(JsonObject application, Integer caller) {
        JsonObject row = shown(usersById.get(application.get("user_id").getAsInt()), caller);
        row.addProperty("city", application.has("city") ? application.get("city").getAsString() : "");
        row.add("identity", identity(application.get("user_id").getAsInt()));
        row.add("work", new JsonArray());
        if (!row.has("signature")) {
            row.addProperty("signature", ""); // a user who wrote none has an empty one
        }
        return row;
    }

    /** The user's certificates and the medals they show. */
    JsonObject identity(int user) {
        JsonObject identity = new JsonObject();
        String[] names = {"coser_level", "camerist", "jk_cert", "hanfu_cert", "logirl_cert"};
        for (int type = COSER; type <= 3; type++) {
            identity.addProperty(names[type + 1], granted(user, type) ? 1 : 0);
        }
        identity.addProperty("show_medal", shownMedals.getOrDefault(user, ""));
        return identity;
    }

    /** A success reply with the words the app shows (sent in the reply shape of a refusal of code 0, with no data). */
    private static Refusal said(String words) {
        return new Refusal(0, words);
    }

    private static List<JsonObject> toList(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        items.forEach(item -> list.add(item.getAsJsonObject()));
        return list;
    }

    /** As an operator: grants the user the certificate of that type (coser -1, photographer 0, uniform 1, hanfu 2,
     * lolita 3), in that city, among the official ones or not; an application waiting is granted. */
    public void certify(long user, int type, String city, boolean official) {
        JsonObject application = applications.computeIfAbsent(user + "/" + type, k -> new JsonObject());
        application.addProperty("user_id", user);
        application.addProperty("status", 1);
        application.addProperty("granted", grants.incrementAndGet());
        application.addProperty("level", 1);
        application.addProperty("city", city);
        if (official) {
            application.addProperty("official", 1);
        }
    }

    /** As an operator: books a bill to the user's wallet (income above 0, spending below), with its kind and words. */
    public void bill(long user, int type, float money, String words) {
        JsonObject bill = new JsonObject();
        bill.addProperty("bill_id", String.valueOf(ids.incrementAndGet()));
        bill.addProperty("user_id", String.valueOf(user));
        bill.addProperty("bill_type", type);
        bill.addProperty("money", money);
        bill.addProperty("bill_type_str", words);
        bill.addProperty("create_time", now() / 1000);
        bills.add(bill);
    }

    /** An appointment's text, pictures, city and day (sent as yyyy-MM-dd, kept in seconds). */
    private static void setDating(JsonObject dating, Map<String, String> in) {
        dating.addProperty("content", in.get("content"));
        dating.add("images", images(in.get("images")));
        dating.addProperty("city", in.get("city"));
        dating.addProperty("dating_time", java.time.LocalDate.parse(in.get("time")).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
    }
}

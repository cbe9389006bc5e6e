/* Part of moe's API stand-in (see MoeApiServer): the short-video app's own account service (sign-in codes kept in the outbox, registration by code, sign-in by token, by password, by texted code or by a partner's (QQ, Weibo) user, passwords, the bound number: reply "status", "data"), its certification service (a Zhima check's number and result, applications with ID photos), its picture upload and ACK host lists, and its settings side (below /mfx-shortvideo/ and /mfx/, reply "code", "data"): the search of topics and users, the topics to pick, the profile, sign and album a signed-in user edits with the pictures' comments, the real-name state, the version check, the record and publish rules, and the feedback, appeals and reports users send (kept for the staff); operators publish the splash ads, provinces, filters, decode modes and host lists. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FanxingApi extends Area {
    FanxingApi(MoeApiServer server) {
        super(server);
    }

    /** The account service's calls (reply "status", "data"; a refusal "error_code", "error_msg"). */
    private static final Set<String> ACCOUNT_CALLS = Set.of("/v3/send_mobile_code", "/v1/check_mobile_code", "/v2/reg_by_mobile_code",
            "/v7/login_by_pwd", "/v4/login_by_verifycode", "/v5/login_by_token", "/v1/modify_pwd", "/v2/update_login_mobile", "/check",
            "/v2/login_by_openplat");
    /** The certification service's calls (reply "code", "msg" and the call's fields). */
    private static final String CERTIFICATION = "/StarApi/Certification/Certification/";
    /** Wrong or expired sign-in code, and a number that has an account already (the account service's codes). */
    static final int ACCOUNT_WRONG_CODE = 20025;
    static final int ACCOUNT_NUMBER_TAKEN = 20008;
    static final int ACCOUNT_WRONG_PASSWORD = 20017;
    /** The sign-in's codes that its screens read: a wrong name or password, a wrong code, a new device (with the number
     * to text), several accounts on the number (with the accounts to choose from). */
    static final int SIGN_IN_WRONG_PASSWORD = 34182;
    static final int SIGN_IN_WRONG_CODE = 20021;
    static final int SIGN_IN_NEW_DEVICE = 30768;
    static final int SIGN_IN_SEVERAL_ACCOUNTS = 34175;

    /** The certifications users started (by their bizNo or access token): the caller, name, ID number and state. */
    final Map<String, JsonObject> certifications = new ConcurrentHashMap<>();
    /** Each user's real-name state (PlayStatusEntity's codes) and the token its certification pages send back. */
    final Map<Integer, JsonObject> realNames = new ConcurrentHashMap<>();
    /** Comments on album pictures, oldest first. */
    final List<JsonObject> photoComments = new CopyOnWriteArrayList<>();
    /** Pictures being uploaded in chunks, by their MD5, and the uploaded ones' paths. */
    final Map<String, java.io.ByteArrayOutputStream> uploads = new ConcurrentHashMap<>();
    /** Operators' data: the splash ads, the provinces with their cities, the filters, the decode mode of device models,
     * the hosts of each URL class (with their version), the record and publish rules. */
    final List<JsonObject> splashes = new CopyOnWriteArrayList<>();
    final JsonArray provinces = new JsonArray();
    JsonArray filters;
    final Map<String, Integer> decodeModes = new ConcurrentHashMap<>();
    final Map<String, JsonObject> hostMap = new ConcurrentHashMap<>();
    final JsonObject recordEntry = new JsonObject();
    final JsonObject publishRules = new JsonObject();
    /** The devices (the request-encryption engine's machine ids) each account signed in from, and the accounts a number
     * holds beside the one bound to it (which an operator adds, {@link #addAccount}). */
    final Map<Integer, Set<String>> devices = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> moreAccounts = new ConcurrentHashMap<>();

    @Override
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/get_bind") || path.equals("/get_user_info") || path.equals("/check_update")) {
            fanxingAccount(ex, path.substring(1), params(ex, body));
            return true;
        }
        if (ACCOUNT_CALLS.contains(path)) {
            accountService(ex, path, params(ex, body));
            return true;
        }
        if (path.startsWith(CERTIFICATION)) {
            // its calls send their fields as a form
            JsonObject answer = certification(path.substring(CERTIFICATION.length()), form(ex, body), ex.getRequestHeaders().getFirst("token"));
            send(ex, answer == null ? 404 : 200, answer == null ? "" : answer.toString());
            return true;
        }
        if (path.equals("/upload/image")) {
            send(ex, 200, uploadImage(params(ex, new byte[0]), body).toString());
            return true;
        }
        if (path.equals("/klv")) {
            // a statistics event (a form: "action_id", "p1", "p2", ...), kept
            JsonObject event = new JsonObject();
            form(ex, body).forEach(event::addProperty);
            events.add(event);
            send(ex, 200, "{}");
            return true;
        }
        if (path.equals("/getSearchTip")) {
            send(ex, 200, searchTips(params(ex, body)).toString());
            return true;
        }
        if (path.equals("/ack")) {
            send(ex, 200, ack(params(ex, body)).toString());
            return true;
        }
        if (path.equals("/mfx-user/cdn/user/getUserForMobileNumLogin")) {
            // the profiles of a number's accounts, asked below /mfx-user/
            return super.serve(ex, "/mfx/user/getUserForMobileNumLogin", body);
        }
        // the decode mode is asked below /shortvideo/ (the same call as below /mfx-shortvideo/)
        return super.serve(ex, path.equals("/shortvideo/conf/video/decode-mode") ? "/mfx-shortvideo/conf/video/decode-mode" : path, body);
    }

    /** Publishes a splash ad (its pictures for narrow and wide screens, when it runs in milliseconds, where it leads). */
    public void publishSplash(String img, String imgWide, long start, long end, int actionType) {
        JsonObject splash = new JsonObject();
        splash.addProperty("action_id", ids.incrementAndGet());
        splash.addProperty("img", img);
        splash.addProperty("img_x", imgWide);
        splash.addProperty("start", start);
        splash.addProperty("end", end);
        splash.addProperty("action_type", actionType);
        splashes.add(splash);
    }

    /** The catalogues operators publish: video categories (with their videos' ids), song catalogues (with their songs'
     * ids) and the singer catalogues (by region and sex); and how often each word was searched. */
    final List<JsonObject> videoCatalogs = new CopyOnWriteArrayList<>();
    final List<JsonObject> audioCatalogs = new CopyOnWriteArrayList<>();
    final List<JsonObject> singerCatalogs = new CopyOnWriteArrayList<>();
    final Map<String, Integer> searchedWords = new ConcurrentHashMap<>();
    final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** The accounts that signed in to the short-video app. */
    final Set<Integer> shortVideoUsers = ConcurrentHashMap.newKeySet();
    /** When each user last opened the follow feed (seconds). */
    final Map<Integer, Long> lastFollowVisit = new ConcurrentHashMap<>();

    /** The course videos (by id) of the MV course ("ketang"), in the order published. */
    final List<String> courseVideos = new CopyOnWriteArrayList<>();

    /** Publishes videos (by id) as course videos of the MV course. */
    public void publishCourse(String... videoIds) {
        courseVideos.addAll(java.util.Arrays.asList(videoIds));
    }

    /** Publishes a video category with its icon and the videos (by id) in it. */
    public void publishVideoCatalog(int id, String name, String icon, String... videoIds) {
        videoCatalogs.add(catalog(id, name, icon, videoIds));
    }

    /** Publishes a song catalogue with its icon and the songs (by id) in it. */
    public void publishAudioCatalog(int id, String name, String icon, int... songIds) {
        String[] members = new String[songIds.length];
        for (int i = 0; i < songIds.length; i++) {
            members[i] = String.valueOf(songIds[i]);
        }
        audioCatalogs.add(catalog(id, name, icon, members));
    }

    /** Publishes the song catalogues' tile that opens the singer catalogues (flag 1), with its icon. */
    public void publishSingerEntry(int id, String name, String icon) {
        JsonObject entry = catalog(id, name, icon);
        entry.addProperty("flag", 1);
        audioCatalogs.add(entry);
    }

    /** Publishes a singer catalogue: its name, the singers' sex (1 male, 2 female, 3 groups) and region. */
    public void publishSingerCatalog(String name, int sexType, String areaType) {
        JsonObject catalog = new JsonObject();
        catalog.addProperty("name", name);
        catalog.addProperty("sex_type", sexType);
        catalog.addProperty("area_type", areaType);
        singerCatalogs.add(catalog);
    }

    /** The singers operators described, by name: their id, sex (as the singer catalogues) and region. */
    final Map<String, JsonObject> singers = new ConcurrentHashMap<>();

    /** Gives a singer of the published songs (by the songs' singer name) the sex and region the singer catalogues
     * filter by; gives the singer's id. */
    public int describeSinger(String name, int sexType, String areaType) {
        JsonObject singer = singers.computeIfAbsent(name, k -> new JsonObject());
        if (!singer.has("id")) {
            singer.addProperty("id", ids.incrementAndGet());
        }
        singer.addProperty("sex_type", sexType);
        singer.addProperty("area_type", areaType);
        return singer.get("id").getAsInt();
    }

    /** The singers of the region and sex who sing published songs, grouped by their name's first letter (# for the
     * others, then A to Z), with the cover of their newest song. */
    private JsonArray singerGroups(String areaType, int sexType) {
        Map<String, JsonArray> groups = new java.util.TreeMap<>();
        for (Map.Entry<String, JsonObject> each : singers.entrySet()) {
            JsonObject singer = each.getValue();
            JsonArray sung = songs(song -> song.get("author_name").getAsString().equals(each.getKey()));
            if (sung.size() > 0 && singer.get("sex_type").getAsInt() == sexType && singer.get("area_type").getAsString().equals(areaType)) {
                JsonObject shown = new JsonObject();
                shown.add("id", singer.get("id"));
                shown.addProperty("name", each.getKey());
                shown.add("img", sung.get(0).getAsJsonObject().get("cover"));
                String letter = each.getKey().substring(0, 1).toUpperCase();
                groups.computeIfAbsent(letter.matches("[A-Z]") ? letter : "#", k -> new JsonArray()).add(shown);
            }
        }
        JsonArray list = new JsonArray();
        groups.forEach((letter, members) -> {
            JsonObject group = new JsonObject();
            group.addProperty("title", letter);
            group.add("singers", members);
            list.add(group);
        });
        return list;
    }

    private static JsonObject catalog(int id, String name, String icon, String... members) {
        JsonObject catalog = new JsonObject();
        catalog.addProperty("id", id);
        catalog.addProperty("name", name);
        catalog.addProperty("ico", icon);
        catalog.addProperty("flag", 0);
        JsonArray list = new JsonArray();
        for (String member : members) {
            list.add(member);
        }
        catalog.add("members", list);
        return catalog;
    }

    /** The catalogues as the app lists them (without their members). */
    private static JsonArray listed(List<JsonObject> catalogs) {
        JsonArray list = new JsonArray();
        for (JsonObject catalog : catalogs) {
            JsonObject shown = catalog.deepCopy();
            shown.remove("members");
            list.add(shown);
        }
        return list;
    }

    /** The videos on the song (by id), oldest first. */
    private List<JsonObject> videosOf(String song) {
        List<JsonObject> on = new java.util.ArrayList<>();
        for (JsonObject video : server.shortVideo.videos) {
            if (video.get("audio_id").getAsString().equals(song)) {
                on.add(video);
            }
        }
        return on;
    }

    /** The song as the song lists show it: with how many videos and users use it. */
    private JsonObject song(JsonObject song) {
        JsonObject shown = song.deepCopy();
        List<JsonObject> on = videosOf(song.get("audio_id").getAsString());
        shown.addProperty("videos", on.size());
        shown.addProperty("use_users", on.stream().map(v -> v.get("kugou_id").getAsInt()).distinct().count());
        shown.addProperty("song_name", song.get("audio_name").getAsString());
        return shown;
    }

    /** The songs, newest first, that pass the filter, shown with their use. */
    private JsonArray songs(java.util.function.Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (int i = server.shortVideo.songs.size() - 1; i >= 0; i--) {
            if (filter.test(server.shortVideo.songs.get(i))) {
                list.add(song(server.shortVideo.songs.get(i)));
            }
        }
        return list;
    }

    /** The videos, newest first, that pass the filter, as the caller sees them. */
    private JsonArray videos(java.util.function.Predicate<JsonObject> filter, Map<String, String> in) {
        List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject video : server.shortVideo.videos) {
            if (filter.test(video)) {
                list.add(0, server.shortVideo.shown(video, number(in.get("pid"))));
            }
        }
        return ShortVideoApi.toArray(list);
    }

    private static JsonObject named(List<JsonObject> catalogs, String id) throws Refusal {
        for (JsonObject catalog : catalogs) {
            if (catalog.get("id").getAsString().equals(id)) {
                return catalog;
            }
        }
        throw new Refusal(NOT_FOUND, "no such catalogue");
    }

    /** Publishes a province with its cities ("name:area code" each), for the profile's city picker. */
    public void publishProvince(String areaId, String name, String... cities) {
        JsonObject province = new JsonObject();
        province.addProperty("areaId", areaId);
        province.addProperty("areaName", name);
        JsonArray list = new JsonArray();
        for (String city : cities) {
            JsonObject c = new JsonObject();
            c.addProperty("cityName", city.split(":")[0]);
            c.addProperty("gaodeCode", city.split(":")[1]);
            list.add(c);
        }
        province.add("cityList", list);
        provinces.add(province);
    }

    /** Publishes the recorder's filter list (the app keeps its built-in one until then). */
    public void publishFilters(JsonArray list) {
        filters = list;
    }

    /** Sets the decode mode (2 hardware, 1 software) for a device model. */
    public void setDecodeMode(String model, int mode) {
        decodeModes.put(model, mode);
    }

    /** Publishes the hosts requests of a URL class go to, as that class's version. */
    public void publishHosts(String urlClass, int version, String... hosts) {
        JsonObject entry = new JsonObject();
        entry.addProperty("url_class", urlClass);
        entry.addProperty("version", version);
        JsonArray list = new JsonArray();
        for (String host : hosts) {
            list.add(host);
        }
        entry.add("url_hosts", list);
        hostMap.put(urlClass, entry);
    }

    /** Sets a rule of the record entry ("enable", "selectRecordTime", ...) or of publishing ("enableRealAuth", "forbidden", "enableBindPhone" 0/1, ...). */
    public void setRecordRule(String key, boolean value) {
        recordEntry.addProperty(key, value);
    }

    public void setPublishRule(String key, int value) {
        publishRules.addProperty(key, value);
    }

    /** The user's real-name state (PlayStatusEntity's codes: -2 never tried, -3 in review, 1 passed, ...). */
    public int realNameState(long user) {
        return realNames.containsKey((int) user) ? realNames.get((int) user).get("authenResult").getAsInt() : -2;
    }

    /** Marks a certification in review as passed or failed (4), as the staff do. */
    public void review(long user, boolean passed) {
        realNameOf((int) user).addProperty("authenResult", passed ? 1 : 4);
    }

    private JsonObject realNameOf(int user) {
        return realNames.computeIfAbsent(user, k -> {
            JsonObject state = new JsonObject();
            state.addProperty("authenResult", -2);
            state.addProperty("authenToken", java.util.UUID.randomUUID().toString());
            state.addProperty("user", k);
            return state;
        });
    }

    /** The query's parameters and the form's fields. */
    private static Map<String, String> form(HttpExchange ex, byte[] body) {
        Map<String, String> in = params(ex, body);
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.indexOf('=') > 0) {
                in.put(java.net.URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8), java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
        }
        return in;
    }

    /** The statistics events the app sent, oldest first. */
    public List<JsonObject> events() {
        return events;
    }

    /** The account service: sign-in codes (kept in the outbox), registration by code, sign-in, passwords, the bound number. */
    private void accountService(HttpExchange ex, String call, Map<String, String> in) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Map<String, String> secret = secret(in.get("p"));
            JsonObject data = new JsonObject();
            String mobile = in.getOrDefault("mobile", secret.get("mobile"));
            switch (call) {
                case "/v3/send_mobile_code":
                    if (mobile == null || !mobile.matches("1\\d{10}")) {
                        throw new Refusal(20010, "请填写有效的手机号码");
                    }
                    outbox.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
                    data.addProperty("count", 1);
                    data.addProperty("businessid", number(in.get("businessid")));
                    break;
                case "/v1/check_mobile_code":
                    checkCode(mobile, secret.get("code"));
                    break;
                case "/v2/reg_by_mobile_code": {
                    checkCode(mobile, secret.get("code"));
                    if (usersByPhone.containsKey(mobile)) {
                        throw new Refusal(ACCOUNT_NUMBER_TAKEN, "该手机号已注册");
                    }
                    JsonObject user = new JsonObject();
                    int id = ids.incrementAndGet();
                    user.addProperty("user_id", id);
                    user.addProperty("nickname", java.net.URLDecoder.decode(in.getOrDefault("nickname", "Mei" + mobile.substring(7)), StandardCharsets.UTF_8));
                    usersByPhone.put(mobile, user);
                    usersById.put(id, user);
                    if (!noPassword(secret.get("pwd"))) {
                        passwordDigests.put(mobile, secret.get("pwd").toLowerCase());
                    }
                    outbox.remove(mobile);
                    data = signIn(user);
                    break;
                }
                case "/v7/login_by_pwd": {
                    // the name or number, and the password's digest in "p2" (which the request-encryption engine makes); a
                    // device the account never signed in from is first checked by a code texted to its number
                    String name = java.net.URLDecoder.decode(String.valueOf(in.get("username")), StandardCharsets.UTF_8);
                    JsonObject user = usersByPhone.containsKey(name) ? usersByPhone.get(name) : usersById.values().stream()
                            .filter(u -> u.has("nickname") && name.equals(u.get("nickname").getAsString())).findFirst().orElse(null);
                    String phone = user == null ? null : phoneOf(user);
                    if (phone == null || !String.valueOf(passwordDigests.get(phone)).equalsIgnoreCase(secret(in.get("p2")).get("pwd"))) {
                        throw new Refusal(SIGN_IN_WRONG_PASSWORD, "账号或密码错误");
                    }
                    Set<String> known = devices.computeIfAbsent(user.get("user_id").getAsInt(), k -> ConcurrentHashMap.newKeySet());
                    if (!known.isEmpty() && !known.contains(in.get("t2"))) {
                        throw new RefusalWithData(SIGN_IN_NEW_DEVICE, "您正在新设备上登录，请验证手机号", new JsonPrimitive(phone));
                    }
                    data = signedIn(user, in);
                    break;
                }
                case "/v4/login_by_verifycode": {
                    // the code texted to the number (in "p2") signs its account in, or the one "userid" chooses among its
                    // accounts; a device signed in so (the new-device check's "auto" 1 among them) is one of the account's
                    Map<String, String> sealed = secret(in.get("p2"));
                    if (mobile == null || !String.valueOf(outbox.get(mobile)).equals(sealed.get("code"))) {
                        throw new Refusal(SIGN_IN_WRONG_CODE, "验证码错误");
                    }
                    List<JsonObject> accounts = new java.util.ArrayList<>(moreAccounts.getOrDefault(mobile, List.of()));
                    if (usersByPhone.containsKey(mobile)) {
                        accounts.add(0, usersByPhone.get(mobile));
                    }
                    String chosen = sealed.get("userid");
                    JsonObject user = chosen == null && accounts.size() == 1 ? accounts.get(0)
                            : accounts.stream().filter(u -> u.get("user_id").getAsString().equals(chosen)).findFirst().orElse(null);
                    if (chosen == null && accounts.size() > 1) {
                        JsonArray choices = new JsonArray();
                        for (JsonObject account : accounts) {
                            JsonObject choice = new JsonObject();
                            choice.add("userid", account.get("user_id"));
                            choice.add("nickname", account.get("nickname"));
                            choice.add("pic", account.has("avatar") ? account.get("avatar") : new JsonPrimitive(""));
                            choice.addProperty("username", account == usersByPhone.get(mobile) ? mobile : account.get("nickname").getAsString());
                            choices.add(choice);
                        }
                        data.add("info_list", choices);
                        throw new RefusalWithData(SIGN_IN_SEVERAL_ACCOUNTS, "该手机号绑定了多个账号，请选择", data);
                    }
                    if (user == null) {
                        throw new Refusal(ACCOUNT_WRONG_PASSWORD, "账号不存在");
                    }
                    outbox.remove(mobile);
                    data = signedIn(user, in);
                    break;
                }
                case "/v5/login_by_token":
                    data = signIn(caller(in.get("userid"), secret.get("token")));
                    break;
                case "/v2/login_by_openplat":
                    data = signIn(partnerUser(secret.get("partnerid"), secret.get("openid"), in.get("access_token")));
                    break;
                case "/v1/modify_pwd": {
                    String phone = phoneOf(caller(in.get("userid"), null));
                    String now = phone == null ? null : passwordDigests.get(phone);
                    if (phone == null) {
                        throw new Refusal(20020, "请先绑定手机号");
                    }
                    if (now == null ? !empty(secret.get("pwd")) : !now.equalsIgnoreCase(String.valueOf(secret.get("pwd")))) {
                        throw new Refusal(ACCOUNT_WRONG_PASSWORD, "原密码错误");
                    }
                    passwordDigests.put(phone, secret(in.get("new_p")).get("new_pwd").toLowerCase());
                    break;
                }
                case "/v2/update_login_mobile": {
                    JsonObject user = caller(in.get("userid"), secret.get("token"));
                    checkCode(mobile, secret.get("code"));
                    if (usersByPhone.containsKey(mobile)) {
                        throw new Refusal(ACCOUNT_NUMBER_TAKEN, "该手机号已被绑定");
                    }
                    String old = phoneOf(user);
                    if (old != null) {
                        usersByPhone.remove(old);
                        if (passwordDigests.containsKey(old)) {
                            passwordDigests.put(mobile, passwordDigests.remove(old));
                        }
                    }
                    usersByPhone.put(mobile, user);
                    if (!noPassword(secret.get("pwd"))) {
                        passwordDigests.put(mobile, secret.get("pwd").toLowerCase());
                    }
                    outbox.remove(mobile);
                    break;
                }
                default: {
                    // "/check": whether a name (1) or number (2) has an account
                    boolean known = "2".equals(in.get("type")) ? usersByPhone.containsKey(in.get("username"))
                            : usersById.values().stream().anyMatch(u -> String.valueOf(in.get("username")).equals(u.get("nickname").getAsString()));
                    data.addProperty("isreg", known ? 1 : 0);
                }
            }
            answer.addProperty("status", 1);
            answer.add("data", data);
        } catch (Refusal r) {
            answer.addProperty("status", 0);
            answer.addProperty("error_code", r.code);
            answer.addProperty("error_msg", r.getMessage());
            if (r instanceof RefusalWithData) {
                answer.add("data", ((RefusalWithData) r).data);
            }
        }
        send(ex, 200, answer.toString());
    }

    /** A refusal with the data the app acts on (the number a new device is checked by, the accounts to choose from). */
    private static class RefusalWithData extends Refusal {
        final JsonElement data;

        RefusalWithData(int code, String message, JsonElement data) {
            super(code, message);
            this.data = data;
        }
    }

    /** Gives the number one more account, with that name, beside the one bound to it (as one of the account service's
     * numbers that hold several); gives its id. */
    public long addAccount(String mobile, String nickname) {
        JsonObject user = new JsonObject();
        int id = ids.incrementAndGet();
        user.addProperty("user_id", id);
        user.addProperty("nickname", nickname);
        usersById.put(id, user);
        if (usersByPhone.putIfAbsent(mobile, user) != null) {
            moreAccounts.computeIfAbsent(mobile, k -> new CopyOnWriteArrayList<>()).add(user);
        }
        return id;
    }

    /** Signs the user in from the device of the request (its machine id "t2"), which becomes one of the account's. */
    private JsonObject signedIn(JsonObject user, Map<String, String> in) {
        if (!empty(in.get("t2"))) {
            devices.computeIfAbsent(user.get("user_id").getAsInt(), k -> ConcurrentHashMap.newKeySet()).add(in.get("t2"));
        }
        return signIn(user);
    }

    /** The secret part of an account request ("p", Base64 of JSON), as strings. */
    private static Map<String, String> secret(String p) {
        Map<String, String> secret = new HashMap<>();
        if (!empty(p)) {
            String json = new String(java.util.Base64.getDecoder().decode(p), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> field : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                secret.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
            }
        }
        return secret;
    }

    /** Whether the password's digest sent is none: empty, or the empty password's (a sign-up by texted code sends that). */
    private static boolean noPassword(String digest) {
        return empty(digest) || digest.equalsIgnoreCase(md5(""));
    }

    private void checkCode(String mobile, String code) throws Refusal {
        if (mobile == null || code == null || !code.equals(outbox.get(mobile))) {
            throw new Refusal(ACCOUNT_WRONG_CODE, "验证码错误");
        }
    }

    /** The user "userid" names, if the token (when given) is that user's session. */
    private JsonObject caller(String userId, String token) throws Refusal {
        JsonObject user = usersById.get(number(userId));
        if (user == null || token != null && !String.valueOf(userIdBySession.get(token)).equals(userId)) {
            throw new Refusal(20018, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The accounts of partners' users (QQ 1, Weibo 3, WeChat 36), by partner and open id. */
    private final Map<String, Integer> partnerUsers = new ConcurrentHashMap<>();

    /** The account of the partner's user (whose token can't be checked with the partner here), made on its first sign-in. */
    private JsonObject partnerUser(String partner, String openId, String token) throws Refusal {
        if (empty(openId) || empty(token)) {
            throw new Refusal(ACCOUNT_WRONG_PASSWORD, "授权失败");
        }
        return usersById.get(partnerUsers.computeIfAbsent(partner + ":" + openId, k -> {
            JsonObject user = new JsonObject();
            int id = ids.incrementAndGet();
            user.addProperty("user_id", id);
            user.addProperty("nickname", "用户" + id);
            usersById.put(id, user);
            return id;
        }));
    }

    private String phoneOf(JsonObject user) {
        for (Map.Entry<String, JsonObject> byPhone : usersByPhone.entrySet()) {
            if (byPhone.getValue() == user) {
                return byPhone.getKey();
            }
        }
        return null;
    }

    private JsonObject signIn(JsonObject user) {
        String token = java.util.UUID.randomUUID().toString();
        userIdBySession.put(token, user.get("user_id").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("userid", user.get("user_id").getAsInt());
        data.addProperty("token", token);
        data.addProperty("nickname", user.get("nickname").getAsString());
        data.addProperty("username", String.valueOf(phoneOf(user)));
        data.addProperty("sex", shortVideoProfiles.getOrDefault(user.get("user_id").getAsString(), new JsonObject()).has("sex") ? 1 : 0);
        return data;
    }

    /** The certification service: a Zhima check's business number, its result, and applications with ID photos. */
    private JsonObject certification(String call, Map<String, String> in, String token) {
        JsonObject answer = new JsonObject();
        JsonObject state = null;
        for (JsonObject candidate : realNames.values()) {
            if (candidate.get("authenToken").getAsString().equals(in.get("accessToken"))) {
                state = candidate;
            }
        }
        Integer user = userIdBySession.get(String.valueOf(token));
        if (state == null && user != null) {
            state = realNameOf(user);
        }
        switch (call) {
            case "GetZMYZBizNo":
            case "AddApply":
                if (state == null) {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", "请重新登录");
                } else if (empty(in.get("name")) || !idNumber(in.get("cardNo"))) {
                    answer.addProperty("code", 2);
                    answer.addProperty("msg", "请填写正确的姓名和身份证号");
                } else if ("AddApply".equals(call) && (empty(in.get("cardPhotoFront")) || empty(in.get("cardPhotoBack")) || empty(in.get("userPhoto")))) {
                    answer.addProperty("code", 3);
                    answer.addProperty("msg", "请上传身份证正反面和手持身份证照片");
                } else {
                    JsonObject certification = new JsonObject();
                    in.forEach(certification::addProperty);
                    certification.add("user", state.get("user"));
                    String bizNo = "ZM" + ids.incrementAndGet();
                    certifications.put(bizNo, certification);
                    answer.addProperty("code", 0);
                    if ("AddApply".equals(call)) {
                        // an application with ID photos waits for the staff's review
                        state.addProperty("authenResult", -3);
                        answer.addProperty("isOk", true);
                    } else {
                        answer.addProperty("bizNo", bizNo);
                        answer.addProperty("merchantId", "standin");
                    }
                }
                return answer;
            case "NoticeZMYZFinish": {
                // the credit service's check (an outside service) stands in here: it passes a well-formed ID number
                JsonObject certification = certifications.get(String.valueOf(in.get("bizNo")));
                answer.addProperty("code", certification == null ? 1 : 0);
                if (certification != null) {
                    answer.addProperty("state", "success");
                    realNameOf(certification.get("user").getAsInt()).addProperty("authenResult", 1);
                }
                return answer;
            }
            default:
                return null;
        }
    }

    /** An ID number of 18 characters whose last one is the check character of the first 17. */
    static boolean idNumber(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /** A picture uploaded whole or in chunks (by its MD5): the name it is served under once complete. */
    private JsonObject uploadImage(Map<String, String> in, byte[] body) throws IOException {
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        String key = in.getOrDefault("md5", "whole");
        java.io.ByteArrayOutputStream sofar = in.containsKey("md5") ? uploads.computeIfAbsent(key, k -> new java.io.ByteArrayOutputStream()) : new java.io.ByteArrayOutputStream();
        sofar.write(body);
        if (in.containsKey("total") && sofar.size() < number(in.get("total"))) {
            data.addProperty("offset", sofar.size());
        } else {
            String name = ids.incrementAndGet() + "." + in.getOrDefault("extendname", "jpg");
            files.put("v2/" + in.get("type") + "/" + name, sofar.toByteArray());
            uploads.remove(key);
            data.addProperty("filename", name);
        }
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    /** The search hints: the names of songs, videos' titles and topics' titles that hold the words, as many as asked. */
    private JsonObject searchTips(Map<String, String> in) {
        String words = in.get("keyword");
        java.util.LinkedHashSet<String> hints = new java.util.LinkedHashSet<>();
        server.shortVideo.songs.stream().filter(song -> matches(song, words, "audio_name")).forEach(song -> hints.add(song.get("audio_name").getAsString()));
        server.shortVideo.videos.stream().filter(video -> matches(video, words, "title")).forEach(video -> hints.add(video.get("title").getAsString()));
        topics.values().stream().filter(topic -> matches(topic, words, "title")).forEach(topic -> hints.add(topic.get("title").getAsString()));
        JsonArray records = new JsonArray();
        hints.stream().limit(Math.max(1, number(in.getOrDefault("MusicTipCount", "10")))).forEach(hint -> {
            JsonObject record = new JsonObject();
            record.addProperty("HintInfo", hint);
            records.add(record);
        });
        JsonObject group = new JsonObject();
        group.add("RecordDatas", records);
        JsonArray data = new JsonArray();
        data.add(group);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("data", data);
        return answer;
    }

    /** The ACK answer: the host lists whose version is newer than the app's, for its network. */
    private JsonObject ack(Map<String, String> in) {
        JsonObject known = in.containsKey("host_versions") ? new JsonParser().parse(in.get("host_versions")).getAsJsonObject() : new JsonObject();
        JsonArray hosts = new JsonArray();
        for (JsonObject entry : hostMap.values()) {
            String urlClass = entry.get("url_class").getAsString();
            if (!known.has(urlClass) || known.get(urlClass).getAsInt() < entry.get("version").getAsInt()) {
                hosts.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isp", number(in.get("isp")));
        data.addProperty("area", number(in.get("area")));
        data.add("version_map", new JsonArray());
        data.add("host_map", hosts);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("data", data);
        return answer;
    }

    @Override
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal, IOException {
        JsonObject data = new JsonObject();
        switch (call) {
            case "search": {
                // type 1: the songs whose name or singer holds the words ("kw"); 2: the topics whose title does; 3: the
                // videos whose title or author's name does; 4: the users whose name does, with how many videos each published; a page of them
                String words = String.valueOf(in.get("kw"));
                searched(words);
                JsonArray list = new JsonArray();
                if ("1".equals(in.get("type"))) {
                    list = songs(song -> matches(song, words, "audio_name", "author_name"));
                } else if ("3".equals(in.get("type"))) {
                    list = videos(video -> matches(video, words, "title", "nick_name"), in);
                } else if ("2".equals(in.get("type"))) {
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
                            shown.addProperty("videos", server.shortVideo.videosOf(id).size());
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
                // a picture the caller uploaded, put in its album, listed at the address where this server serves the upload
                // ("/v2/<type>/<name>" is kept under /files/)
                signedInAsPid(in);
                JsonObject photo = new JsonObject();
                String served = files.containsKey(String.valueOf(in.get("path")).replaceFirst("^/", "")) ? url() + "/files" + in.get("path") : in.get("path");
                photo.addProperty("photoId", ids.incrementAndGet());
                photo.addProperty("photoName", in.get("photoName"));
                photo.addProperty("url", served);
                photo.addProperty("urlThumb", served);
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
                        JsonObject shown = photo.deepCopy();
                        shown.addProperty("discussCount", photoComments.stream().filter(c -> c.get("photoId").getAsString().equals(photo.get("photoId").getAsString())).count());
                        album.add(shown);
                    }
                }
                countedPage(album, in, data);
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
            case "realname/info": {
                // the caller's real-name state, with the token its certification pages send back
                signedInAsPid(in);
                return realNameOf(number(in.get("pid"))).deepCopy();
            }
            case "user/login":
                // the account's user in the short-video app (the same id), new on its first sign-in here
                signedInAsPid(in);
                data.addProperty("userId", number(in.get("pid")));
                data.addProperty("isNew", shortVideoUsers.add(number(in.get("pid"))) ? 1 : 0);
                break;
            case "user/getUserForMobileNumLogin": {
                // the short-video names and pictures of the accounts "kugouIds" names (a number's accounts to choose from)
                JsonArray profiles = new JsonArray();
                for (String id : String.valueOf(in.get("kugouIds")).split(",")) {
                    if (usersById.containsKey(number(id))) {
                        JsonObject profile = shortVideoProfiles.getOrDefault(id, new JsonObject());
                        JsonObject shown = new JsonObject();
                        shown.addProperty("kugouId", number(id));
                        shown.add("nickName", profile.has("nickName") ? profile.get("nickName") : usersById.get(number(id)).get("nickname"));
                        shown.add("userLogo", profile.has("userLogo") ? profile.get("userLogo") : new JsonPrimitive(""));
                        profiles.add(shown);
                    }
                }
                return profiles;
            }
            case "user/sign/update":
                signedInAsPid(in);
                shortVideoProfiles.computeIfAbsent(in.get("pid"), k -> new JsonObject()).addProperty("sign", in.get("sign"));
                break;
            case "mps/buss/get_all_province_city_list":
                return provinces.deepCopy();
            case "photo/getCommentList":
            case "photo/getSelfCommentList": {
                // a picture's comments, newest first, a page of them, with their count
                JsonArray newestFirst = new JsonArray();
                for (int i = photoComments.size() - 1; i >= 0; i--) {
                    if (photoComments.get(i).get("photoId").getAsString().equals(in.get("photoId"))) {
                        newestFirst.add(photoComments.get(i));
                    }
                }
                countedPage(newestFirst, in, data);
                break;
            }
            case "photo/setComment": {
                // the caller's comment on a picture, given back as kept
                signedInAsPid(in);
                JsonObject user = usersById.get(number(in.get("pid")));
                data.addProperty("photoDiscussId", ids.incrementAndGet());
                data.addProperty("photoId", number(in.get("photoId")));
                data.addProperty("userId", number(in.get("pid")));
                data.add("nickName", user == null ? new JsonPrimitive("") : user.get("nickname"));
                data.addProperty("content", in.get("content"));
                data.addProperty("addTime", now() / 1000);
                photoComments.add(data);
                break;
            }
            case "photo/deletePhoto":
                // the caller's own picture only
                signedInAsPid(in);
                photos.removeIf(photo -> photo.get("photoId").getAsString().equals(in.get("photoId")) && photo.get("owner").getAsString().equals(in.get("pid")));
                break;
            case "conf/video/decode-mode":
                // the mode operators set for the model, else the app's own default (hardware)
                data.addProperty("decodeMode", decodeModes.getOrDefault(String.valueOf(in.get("model")), 2));
                break;
            case "conf/filters/v3":
                if (filters == null) {
                    throw new Refusal(NOT_FOUND, "no filters published");
                }
                return filters.deepCopy();
            case "operation/jumps":
                // the splash ads that run now (times in milliseconds)
                JsonArray running = new JsonArray();
                long now = now();
                for (JsonObject splash : splashes) {
                    if (splash.get("start").getAsLong() <= now && now <= splash.get("end").getAsLong()) {
                        running.add(splash);
                    }
                }
                return running;
            case "video/record-entry":
                // the recorder's rules: open to all unless operators set otherwise
                data = recordEntry.deepCopy();
                if (!data.has("enable")) {
                    data.addProperty("enable", true);
                }
                break;
            case "video/publish/check":
                // the publishing rules for the caller: those operators set
                signedInAsPid(in);
                data = publishRules.deepCopy();
                break;
            case "video/focus/v2":
                // the follow feed is the ShortVideoApi's; the visit is noted here, for the red dot below
                lastFollowVisit.put(number(in.get("pid")), now() / 1000);
                return null;
            case "video/focus/has-new": {
                // how many videos the users the caller follows published since the caller last opened the follow feed
                int caller = number(in.get("pid"));
                long since = lastFollowVisit.getOrDefault(caller, 0L);
                long count = server.shortVideo.videos.stream().filter(v -> following.getOrDefault(caller, Set.of()).contains(v.get("kugou_id").getAsInt())
                        && v.get("addtime").getAsLong() > since).count();
                data.addProperty("count", count);
                data.addProperty("hasNew", count > 0);
                break;
            }
            case "ketang/videos": {
                // the course videos, newest first, from "offset", as many as "size"
                JsonArray course = videos(video -> courseVideos.contains(video.get("id").getAsString()), in);
                JsonArray some = new JsonArray();
                for (int i = number(in.get("offset")); i < Math.min(course.size(), number(in.get("offset")) + Math.max(1, number(in.getOrDefault("size", "20")))); i++) {
                    some.add(course.get(i));
                }
                return some;
            }
            case "video/catalogs":
                return listed(videoCatalogs);
            case "video/catalog/list": {
                // the category's videos, newest first, a page of them
                JsonArray members = named(videoCatalogs, in.get("cid")).getAsJsonArray("members");
                page(videos(video -> members.contains(video.get("id")), in), in, data);
                break;
            }
            case "video/daily": {
                // the day's videos (published in the last 24 hours), newest first, as many as asked
                JsonArray day = videos(video -> video.get("addtime").getAsLong() > now() / 1000 - 24 * 3600, in);
                JsonArray some = new JsonArray();
                for (int i = 0; i < Math.min(day.size(), Math.max(1, number(in.getOrDefault("size", "30")))); i++) {
                    some.add(day.get(i));
                }
                return some;
            }
            case "video/audio/hot":
            case "audio/hot": {
                // the songs videos use (those of the video or topic asked for, where one is), the most used first, a page of them, with their count
                List<JsonObject> used = new java.util.ArrayList<>();
                songs(song -> videosOf(song.get("audio_id").getAsString()).stream().anyMatch(video -> in.getOrDefault("topic_id", video.get("topic_id").getAsString())
                        .equals(video.get("topic_id").getAsString()) && in.getOrDefault("video_id", video.get("id").getAsString()).equals(video.get("id").getAsString())))
                        .forEach(e -> used.add(e.getAsJsonObject()));
                used.sort((a, b) -> b.get("videos").getAsInt() - a.get("videos").getAsInt());
                data.addProperty("count", used.size());
                page(ShortVideoApi.toArray(used), in, data);
                break;
            }
            case "audio/page":
                page(songs(song -> true), in, data);
                break;
            case "audio/catalog":
                return listed(audioCatalogs);
            case "audio/catalog/list": {
                JsonArray members = named(audioCatalogs, in.get("catalog_id")).getAsJsonArray("members");
                page(songs(song -> members.contains(new JsonPrimitive(song.get("audio_id").getAsString()))), in, data);
                break;
            }
            case "singer/catalog":
                return ShortVideoApi.toArray(singerCatalogs);
            case "singer/catalog/list":
                return singerGroups(String.valueOf(in.get("area_type")), number(in.getOrDefault("sex_type", "1")));
            case "singer/audio/list": {
                // the singer's ("singer_id") songs, newest first, a page of them
                String singer = null;
                for (Map.Entry<String, JsonObject> each : singers.entrySet()) {
                    singer = each.getValue().get("id").getAsString().equals(in.get("singer_id")) ? each.getKey() : singer;
                }
                String name = singer;
                page(songs(song -> song.get("author_name").getAsString().equals(name)), in, data);
                break;
            }
            case "audio/get-by-hash":
                for (JsonObject song : server.shortVideo.songs) {
                    if (song.get("hash").getAsString().equalsIgnoreCase(String.valueOf(in.get("hash")))) {
                        return song(song);
                    }
                }
                throw new Refusal(NOT_FOUND, "no such song");
            case "audio/play":
                // where the song (by its hash) plays from: its file, with its length and kind
                for (JsonObject song : server.shortVideo.songs) {
                    if (song.get("hash").getAsString().equalsIgnoreCase(String.valueOf(in.get("hash")))) {
                        JsonObject play = new JsonObject();
                        JsonArray url = new JsonArray();
                        url.add(song.get("filename"));
                        play.add("url", url);
                        play.addProperty("timeLength", ShortVideoApi.seconds(song));
                        play.addProperty("extName", song.get("filename").getAsString().replaceAll(".*\\.", ""));
                        play.addProperty("status", 1);
                        data.add("info", song(song));
                        data.add("play", play);
                        data.addProperty("is_part", false);
                        return data;
                    }
                }
                throw new Refusal(NOT_FOUND, "no such song");
            case "audio/search":
                // the songs whose name or singer holds the words, a page of them
                searched(in.get("keyword"));
                page(songs(song -> matches(song, in.get("keyword"), "audio_name", "author_name")), in, data);
                break;
            case "search/hot": {
                // the words searched most, and the topics with the most videos
                JsonArray tags = new JsonArray();
                searchedWords.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> tags.add(e.getKey()));
                data.add("tags", tags);
                List<JsonObject> topics = newestTopics();
                topics.sort((a, b) -> topicVideos(b) - topicVideos(a));
                data.add("topics", ShortVideoApi.toArray(topics.subList(0, Math.min(5, topics.size()))));
                break;
            }
            case "user/topics": {
                // the topics the user made, newest first, each with the videos on it counted, a page of them
                JsonArray list = new JsonArray();
                for (JsonObject topic : newestTopics()) {
                    if (topic.get("kugou_id").getAsString().equals(in.get("pid"))) {
                        JsonObject counted = topic.deepCopy();
                        counted.addProperty("participants", topicVideos(topic));
                        list.add(counted);
                    }
                }
                page(list, in, data);
                break;
            }
            case "topic/items":
            case "topic/search": {
                // the topics to pick from (all, or those whose title holds the words "kw"), newest first
                JsonArray list = new JsonArray();
                for (JsonObject topic : newestTopics()) {
                    if (!"topic/search".equals(call) || topic.get("title").getAsString().contains(String.valueOf(in.get("kw")))) {
                        JsonObject item = new JsonObject();
                        item.add("id", topic.get("id"));
                        item.add("title", topic.get("title"));
                        item.add("mark", topic.get("mark"));
                        list.add(item);
                    }
                }
                return list;
            }
            default:
                return null;
        }
        return data;
    }

    private static boolean matches(JsonObject item, String words, String... fields) {
        for (String field : fields) {
            if (!empty(words) && item.has(field) && item.get(field).getAsString().toLowerCase().contains(words.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private void searched(String words) {
        if (!empty(words)) {
            searchedWords.merge(words, 1, Integer::sum);
        }
    }

    private int topicVideos(JsonObject topic) {
        return (int) server.shortVideo.videos.stream().filter(v -> v.get("topic_id").getAsString().equals(topic.get("id").getAsString())).count();
    }

    private List<JsonObject> newestTopics() {
        List<JsonObject> all = new java.util.ArrayList<>(topics.values());
        all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return all;
    }

    /** The page of the list that "page" (from 1) and "pageSize" ask for, with the list's count ("count", "list"). */
    private static void countedPage(JsonArray list, Map<String, String> in, JsonObject data) {
        int size = Math.max(1, number(in.getOrDefault("pageSize", "20")));
        int from = Math.max(0, number(in.getOrDefault("page", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            page.add(list.get(i));
        }
        data.addProperty("count", list.size());
        data.add("list", page);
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

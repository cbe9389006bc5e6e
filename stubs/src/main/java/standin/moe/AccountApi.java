/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): accounts: sign-in codes (kept in the outbox instead of a text message), registration in two steps (a registration pass, then the profile), sign-in by code or password (the form sends the password's MD5 digest, which is what is kept), password resets, signing out (the session ends), the partner-account binding (a login completes only for a bound account, as the app reads it), QQ and WeChat sign-ins (an account per QQ or WeChat open id, the latter traded for the code the app sends, made on its first sign-in), binding a phone to an account by a code sent to it, the profiles users edit, who follows whom, the phone an account is bound to and the pictures users upload (served back under /files/). */
package standin.moe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import standin.Multipart;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi extends Area {
    private static final String[] PROFILE_FIELDS = {"nickname", "avatar", "gender", "birth", "school", "province", "city", "signature"};

    /** The accounts of QQ open ids ("qq:") and WeChat open ids ("wx:"), by user id. */
    private final Map<String, Integer> platformAccounts = new ConcurrentHashMap<>();

    AccountApi(MoeApiServer server) {
        super(server);
    }

    @Override
    JsonElement answer(String call, String[] parts, Map<String, String> in, Integer caller, HttpExchange ex, byte[] body) throws Refusal {
        JsonElement data;
        switch (call) {
            case "sms/send_captcha":
                data = sendCode(in);
                break;
            case "user/mobile_reg_pass":
                data = registrationPass(in);
                break;
            case "user/mobile_register":
                data = register(in);
                break;
            case "user/captcha_login": {
                String phone = checkCode(in);
                JsonObject user = usersByPhone.get(phone);
                if (user == null) {
                    // the code stays good for setting the new account's password
                    throw new Refusal(NO_ACCOUNT, "this number has no account yet");
                }
                outbox.remove(phone);
                data = signIn(user, false);
                break;
            }
            case "user/password_login": {
                JsonObject user = userOf(in.get("mobile"));
                if (!String.valueOf(in.get("password")).equals(passwordDigests.get(in.get("mobile")))) {
                    throw new Refusal(WRONG_PASSWORD, "wrong password");
                }
                data = signIn(user, false);
                break;
            }
            case "user/reset_password": {
                String phone = checkCode(in);
                userOf(phone);
                passwordDigests.put(phone, md5(in.get("password")));
                outbox.remove(phone);
                data = new JsonObject();
                break;
            }
            case "user/logout":
                // signing out ends the session the app names, if it is the user's
                if (in.get("user_id") != null && in.get("user_id").equals(String.valueOf(userIdBySession.get(in.get("session_id"))))) {
                    userIdBySession.remove(in.get("session_id"));
                }
                data = new JsonObject();
                break;
            case "user/bind_kg":
                signedIn(caller);
                // a partner sign-in that failed is only reported; a token binds the partner account
                if (!in.containsKey("err_code") && !empty(in.get("kg_token"))) {
                    partnerAccounts.put(caller, in.get("kg_user_id"));
                }
                data = new JsonObject();
                break;
            case "user/self_info":
            case "user/info": {
                JsonObject user = usersById.get(number(parts.length > 2 ? parts[2] : null));
                if (user == null || "user/self_info".equals(call) && !user.get("user_id").getAsString().equals(String.valueOf(caller))) {
                    throw new Refusal(NOT_FOUND, "no such user");
                }
                JsonObject shown = shown(user, caller);
                shown.addProperty("is_blacked", server.me.blocks(caller, user.get("user_id").getAsInt()) ? 1 : 0);
                shown.add("identity", server.me.identity(user.get("user_id").getAsInt()));
                data = shown;
                break;
            }
            case "user/get_web_session": {
                // a session of its own for the web pages, which hand it back as the signed-in user
                String webSession = UUID.randomUUID().toString();
                userIdBySession.put(webSession, signedIn(caller));
                JsonObject answer = new JsonObject();
                answer.addProperty("user_id", String.valueOf(caller));
                answer.addProperty("web_session", webSession);
                data = answer;
                break;
            }
            case "user/focus":
            case "user/cancel_focus": {
                int followed = usersById.get(number(in.get("focus_user_id"))).get("user_id").getAsInt();
                Set<Integer> mine = following.computeIfAbsent(signedIn(caller), k -> new LinkedHashSet<>());
                if ("user/focus".equals(call) && !mine.add(followed)) {
                    throw new Refusal(ALREADY_FOLLOWING, "already following");
                }
                if ("user/cancel_focus".equals(call) && !mine.remove(followed)) {
                    throw new Refusal(NOT_FOUND, "not following");
                }
                data = new JsonObject();
                break;
            }
            case "user/fans_list":
            case "user/focus_list": {
                int of = number(parts.length > 2 ? parts[2] : null);
                List<JsonObject> found = new ArrayList<>();
                for (Map.Entry<Integer, Set<Integer>> follower : following.entrySet()) {
                    if ("user/focus_list".equals(call) && follower.getKey() == of) {
                        for (int id : follower.getValue()) {
                            found.add(shown(usersById.get(id), caller));
                        }
                    } else if ("user/fans_list".equals(call) && follower.getValue().contains(of)) {
                        found.add(shown(usersById.get(follower.getKey()), caller));
                    }
                }
                data = page(found, in);
                break;
            }
            case "user/update_info": {
                JsonObject user = usersById.get(signedIn(caller));
                if (!String.valueOf(caller).equals(parts.length > 2 ? parts[2] : null)) {
                    throw new Refusal(NOT_SIGNED_IN, "not your profile");
                }
                setProfile(user, in);
                data = user;
                break;
            }
            case "user/bind_info": {
                // the phone the caller's account was registered with
                JsonObject phone = new JsonObject();
                for (Map.Entry<String, JsonObject> user : usersByPhone.entrySet()) {
                    if (user.getValue().get("user_id").getAsInt() == signedIn(caller)) {
                        phone.addProperty("mobile", user.getKey());
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("bind_info", phone);
                data = answer;
                break;
            }
            case "user/qq_login":
                // the QQ account the open id names (its token can't be checked with QQ here)
                data = platformSignIn("qq:", in.get("open_id"), in.get("access_token"), "QQ用户");
                break;
            case "user/micromsg_login":
                // the code is traded with WeChat (its stand-in) for the account's open id
                data = platformSignIn("wx:", server.weChat.openIdOf(in.get("code")), in.get("state"), "微信用户");
                break;
            case "sms/send_bind_captcha": {
                // purpose 4 sends a code to a new number for the account to bind, 5 to the number it has
                JsonObject user = ownAccount(parts.length > 2 ? parts[2] : null, caller);
                String phone = "5".equals(in.get("purpose")) ? phoneOf(user) : in.get("mobile");
                if (empty(phone)) {
                    throw new Refusal(NOT_FOUND, "5".equals(in.get("purpose")) ? "该账号未绑定手机号" : "请输入手机号");
                }
                if (!"5".equals(in.get("purpose")) && usersByPhone.containsKey(phone) && usersByPhone.get(phone) != user) {
                    throw new Refusal(NUMBER_TAKEN, "该手机号已绑定其他账号");
                }
                outbox.put(phone, String.valueOf(1000 + random.nextInt(9000)));
                data = new JsonObject();
                break;
            }
            case "sms/check_bind_captcha": {
                String phone = phoneOf(ownAccount(in.get("user_id"), caller));
                in.put("mobile", phone);
                checkCode(in);
                outbox.remove(phone);
                data = new JsonObject();
                break;
            }
            case "user/bind_mobile": {
                JsonObject user = ownAccount(in.get("user_id"), caller);
                String phone = checkCode(in);
                if (usersByPhone.containsKey(phone) && usersByPhone.get(phone) != user) {
                    throw new Refusal(NUMBER_TAKEN, "该手机号已绑定其他账号");
                }
                String old = phoneOf(user);
                if (old != null && !old.equals(phone)) {
                    usersByPhone.remove(old);
                    String digest = passwordDigests.remove(old);
                    if (digest != null) {
                        passwordDigests.put(phone, digest);
                    }
                }
                usersByPhone.put(phone, user);
                outbox.remove(phone);
                data = new JsonObject();
                break;
            }
            case "upload/upload_img": {
                String id = UUID.randomUUID().toString();
                files.put(id, Multipart.filePart(body, ex.getRequestHeaders().getFirst("Content-Type")));
                JsonObject answer = new JsonObject();
                answer.addProperty("url", url() + "/files/" + id);
                data = answer;
                break;
            }
            default:
                return null;
        }
        return data;
    }

    /** purpose 1 registers a new number, 3 resets a password (the number must have an account); 2 (code login) either. */
    private JsonElement sendCode(Map<String, String> in) throws Refusal {
        String phone = in.get("mobile");
        if ("1".equals(in.get("purpose")) && usersByPhone.containsKey(phone)) {
            throw new Refusal(NUMBER_TAKEN, "this number already has an account");
        }
        if ("3".equals(in.get("purpose"))) {
            userOf(phone);
        }
        outbox.put(phone, String.valueOf(1000 + random.nextInt(9000)));
        return new JsonObject();
    }

    private JsonElement registrationPass(Map<String, String> in) throws Refusal {
        String phone = checkCode(in);
        if (usersByPhone.containsKey(phone)) {
            throw new Refusal(NUMBER_TAKEN, "this number already has an account");
        }
        JsonObject pass = new JsonObject();
        pass.addProperty("reg_pass", UUID.randomUUID().toString());
        pass.addProperty("check", 1 + random.nextInt(9));
        passes.put(phone, pass);
        return pass;
    }

    /** The profile step: the pass of the number's code step, then the account with its profile, signed in. */
    private JsonElement register(Map<String, String> in) throws Refusal {
        String phone = checkCode(in);
        JsonObject pass = passes.get(phone);
        if (pass == null || !pass.get("reg_pass").getAsString().equals(in.get("reg_pass"))
                || !pass.get("check").getAsString().equals(in.get("check"))) {
            throw new Refusal(WRONG_CODE, "the registration pass does not match");
        }
        JsonObject user = new JsonObject();
        int id = ids.incrementAndGet();
        user.addProperty("user_id", id);
        setProfile(user, in);
        usersByPhone.put(phone, user);
        usersById.put(id, user);
        passwordDigests.put(phone, md5(in.get("password")));
        passes.remove(phone);
        outbox.remove(phone);
        return signIn(user, true);
    }

    private static void setProfile(JsonObject user, Map<String, String> in) {
        for (String field : PROFILE_FIELDS) {
            if (in.containsKey(field)) {
                user.addProperty(field, in.get(field));
            }
        }
    }

    private JsonObject signIn(JsonObject user, boolean firstTime) {
        String session = UUID.randomUUID().toString();
        int id = user.get("user_id").getAsInt();
        userIdBySession.put(session, id);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", String.valueOf(id));
        JsonObject sessionObject = new JsonObject();
        sessionObject.addProperty("id", session);
        data.add("session", sessionObject);
        data.addProperty("is_bind_kg", partnerAccounts.containsKey(id) ? 1 : 0);
        data.addProperty("first_time", firstTime ? 1 : 0);
        return data;
    }

    /** Signs in the account of a QQ or WeChat credential, made (first time) on its first sign-in. */
    private JsonObject platformSignIn(String platform, String credential, String token, String nickname) throws Refusal {
        if (empty(credential) || empty(token)) {
            throw new Refusal(WRONG_CODE, "授权失败");
        }
        Integer id = platformAccounts.get(platform + credential);
        if (id != null) {
            return signIn(usersById.get(id), false);
        }
        JsonObject user = new JsonObject();
        id = ids.incrementAndGet();
        user.addProperty("user_id", id);
        user.addProperty("nickname", nickname + id);
        usersById.put(id, user);
        platformAccounts.put(platform + credential, id);
        return signIn(user, true);
    }

    /** The caller's own account, which the id sent names. */
    private JsonObject ownAccount(String id, Integer caller) throws Refusal {
        if (!String.valueOf(signedIn(caller)).equals(id)) {
            throw new Refusal(NOT_SIGNED_IN, "not your account");
        }
        return usersById.get(caller);
    }

    /** The phone the account is bound to, or null. */
    private String phoneOf(JsonObject user) {
        for (Map.Entry<String, JsonObject> bound : usersByPhone.entrySet()) {
            if (bound.getValue() == user) {
                return bound.getKey();
            }
        }
        return null;
    }

    private String checkCode(Map<String, String> in) throws Refusal {
        String phone = in.get("mobile");
        if (phone == null || !outbox.containsKey(phone) || !outbox.get(phone).equals(in.get("captcha"))) {
            throw new Refusal(WRONG_CODE, "wrong code");
        }
        return phone;
    }

    private JsonObject userOf(String phone) throws Refusal {
        JsonObject user = phone == null ? null : usersByPhone.get(phone);
        if (user == null) {
            throw new Refusal(NOT_FOUND, "no such user");
        }
        return user;
    }
}

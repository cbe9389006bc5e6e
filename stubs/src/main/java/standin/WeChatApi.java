/* Stand-in for WeChat's open web API (its sign-in service, sns/..., which can't be had), served by both apps' API
 * stand-ins (standin.moe.MoeApiServer, standin.moyu.MoyuApiServer), at which a setting points each app's WeChat
 * requests. The WeChat app, which a test stands in for, asks it for a code for its account (authorize); the app, or its
 * own server, trades the code once for the account's open id and an access token, checks and refreshes the token and
 * reads the account's profile (a name made of the open id, no picture). A used or unknown code, or a token it did not
 * give, is refused with WeChat's error codes. */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatApi {
    /** WeChat's "invalid code" and "invalid credential" (a token it did not give). */
    static final int INVALID_CODE = 40029;
    static final int INVALID_TOKEN = 40001;

    private final Map<String, String> accountByCode = new ConcurrentHashMap<>();
    private final Map<String, String> openIdByAccount = new ConcurrentHashMap<>();
    private final Map<String, String> openIdByAccessToken = new ConcurrentHashMap<>();
    private final Map<String, String> openIdByRefreshToken = new ConcurrentHashMap<>();

    /** The WeChat app signs its account in for an app: a new code, good once. */
    public String authorize(String account) {
        String code = UUID.randomUUID().toString().replace("-", "");
        accountByCode.put(code, account);
        return code;
    }

    /** The open id of the account the code was given for, once; null for a used or unknown code. */
    public String openIdOf(String code) {
        String account = code == null ? null : accountByCode.remove(code);
        return account == null ? null : openIdByAccount.computeIfAbsent(account, k -> "o" + UUID.randomUUID().toString().replace("-", ""));
    }

    /** The answer (JSON) to a request of WeChat's API with these query parameters, or null where the path is not one of its. */
    public String answer(String path, Map<String, String> query) {
        JsonObject answer = new JsonObject();
        String openId;
        switch (path) {
            case "/sns/oauth2/access_token":
                openId = openIdOf(query.get("code"));
                return openId == null ? refused(INVALID_CODE, "invalid code") : tokens(openId);
            case "/sns/oauth2/refresh_token":
                openId = openIdByRefreshToken.remove(String.valueOf(query.get("refresh_token")));
                return openId == null ? refused(INVALID_TOKEN, "invalid refresh_token") : tokens(openId);
            case "/sns/auth":
            case "/sns/userinfo":
                openId = openIdByAccessToken.get(String.valueOf(query.get("access_token")));
                if (openId == null || !openId.equals(query.get("openid"))) {
                    return refused(INVALID_TOKEN, "invalid credential");
                }
                if ("/sns/auth".equals(path)) {
                    return refused(0, "ok");
                }
                answer.addProperty("openid", openId);
                answer.addProperty("nickname", "微信用户" + openId.substring(openId.length() - 4));
                answer.addProperty("sex", 0);
                answer.addProperty("province", "");
                answer.addProperty("city", "");
                answer.addProperty("country", "");
                answer.addProperty("headimgurl", "");
                answer.addProperty("unionid", openId);
                return answer.toString();
            default:
                return null;
        }
    }

    /** A new access token and refresh token for the account. */
    private String tokens(String openId) {
        JsonObject answer = new JsonObject();
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        openIdByAccessToken.put(accessToken, openId);
        openIdByRefreshToken.put(refreshToken, openId);
        answer.addProperty("access_token", accessToken);
        answer.addProperty("expires_in", 7200);
        answer.addProperty("refresh_token", refreshToken);
        answer.addProperty("openid", openId);
        answer.addProperty("scope", "snsapi_userinfo");
        answer.addProperty("unionid", openId);
        return answer.toString();
    }

    private static String refused(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", message);
        return answer.toString();
    }
}

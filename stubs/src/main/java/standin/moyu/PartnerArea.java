/* Part of moyu's API stand-in (see MoyuApiServer), standing in for a partner's sign-in service that can't be had:
 * Weibo's open API, whose user profile the app asks for (the "moyu.api" setting points that host here too) once the
 * Weibo SDK stand-in has signed this device's Weibo account in. It answers the account the token was given for: its
 * uid, a name made of it and no picture; and WeChat's (sns/..., standin.WeChatApi), which the WeChat sign-in asks. */
package standin.moyu;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import standin.WeChatApi;

import java.io.IOException;
import java.util.Map;

import static standin.moyu.MoyuApiServer.query;
import static standin.moyu.MoyuApiServer.reply;

public class PartnerArea {

    /** WeChat's web API (its sign-in service), the other partner whose host the "moyu.api" setting points here. */
    public final WeChatApi weChat = new WeChatApi();

    boolean serve(HttpExchange ex, String method, String path) throws IOException {
        String weChatAnswer = "GET".equals(method) ? weChat.answer(path, query(ex)) : null;
        if (weChatAnswer != null) {
            reply(ex, 200, weChatAnswer);
            return true;
        }
        if (!"GET".equals(method) || !"/2/users/show.json".equals(path)) {
            return false;
        }
        Map<String, String> query = query(ex);
        String uid = query.get("uid");
        if (uid == null || query.get("access_token") == null || uid.isEmpty()) {
            reply(ex, 403, "{\"error\":\"invalid_access_token\"}");
            return true;
        }
        JsonObject account = new JsonObject();
        account.addProperty("idstr", uid);
        account.addProperty("name", "微博用户" + uid.substring(Math.max(0, uid.length() - 4)));
        reply(ex, 200, account.toString());
        return true;
    }
}

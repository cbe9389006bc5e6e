/* Part of moyu's API stand-in (see MoyuApiServer), standing in for a partner's sign-in service that can't be had:
 * Weibo's open API, whose user profile the app asks for (the "moyu.api" setting points that host here too) once the
 * Weibo SDK stand-in has signed this device's Weibo account in. It answers the account the token was given for: its
 * uid, a name made of it and no picture. WeChat's API (sns/...) is not stood in for: its paths answer 404. */
package standin.moyu;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import static standin.moyu.MoyuApiServer.query;
import static standin.moyu.MoyuApiServer.reply;

public class PartnerArea {

    boolean serve(HttpExchange ex, String method, String path) throws IOException {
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

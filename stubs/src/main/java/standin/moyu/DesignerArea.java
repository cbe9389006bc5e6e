/* Part of moyu's API stand-in (see MoyuApiServer): becoming a designer. A user applies with their works (waiting for
 * an operator's review: "initial", then "agree" or "reject"), or becomes one at once with the invite code of a
 * designer (whose code counts the users it brought); a user without a phone binds one by its texted code on the way.
 * Operators certify designers and review the applications through the methods below. */
package standin.moyu;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.moyu.MoyuApiServer.query;
import static standin.moyu.MoyuApiServer.reply;
import static standin.moyu.MoyuApiServer.string;

public class DesignerArea {
    /** Refused: no designer has this invite code. */
    public static final int NO_SUCH_INVITE_CODE = 10005;
    /** Refused: only a designer has an invite code. */
    public static final int NOT_A_DESIGNER = 10006;

    private final MoyuApiServer server;
    /** Each applicant's application (its works and its review: "initial", "agree" or "reject"). */
    private final Map<String, JsonObject> applications = new ConcurrentHashMap<>();
    /** Each designer's invite code, and how many users became designers with each code. */
    private final Map<String, String> inviteCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> invited = new ConcurrentHashMap<>();

    DesignerArea(MoyuApiServer server) {
        this.server = server;
    }

    /** An operator's work: makes the user a designer of this type ("graphicDesigner" and the like); their invite code. */
    public String certify(String userId, String type) {
        server.usersById.get(userId).addProperty("type", type);
        return inviteCodes.computeIfAbsent(userId, k -> MoyuApiServer.newId().substring(0, 6).toUpperCase());
    }

    /** An operator's work: agrees to (or rejects) the user's application. */
    public void review(String userId, boolean agree) {
        JsonObject application = applications.get(userId);
        application.addProperty("status", agree ? "agree" : "reject");
        if (agree) {
            certify(userId, string(application, "type"));
        }
    }

    boolean serve(HttpExchange ex, String method, String path, JsonObject body) throws IOException, MoyuApiServer.Refusal {
        if (!path.startsWith("/api/v1/designer/") && !path.startsWith("/api/v2/designer/")) {
            return false;
        }
        String me = server.caller(ex);
        if (me == null) {
            reply(ex, 401, "");
            return true;
        }
        JsonObject user = server.usersById.get(me);
        JsonObject answer = new JsonObject();
        if ("GET".equals(method) && "/api/v1/designer/applyStatus".equals(path)) {
            JsonObject application = applications.get(String.valueOf(query(ex).get("userId")));
            if (application != null) {
                answer.add("message", application.get("status"));
            }
        } else if ("GET".equals(method) && "/api/v1/designer/invite-code".equals(path)) {
            if (!inviteCodes.containsKey(me)) {
                throw new MoyuApiServer.Refusal(NOT_A_DESIGNER, "你还不是设计师");
            }
            answer.addProperty("code", inviteCodes.get(me));
            answer.addProperty("inviteCodeUsedCount", invited.getOrDefault(inviteCodes.get(me), 0));
        } else if ("POST".equals(method) && "/api/v2/designer/apply".equals(path)) {
            bindPhone(user, body);
            JsonObject application = body.deepCopy();
            application.addProperty("userId", me);
            application.addProperty("status", "initial");
            applications.put(me, application);
            answer.addProperty("message", "申请已提交，请等待审核");
            answer.addProperty("token", server.newToken(user));
        } else if ("POST".equals(method) && "/api/v2/designer/become".equals(path)) {
            String code = String.valueOf(string(body, "inviteCode"));
            if (!inviteCodes.containsValue(code)) {
                throw new MoyuApiServer.Refusal(NO_SUCH_INVITE_CODE, "邀请码不存在");
            }
            bindPhone(user, body);
            invited.merge(code, 1, Integer::sum);
            certify(me, string(body, "type"));
            answer.addProperty("message", "恭喜你成为设计师");
            answer.addProperty("token", server.newToken(user));
        } else {
            reply(ex, 404, "");
            return true;
        }
        reply(ex, 200, answer.toString());
        return true;
    }

    /** A user without a phone binds the one the body names, by the code texted to it. */
    private void bindPhone(JsonObject user, JsonObject body) throws MoyuApiServer.Refusal {
        if (string(user, "phone") == null && string(body, "phone") != null) {
            String phone = server.checkCode(body, MoyuApiServer.WRONG_CODE);
            user.addProperty("phone", phone);
            server.usersByPhone.put(phone, user);
        }
    }
}

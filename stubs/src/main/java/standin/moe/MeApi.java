/* Part of moe's API stand-in (see MoeApiServer), in its reply shape ({"status_code", "message", "data"}): the me tab's records: certificate applications (shown back on their form, pending review) and photo-shoot appointments. */
package standin.moe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeApi extends Area {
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
                String[] names = {"coser_status", "camerist_status", "uniform_status", "hanfu_status", "lo_status"};
                for (int type = -1; type <= 3; type++) {
                    JsonObject application = applications.get(signedIn(caller) + "/" + type);
                    answer.addProperty(names[type + 1], application != null && application.get("status").getAsInt() == 1 ? 1 : 0);
                }
                answer.addProperty("medal_cnt", 0);
                answer.addProperty("max_medal_num", 3);
                answer.addProperty("show_medal", "");
                data = answer;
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
            default:
                return null;
        }
        return data;
    }

    /** An appointment's text, pictures, city and day (sent as yyyy-MM-dd, kept in seconds). */
    private static void setDating(JsonObject dating, Map<String, String> in) {
        dating.addProperty("content", in.get("content"));
        dating.add("images", images(in.get("images")));
        dating.addProperty("city", in.get("city"));
        dating.addProperty("dating_time", java.time.LocalDate.parse(in.get("time")).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond());
    }
}

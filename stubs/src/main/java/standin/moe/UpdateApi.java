/* Part of moe's API stand-in (see MoeApiServer), standing in for the update server of the app's update client
 * (com.studio.autoupdate.AppUpdater), an outside server that can't be had: "index.php?action=check" offers the newest
 * release an operator (a test) published to the app that asks (its key in X-SESSION-KEY), and its file (served under
 * /files/); an app with no newer release is told its own version is the latest. "action=report" keeps what the
 * client reports (a failed check or download) for the staff. The "moe.update.host" setting points the client here. */
package standin.moe;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateApi extends Area {
    /** The newest release of each app (by its key). */
    private final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    /** What update clients reported ("proId", "version", "content" and the rest), oldest first. */
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    UpdateApi(MoeApiServer server) {
        super(server);
    }

    /** An operator's work: publishes a release of the app with this key (its file served here); force makes it a
     * release the user must take. */
    public void publish(String appKey, String name, String versionName, int versionCode, boolean force, String desc, byte[] apk) {
        String id = "update-" + ids.incrementAndGet() + ".apk";
        files.put(id, apk);
        JsonObject release = new JsonObject();
        release.addProperty("code", 200);
        release.addProperty("name", name);
        release.addProperty("versionName", versionName);
        release.addProperty("versionCode", String.valueOf(versionCode));
        release.addProperty("forceUpdate", force ? 1 : 0);
        release.addProperty("desc", desc);
        release.addProperty("url", url() + "/files/" + id);
        releases.put(appKey, release);
    }

    /** What update clients reported, oldest first. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    @Override
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> in = params(ex, body);
        if (!"/index.php".equals(path)) {
            return false;
        }
        if ("report".equals(in.get("action")) && "POST".equals(ex.getRequestMethod())) {
            // the client's form, as it writes it (not encoded)
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    in.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            reports.add(in);
            send(ex, 200, "{\"code\":200}");
        } else if ("check".equals(in.get("action"))) {
            JsonObject release = releases.get(String.valueOf(ex.getRequestHeaders().getFirst("X-SESSION-KEY")));
            int asked = number(ex.getRequestHeaders().getFirst("versionCode"));
            if (release == null || release.get("versionCode").getAsInt() <= asked) {
                release = new JsonObject();
                release.addProperty("code", 200);
                release.addProperty("versionName", ex.getRequestHeaders().getFirst("versionName"));
                release.addProperty("versionCode", String.valueOf(asked));
            }
            send(ex, 200, release.toString());
        } else {
            send(ex, 404, "");
        }
        return true;
    }
}

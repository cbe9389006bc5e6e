/* Stand-in for moyu's API server (an outside server that can't be had): a small HTTP server on this machine that
 * does the account work the app calls, in the reply shapes the app's parsers read. It sends verification codes (kept
 * in an outbox instead of a text message), registers users by code, signs them in by code or password, sets and
 * resets passwords, and stores the profiles they edit. Other paths answer 404. Started by the tests and the start
 * runner; it sets the "moyu.api" setting that points the app's base URLs here. */
package standin.moyu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoyuApiServer {
    /** The error code the app reads as "wrong verification code". */
    public static final int WRONG_CODE = 10000;
    public static final int WRONG_PASSWORD = 10001;
    public static final int NO_SUCH_USER = 10002;

    private static final Pattern PROFILE = Pattern.compile("/api/v1/profiles/([^/]+)");
    private static final String[] PROFILE_FIELDS = {"name", "pic", "sex", "description", "qq", "wechat", "weibo"};

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** The codes "sent" to each phone, newest only. */
    private final Map<String, Integer> outbox = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersById = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> userIdByToken = new ConcurrentHashMap<>();

    private MoyuApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static MoyuApiServer running;

    /** Starts the server on a free local port, once a process (the app builds its services once), and points the
     * app's API setting at it. */
    public static synchronized MoyuApiServer start() throws IOException {
        if (running == null) {
            running = new MoyuApiServer();
            System.setProperty("moyu.api", running.url());
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to this phone (what the user would read in the text message), or null. */
    public Integer codeSentTo(long phone) {
        return outbox.get(String.valueOf(phone));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        JsonObject body = readBody(ex);
        try {
            Matcher profile = PROFILE.matcher(path);
            if ("POST".equals(method) && "/api/sendcode".equals(path)) {
                int code = 1000 + random.nextInt(9000);
                outbox.put(body.get("phone").getAsString(), code);
                reply(ex, 200, "{}");
            } else if ("POST".equals(method) && "/api/login/code".equals(path)) {
                String phone = checkCode(body);
                JsonObject user = usersByPhone.get(phone);
                if (user == null) {
                    user = register(phone);
                } else {
                    user.addProperty("firstTime", false);
                }
                // the code stays good: a new account's password is set with it next
                reply(ex, 200, signIn(user));
            } else if ("POST".equals(method) && "/api/login".equals(path)) {
                String phone = body.get("phone").getAsString();
                JsonObject user = usersByPhone.get(phone);
                if (user == null) {
                    throw new Refusal(NO_SUCH_USER, "no such user");
                }
                if (!passwords.containsKey(phone) || !passwords.get(phone).equals(string(body, "password"))) {
                    throw new Refusal(WRONG_PASSWORD, "wrong password");
                }
                user.addProperty("firstTime", false);
                reply(ex, 200, signIn(user));
            } else if ("POST".equals(method) && ("/api/set-password".equals(path) || "/api/reset-password".equals(path))) {
                String phone = checkCode(body);
                JsonObject user = usersByPhone.get(phone);
                if (user == null) {
                    throw new Refusal(NO_SUCH_USER, "no such user");
                }
                passwords.put(phone, string(body, "password"));
                user.addProperty("notHasPassword", false);
                outbox.remove(phone);
                JsonObject answer = new JsonObject();
                answer.addProperty("token", newToken(user));
                reply(ex, 200, answer.toString());
            } else if ("POST".equals(method) && "/api/forgot-password".equals(path)) {
                String phone = body.get("phone").getAsString();
                if (!usersByPhone.containsKey(phone)) {
                    throw new Refusal(NO_SUCH_USER, "no such user");
                }
                outbox.put(phone, 1000 + random.nextInt(9000));
                reply(ex, 200, "{}");
            } else if (profile.matches()) {
                JsonObject user = usersById.get(profile.group(1));
                if (user == null) {
                    reply(ex, 404, "");
                    return;
                }
                if (!"GET".equals(method)) {
                    if (!user.get("userId").getAsString().equals(caller(ex))) {
                        reply(ex, 401, "");
                        return;
                    }
                    for (String field : PROFILE_FIELDS) {
                        if (body.has(field)) {
                            user.add(field, body.get(field));
                        }
                    }
                    user.addProperty("firstTime", false);
                }
                JsonObject shown = user.deepCopy();
                shown.remove("token");
                reply(ex, 200, shown.toString());
            } else {
                reply(ex, 404, "");
            }
        } catch (Refusal r) {
            JsonObject error = new JsonObject();
            error.addProperty("code", r.code);
            error.addProperty("message", r.getMessage());
            reply(ex, 400, error.toString());
        } catch (RuntimeException e) {
            reply(ex, 400, "");
        }
    }

    private String checkCode(JsonObject body) throws Refusal {
        String phone = body.get("phone").getAsString();
        Integer sent = outbox.get(phone);
        if (sent == null || !body.has("code") || body.get("code").getAsInt() != sent) {
            throw new Refusal(WRONG_CODE, "wrong code");
        }
        return phone;
    }

    private JsonObject register(String phone) {
        JsonObject user = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("userId", id);
        user.addProperty("phone", phone);
        user.addProperty("name", "");
        user.addProperty("sex", 0);
        user.addProperty("firstTime", true);
        user.addProperty("notHasPassword", true);
        usersByPhone.put(phone, user);
        usersById.put(id, user);
        return user;
    }

    private String signIn(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.addProperty("token", newToken(user));
        return gson.toJson(answer);
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        userIdByToken.put(token, user.get("userId").getAsString());
        return token;
    }

    /** The signed-in user the Authorization header ("Bearer token") names, or null. */
    private String caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? userIdByToken.get(auth.substring(7)) : null;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        String text = out.toString(StandardCharsets.UTF_8.name()).trim();
        return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

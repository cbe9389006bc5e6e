package com.evlevia.moyu;

import com.evlevia.moyu.entity.AccountCenter;
import com.evlevia.moyu.entity.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import standin.moyu.MoyuApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users of the API stand-in, made the way the app makes them (a texted code, then the profile), and their posts;
 * waiting for the app's requests, and reading what a screen shows. */
public class AppTesting {
    private static final AtomicLong PHONES = new AtomicLong(13900000000L);

    /** A new user with this name, signed in on the server (not in the app). */
    public static JsonObject register(MoyuApiServer server, String name) throws IOException {
        long phone = PHONES.incrementAndGet();
        call(server, "POST", "/api/sendcode", null, "{\"phone\":" + phone + "}");
        JsonObject user = call(server, "POST", "/api/login/code", null, "{\"phone\":" + phone + ",\"code\":" + server.codeSentTo(phone) + "}");
        String token = user.get("token").getAsString();
        user = call(server, "PUT", "/api/v1/profiles/" + user.get("userId").getAsString(), token, "{\"name\":\"" + name + "\"}");
        user.addProperty("token", token);
        return user;
    }

    /** Signs the app in as this user, as a login answer does. */
    public static void signIn(JsonObject user) {
        AccountCenter.newInstance();
        AccountCenter.updateAccount(new Gson().fromJson(user, User.class));
    }

    /** A post by this user (one picture, which the server doesn't hold), with these tags; the server's answer (with its id). */
    public static JsonObject publish(MoyuApiServer server, JsonObject user, String title, String... tags) throws IOException {
        return call(server, "POST", "/api/v1/posts", user.get("token").getAsString(), "{\"title\":\"" + title + "\",\"content\":\""
                + title + "\",\"type\":\"DRAWING\",\"images\":[\"" + server.url() + "/files/none\"],\"tags\":" + new Gson().toJson(tags) + "}");
    }

    public static JsonObject call(MoyuApiServer server, String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        String text = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** The Intent that this caller (given a plain activity to start from) starts. */
    public static Intent started(Consumer<Activity> caller) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Lets the main looper run until done holds (the app's requests answer on other threads), or fails. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** How far two colours stand apart in lightness, as the accessibility guidelines measure contrast (1 to 21). */
    public static double contrast(int colour, int ground) {
        double a = android.graphics.Color.luminance(colour), b = android.graphics.Color.luminance(ground);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    /** The shown text view with this text (in a shown part of the screen), or null. */
    public static TextView showing(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list in the shown part of the screen, or null. */
    public static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the last toast shown (the app's toasts are views of their own), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }

    /** The field of the view tree with this hint, or null. */
    public static android.widget.EditText hinted(View view, String hint) {
        if (view instanceof android.widget.EditText && hint.contentEquals(String.valueOf(((android.widget.EditText) view).getHint()))) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = hinted(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

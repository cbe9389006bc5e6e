package com.zaltatro.shortvideoapp;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.moe.ApiServerTest;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaltatro.moe.login.ui.PendingLoginHelper;
import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Tests of the short-video app against the API stand-in: its requests go to the server ("fanxing.host"), users sign up there. */
public abstract class ShortVideoServerTest extends ApiServerTest {
    private static final Map<Long, String> sessions = new HashMap<>();
    /** How many of the test's requests sent with {@link #ignored} have been answered. */
    protected static final AtomicInteger answers = new AtomicInteger();
    /** A request's outcome that the test reads from the server instead; it only counts the answer. */
    protected static final CacheableProtocol.ResponseCallback ignored = new CacheableProtocol.ResponseCallback() {
        @Override
        public void onSuccess3(String data) {
            answers.incrementAndGet();
        }

        @Override
        public void onNoNetwork() {
            answers.incrementAndGet();
        }

        @Override
        public void onError(Integer code, String message) {
            answers.incrementAndGet();
        }
    };

    /** The app can bind its downloader's service before the test's {@link #bindTheDownloader} gives the host that service
     * (what makes that bind so early was not traced); the host then binds the real service, as a device does, instead of
     * handing the app none. */
    @BeforeClass
    public static void bindRealServicesUntilTheTestGivesOne() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void bindOnlyTheServicesTestsGive() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void pointAtTheServer() throws Exception {
        // the player's note and album animations repeat for ever: under the test's clock they end at once
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // the process-wide screen state a new start of the app begins with (earlier tests' main screens set it)
        SharedState.status = 0;
        SharedState.mode = 1;
        SharedState.flag = false;
        answers.set(0);
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        // the resource packs earlier tests published, which the server keeps, are fetched by a main screen's downloader
        bindTheDownloader();
    }

    @After
    public void signOutOfShortVideo() {
        System.clearProperty("fanxing.host");
        UserSession.setAccount(0, "");
        UserSession.setUserId(0);
    }

    /** A user who signed up with this number (named "Mei" and its last four digits); gives the id. */
    protected static long user(String phone) throws Exception {
        signUp(phone, "secret1");
        JSONObject account = PendingLoginHelper.pendingLoginData;
        sessions.put(account.getLong("user_id"), account.getJSONObject("session").getString("id"));
        return account.getLong("user_id");
    }

    /** The short-video app's session is this user's. */
    protected static void signIn(long user) {
        UserSession.setAccount(user, sessions.get(user));
        UserSession.setUserId(user);
    }

    /** Lets the main looper run, while the server answers, until the condition holds (or 15 s pass); gives whether it did. */
    protected static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < STEPS; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A file put on the file host, as an upload puts it there (type "audio", "video", ...); gives its address. */
    protected static String uploadFile(String type, String extension, byte[] bytes) throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL(server.url() + "/upload/image?type=" + type + "&extendname=" + extension).openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(bytes);
        }
        try (InputStream in = upload.getInputStream()) {
            return server.url() + "/files/v2/" + type + "/" + new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("filename");
        }
    }

    /** The main screen as the app opens it from the caller, with the storage and phone permissions it asks for granted. */
    protected static MainFrameActivity openMainFrame(Activity caller) {
        return mainFrameOpenedBy(caller).get();
    }

    /** The same, with its controller, for a test that closes the main screen before it opens the next. */
    protected static ActivityController<MainFrameActivity> mainFrameOpenedBy(Activity caller) {
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        PageRouter.openMainFrame(caller, false);
        return Robolectric.buildActivity(MainFrameActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** Forgets the click throttle's last tap, so the next tap goes through. */
    public static void letTapThrough() throws Exception {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }

    /** The view of that id that is on the screen (a pager keeps its pages beside it, off the screen). */
    protected static View onScreen(View root, int id) {
        return find(root, view -> {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            return view.getId() == id && view.isShown() && at[0] >= 0 && at[1] >= 0 && at[0] < root.getRootView().getWidth() && at[1] < root.getRootView().getHeight();
        });
    }

    /** Puts up a resource package the app downloads at its start; the device has it already in that version, or else the
     * app's downloader fetches it (its service bound by each test's set-up). The app's resource manager starts anew. */
    protected static void publishResourcePack(String name, boolean onDevice) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pack.cfg"));
            out.write("ready=1".getBytes());
        }
        server.shortVideo.publishResource(name, 4, zip.toByteArray());
        DyResManager.getInstance().release();
        if (onDevice) {
            File pack = new File(PathConstants.sdkFilesDir + "svdyres" + File.separator + name);
            pack.mkdirs();
            Files.write(new File(pack, ".ver").toPath(), "4".getBytes());
            RuntimeEnvironment.getApplication().getSharedPreferences("svdyres", Context.MODE_PRIVATE).edit().putInt(name + ".ver", 4).commit();
        }
    }

    /** The app's downloader service (its own process on a device) is bound in this one, as the host binds it. */
    protected static void bindTheDownloader() {
        ComponentName downloads = new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent().setComponent(downloads));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(downloads, binder);
    }

    /** The top bars that the screen shows. */
    public static List<CustomTopBar> shownBars(View root) {
        List<CustomTopBar> bars = new ArrayList<>();
        find(root, view -> view instanceof CustomTopBar && view.isShown() && !bars.add((CustomTopBar) view));
        return bars;
    }

    /** The titles of the top bars that the screen shows. */
    public static List<String> shownBarTitles(View root) {
        List<String> titles = new ArrayList<>();
        for (CustomTopBar bar : shownBars(root)) {
            titles.add(String.valueOf(bar.getTitleTextView().getText()));
        }
        return titles;
    }

    /** Whether a user reads the words where the screen draws them (the test class draws with native graphics): each shown
     * text in the window that is them changes the picture (nothing lies over it), its colour 2.5:1 against the ground drawn
     * behind its middle, which a view draws (where none does, a device shows its bare surface, black or grey). */
    public static boolean readable(View root, String words) {
        List<TextView> texts = new ArrayList<>();
        find(root, view -> view.isShown() && view instanceof TextView && words.contentEquals(((TextView) view).getText()) && !texts.add((TextView) view));
        boolean seen = false;
        for (TextView text : texts) {
            View window = text.getRootView();
            int[] at = new int[2];
            text.getLocationInWindow(at);
            int left = Math.max(at[0], 0), top = Math.max(at[1], 0);
            int width = Math.min(at[0] + text.getWidth(), window.getWidth()) - left, height = Math.min(at[1] + text.getHeight(), window.getHeight()) - top;
            if (width <= 0 || height <= 0) {
                continue;
            }
            int[][] pixels = {new int[width * height], new int[width * height]};
            ColorStateList colours = text.getTextColors();
            // a fade-in starts as the screen is first drawn; the user reads the words once it has run, and a device's next
            // frame takes the finished fade off its view (drawn here by hand, the view would keep its first frame's alpha)
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            find(window, view -> {
                if (view.getAnimation() != null && view.getAnimation().hasEnded() && !view.getAnimation().getFillAfter()) {
                    view.clearAnimation();
                }
                return false;
            });
            for (int[] picture : pixels) {
                Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(shot));
                shot.getPixels(picture, 0, width, left, top, width, height);
                text.setTextColor(Color.TRANSPARENT);
            }
            // drawn again over a painted picture: where no view draws a ground, the paint shows through (a video's hole stays clear)
            Bitmap painted = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            painted.eraseColor(Color.WHITE);
            window.draw(new Canvas(painted));
            text.setTextColor(colours);
            int ground = pixels[1][height / 2 * width + width / 2];
            if (Arrays.equals(pixels[0], pixels[1]) || painted.getPixel(left + width / 2, top + height / 2) != ground
                    || contrast(text.getCurrentTextColor(), ground) < 2.5) {
                return false;
            }
            seen = true;
        }
        return seen;
    }

    /** Whether no line crosses a field's words (the test class draws with native graphics): drawn with its words and hint
     * clear, no row of the field is a line, a row mostly unlike the ground at its left edge. */
    public static boolean unstruck(TextView field) {
        View window = field.getRootView();
        ColorStateList colours = field.getTextColors(), hints = field.getHintTextColors();
        field.setTextColor(Color.TRANSPARENT);
        field.setHintTextColor(Color.TRANSPARENT);
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        field.setTextColor(colours);
        field.setHintTextColor(hints);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        for (int y = at[1]; y < at[1] + field.getHeight(); y++) {
            int unlike = 0;
            for (int x = at[0]; x < at[0] + field.getWidth(); x++) {
                unlike += shot.getPixel(x, y) == shot.getPixel(at[0], y) ? 0 : 1;
            }
            if (unlike > field.getWidth() / 2) {
                return false;
            }
        }
        return field.isShown() && field.getHeight() > 0;
    }

    /** How far what is drawn in a part of the view (a rectangle in its own pixels) stands from its ground, as the window
     * draws it (the test class draws with native graphics): the part's most common colour is the ground, the pixel farthest
     * from it the ink (1 where the part is bare). */
    public static double inkContrast(View view, android.graphics.Rect part) {
        View window = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = part.top; y < part.bottom; y++) {
            for (int x = part.left; x < part.right; x++) {
                counts.merge(shot.getPixel(at[0] + x, at[1] + y), 1, Integer::sum);
            }
        }
        int ground = java.util.Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        double most = 1;
        for (int colour : counts.keySet()) {
            most = Math.max(most, contrast(colour, ground));
        }
        return most;
    }
}

package com.zaltatro.moe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.jalratia.wsing.base.BaseLogic;
import com.jalratia.wsing.base.UIGeter;
import com.jalratia.wsing.http.ResponseCallback;
import com.zaltatro.moe.common.interaction.FollowManager;
import com.zaltatro.moe.common.interaction.PostLikeManager;
import com.zaltatro.moe.community.circle.CircleApi;
import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.login.entity.GsonRegObject;
import com.zaltatro.moe.login.request.RegisterRequest;
import com.zaltatro.moe.login.request.SmsRegisterRequest;
import com.zaltatro.moe.user.MoeUserDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.moe.MoeApiServer;

/**
 * Tests of jobs against the API stand-in server (started before the app, whose start points the API at it): the
 * results the app's requests give, waited for in turn, each test signed out at its start and end. They run in a
 * class loader of their own (the extra instrumented package makes Robolectric give them their own sandbox), in which
 * the server starts before any of the app's classes is loaded, so the clients that read the API's address once (the
 * Retrofit client) read the server's too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.moe")
public abstract class ApiServerTest {
    protected static MoeApiServer server;
    /** The results the requests gave, by type. */
    private static final List<String> results = new ArrayList<>();
    private static final List<UIGeter> geters = new ArrayList<>();
    private static int seen;
    protected static final BaseLogic.LogicCallback callback = new BaseLogic.LogicCallback() {
        @Override
        public void onLogicCallback(UIGeter uiGeter, int type) {
            results.add(String.valueOf(type));
            geters.add(uiGeter);
        }
    };

    /** Tells a like's outcome as a result: 1 taken, 2 refused. */
    protected static final PostLikeManager.PostLikeCallback liked = new PostLikeManager.PostLikeCallback() {
        @Override
        public void onSuccess(Post post) {
            callback.onLogicCallback(null, 1);
        }

        @Override
        public void onFailure(Post post, String message) {
            callback.onLogicCallback(null, 2);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoeApiServer.start();
    }

    @Before
    @After
    public void forgetTheUser() {
        results.clear();
        geters.clear();
        seen = 0;
        MoeUserDao.saveUserSession("");
        MoeUserDao.saveUserID("");
        // the requests an earlier test left waiting for their answers (its main looper gone): a later identical
        // request would join them and never be answered
        com.jalratia.wsing.http.RequestDispatcher.clearCache();
    }

    /** How many 50 ms steps a wait takes at most: 15 s (the whole suite on a busy machine answers slowly). */
    protected static final int STEPS = 300;

    /** Waits for the next result of a request and gives its type. */
    protected static String next() throws InterruptedException {
        for (int i = 0; i < STEPS && results.size() == seen; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return results.size() > seen ? results.get(seen++) : "none";
    }

    /** The result next() gave last. */
    protected static UIGeter last() {
        return geters.get(seen - 1);
    }

    /** What the result next() gave last returned. */
    protected static <T> T returned() {
        return (T) last().getReturnObject();
    }

    /** Posts a titled post to the circle through the app's post request, and gives its id. */
    protected static int post(String blockId, String title) throws Exception {
        CircleApi.getInstance().sendPostSimple(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response, int reqCode) {
                callback.onLogicCallback(null, response.optJSONObject("data").optInt("post_id"));
            }

            @Override
            public void onError(VolleyError error, int reqCode) {
                callback.onLogicCallback(null, -1);
            }
        }, null, blockId, null, null, title, "", "", "", true, false, false, null, 1, "tag");
        return Integer.parseInt(next());
    }

    /** Registers the number with its texted code, named "Mei" and the number's last four digits (the session is kept,
     * the account waits for its partner binding). */
    protected static void signUp(String phone, String password) throws Exception {
        SmsRegisterRequest codeStep = new SmsRegisterRequest("tag", callback);
        codeStep.sendCode(phone);
        assertEquals("3", next());
        String code = server.codeSentTo(phone);
        codeStep.register(phone, password, code);
        assertEquals("2", next());
        GsonRegObject account = new GsonRegObject();
        account.setMobile(Long.parseLong(phone));
        account.setVer_code(code);
        account.setReg_pass(last().getStr1());
        account.setCheck(Integer.parseInt(last().getStr2()));
        account.setPassword(password);
        account.setNickname("Mei" + phone.substring(phone.length() - 4));
        new RegisterRequest("tag", callback).register(account);
        assertEquals("3698", next());
    }

    /** Signs the user with this stored session in, as a finished login leaves them. */
    protected static void signInAs(String id, String session) {
        MoeUserDao.saveUserSession(session);
        MoeUserDao.saveUserID(id);
        com.zaltatro.moe.MyApplication.getInstance().isLogin = true;
    }

    /** Tells a follow's outcome as a request result: 1 followed, 2 failed, 3 already followed. */
    protected static final FollowManager.FollowCallback followOutcome = new FollowManager.FollowCallback() {
        public void onSuccess(String userId, String message) {
            callback.onLogicCallback(null, 1);
        }

        public void onFailure(String userId, String message) {
            callback.onLogicCallback(null, 2);
        }

        public void onAlreadyFollowed(String userId, String message) {
            callback.onLogicCallback(null, 3);
        }
    };

    /** The signed-in user follows the user, through the app's follow. */
    protected static void follow(String id) throws Exception {
        FollowManager.create().follow(id, "tag", followOutcome);
        assertEquals("1", next());
    }

    /** Lets the main looper run, while the server answers, until the screen shows the text (or 15 s pass); gives whether it did. */
    protected static boolean shows(android.view.View root, String text) throws InterruptedException {
        for (int i = 0; i < STEPS; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (find(root, view -> view.isShown() && view instanceof android.widget.TextView && holds(view, text)) != null) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** How far two colours stand apart in lightness, as the accessibility guidelines measure contrast (1 to 21). */
    protected static double contrast(int colour, int ground) {
        double a = android.graphics.Color.luminance(colour), b = android.graphics.Color.luminance(ground);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    /** Whether the view draws a picture (in native graphics): more than one colour, not a plain placeholder shape. */
    protected static boolean pictured(android.view.View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (android.graphics.Color.alpha(drawn.getPixel(x, y)) > 0) {
                    colours.add(drawn.getPixel(x, y));
                }
            }
        }
        return colours.size() > 1;
    }

    /** Whether the screen's bar comes first: its back at the left, its title and its right-hand button level with the back,
     * the field below the bar. */
    protected static boolean barComesFirst(android.app.Activity screen, int field) {
        int[] back = new int[2], title = new int[2], right = new int[2], below = new int[2];
        android.view.View backButton = screen.findViewById(com.pixiv.dfghsa.R.id.client_layer_back_button);
        backButton.getLocationInWindow(back);
        screen.findViewById(com.pixiv.dfghsa.R.id.client_layer_title_text).getLocationInWindow(title);
        screen.findViewById(com.pixiv.dfghsa.R.id.client_layer_help_button).getLocationInWindow(right);
        screen.findViewById(field).getLocationInWindow(below);
        return back[1] == title[1] && back[1] == right[1] && back[0] < right[0] && below[1] >= back[1] + backButton.getHeight();
    }

    /** Whether the words stand inside their pill: each rounded end leaves a quarter of the pill's height free beside them. */
    protected static boolean inItsPill(android.widget.TextView pill) {
        shadowOf(Looper.getMainLooper()).idle();
        return pill.isShown() && (pill.getWidth() - pill.getLayout().getLineWidth(0)) / 2 >= pill.getHeight() / 4f
                && pill.getHeight() >= pill.getLayout().getHeight();
    }

    protected static boolean holds(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view in the tree that fits. */
    protected static android.view.View find(android.view.View root, java.util.function.Predicate<android.view.View> fits) {
        if (fits.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), fits);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds the text. */
    protected static android.view.View rowShowing(android.view.View view, String text) {
        return find(view, row -> row.getParent() instanceof android.support.v7.widget.RecyclerView && holds(row, text));
    }

    /** Tells a request's outcome as a result: the status code the server answered, or -1 for an error. */
    protected static final com.jalratia.wsing.http.ResponseCallback answered = new com.jalratia.wsing.http.ResponseCallback() {
        @Override
        public void onSuccess(JSONObject response, int reqCode) {
            callback.onLogicCallback(null, response.optInt("status_code"));
        }

        @Override
        public void onError(VolleyError error, int reqCode) {
            callback.onLogicCallback(null, -1);
        }
    };

    /** Lets the main looper run while the server answers, until the condition holds (15 s at most). */
    protected static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < STEPS && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The screen the caller started last, started from its intent. */
    protected static <T extends android.app.Activity> T startedFrom(android.app.Activity caller, Class<T> type) {
        return org.robolectric.Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** A finger's drag straight down the view by the distance (px; up where it is negative), let go at its end or held there. */
    protected static void drag(android.view.View view, int by, boolean letGo) {
        long t = android.os.SystemClock.uptimeMillis();
        int from = 100 - Math.min(by, 0);
        for (int y = 0; y <= Math.abs(by); y += 20) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, y == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : android.view.MotionEvent.ACTION_MOVE, 100, from + Integer.signum(by) * y, 0));
        }
        if (letGo) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + Math.abs(by) + 1, android.view.MotionEvent.ACTION_UP, 100, from + by, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the number and signs its user in, as a finished login leaves them; gives the user's id and session. */
    protected static String[] signedInUser(String phone) throws Exception {
        signUp(phone, "secret");
        String[] user = {com.zaltatro.moe.login.ui.PendingLoginHelper.pendingLoginData.optString("user_id"),
                com.zaltatro.moe.login.ui.PendingLoginHelper.pendingLoginData.optString("session")};
        as(user);
        return user;
    }

    /** Signs the user (id and session) in again, with the profile the app keeps for a signed-in user. */
    protected static void as(String[] user) {
        signInAs(user[0], user[1]);
        com.zaltatro.moe.user.MoeUserEntity me = new com.zaltatro.moe.user.MoeUserEntity();
        me.setUserId(user[0]);
        MoeUserDao.saveUserEntity(me);
    }
}

package com.zaltatro.fanxing.shortvideo.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.widget.FXInputEditText;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicSaveRequest;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.shortvideoapp.module.topiccollection.ui.TopicCollectionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SVSearchNewActivityTest extends ShortVideoServerTest {

    /** The click throttle keeps the last click's time across tests, while each test's clock starts again. */
    @org.junit.Before
    public void forgetTheLastClick() throws Exception {
        java.lang.reflect.Field lastClick = com.zaltatro.fanxing.core.common.widget.ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
    }

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    /** Words searched from the home page's search list, on the topics tab, the topics the server keeps under them; a tap opens the topic. */
    @Test
    public void listsTheTopicsFoundAndOpensTheTappedOne() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        new TopicSaveRequest(RuntimeEnvironment.getApplication()).saveTopic(null, "Autumn leaves", "Red and gold", new CacheableProtocol.JsonObjectHandler() {
            @Override
            public void onJsonObject(JSONObject saved) {
                callback.onLogicCallback(null, saved.optInt("id"));
            }

            @Override
            public void onNoNetwork() {
                callback.onLogicCallback(null, -1);
            }

            @Override
            public void onError(Integer errorCode, String errorMessage) {
                callback.onLogicCallback(null, -1);
            }
        });
        String id = next();

        SVSearchNewActivity page = Robolectric.buildActivity(SVSearchNewActivity.class, new Intent()).setup().get();
        View root = page.getWindow().getDecorView();
        layOut(root);
        TextView words = ((FXInputEditText) page.findViewById(R.id.search_edit)).getEditText();
        words.setText("Autumn");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ((ViewPager) page.findViewById(R.id.dk_sv_search_view_pager)).setCurrentItem(2);
        View row = null;
        for (int i = 0; i < STEPS && row == null; i++) {
            Thread.sleep(50);
            layOut(root);
            // on the results' pages (the search hints may name it too)
            row = find(page.findViewById(R.id.dk_sv_search_view_pager), "Autumn leaves");
        }

        tap(rowOf(row));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicCollectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("key.topic.collection.id"));
    }

    /** The video and music tabs show the videos and songs found by their words; the words searched come back as hot words. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void videosAndSongsAreFoundByTheirWordsWhichComeBackAsHotWords() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        signUp("13900300041", "secret1");
        int author = (int) com.zaltatro.moe.login.ui.PendingLoginHelper.pendingLoginData.getLong("user_id");
        int song = server.shortVideo.publishSong("Quayside tune", "Lia", "hash-qt", "", 30, server.url() + "/files/q.mp3");
        server.shortVideo.publishVideo(author, "Quayside boats at dusk", "http://127.0.0.1/q.mp4", "", song, null, false);
        server.shortVideo.publishVideo(author, "Quayside nets", "http://127.0.0.1/n.mp4", "", 0, null, false);

        SVSearchNewActivity page = Robolectric.buildActivity(SVSearchNewActivity.class, new Intent()).setup().get();
        View root = page.getWindow().getDecorView();
        layOut(root);
        TextView words = ((FXInputEditText) page.findViewById(R.id.search_edit)).getEditText();
        words.setText("Quayside");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(found(root, "Quayside boats at dusk") && found(root, "Quayside nets"));
        // each video cell's counts say what they count
        assertTrue(ShortVideoServerTest.readable(root, "播放") && ShortVideoServerTest.readable(root, "赞"));
        // the page's own search row is its one bar
        assertTrue(ShortVideoServerTest.shownBars(root).isEmpty() && ShortVideoServerTest.readable(root, "Quayside") && ShortVideoServerTest.readable(root, "取消"));
        ((ViewPager) page.findViewById(R.id.dk_sv_search_view_pager)).setCurrentItem(1);
        assertTrue(found(root, "Quayside tune"));

        SVSearchNewActivity again = Robolectric.buildActivity(SVSearchNewActivity.class, new Intent()).setup().get();
        assertTrue(found(again.getWindow().getDecorView(), "Quayside"));
        // the keyboard's search key searches too
        TextView more = ((FXInputEditText) again.findViewById(R.id.search_edit)).getEditText();
        more.setText("nets");
        more.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(found(again.findViewById(R.id.dk_sv_search_view_pager), "Quayside nets"));
    }

    /** The search that the main screen's 推荐 tab opens (搜索) finds users by their names; its 用户 tab lists them a row each and counts the videos each published. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theUsersTabCountsTheVideosEachUserPublished() throws Exception {
        long two = user("13900062101"), one = user("13900062102");
        server.shortVideo.publishVideo((int) two, "Slipway morning", "http://127.0.0.1/m.mp4", "", 0, null, false);
        server.shortVideo.publishVideo((int) two, "Slipway evening", "http://127.0.0.1/e.mp4", "", 0, null, false);
        server.shortVideo.publishVideo((int) one, "Slipway noon", "http://127.0.0.1/n.mp4", "", 0, null, false);
        MainFrameActivity main = openMainFrame(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(shows(main.findViewById(R.id.homepage_tabbar), "推荐"));
        tap(find(main.findViewById(R.id.homepage_tabbar), view -> view instanceof ViewGroup && view.isClickable() && holds(view, "推荐")));
        assertTrue(waitUntil(() -> main.findViewById(R.id.dk_primary_top_tabbar_right_iv).isShown()));
        letTapThrough();
        tap(main.findViewById(R.id.dk_primary_top_tabbar_right_iv));
        SVSearchNewActivity page = Robolectric.buildActivity(SVSearchNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        layOut(root);
        TextView words = ((FXInputEditText) page.findViewById(R.id.search_edit)).getEditText();
        View pager = page.findViewById(R.id.dk_sv_search_view_pager);
        // it opens on its hints, the result tabs not over them
        assertTrue(page.findViewById(R.id.search_hint_recyclerview).isShown() && !page.findViewById(R.id.dk_sv_search_tab).isShown());
        // both users are found by the words their names share, their rows shown together
        words.setText("Mei210");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(found(page.findViewById(R.id.dk_sv_search_tab), "用户"));
        tap(find(page.findViewById(R.id.dk_sv_search_tab), view -> view.isClickable() && holds(view, "用户")));
        assertTrue(waitUntil(() -> userRow(pager, "Mei2101") != null && holds(userRow(pager, "Mei2101"), "2个视频")
                && userRow(pager, "Mei2102") != null && holds(userRow(pager, "Mei2102"), "1个视频")));
        // the pager slides to the tab as its frames are drawn
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(ShortVideoServerTest.readable(root, "Mei2101") && ShortVideoServerTest.readable(root, "2个视频"));
    }

    /** The song search of the song picker (its search bar opens it): a song is found by its singer, a word matching none finds nothing. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theSongPickersSearchFindsSongsByTheirSinger() throws Exception {
        URI api = URI.create(server.url());
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        server.shortVideo.publishSong("Lantern waltz", "Orla Pier", "hash-lw", "", 30, server.url() + "/files/lw.mp3");
        SVSearchActivity page = Robolectric.buildActivity(SVSearchActivity.class, new Intent().putExtra("audio_mode", 1)).setup().get();
        View root = page.getWindow().getDecorView();
        layOut(root);
        TextView words = ((FXInputEditText) page.findViewById(R.id.search_edit)).getEditText();
        words.setText("Zzqx");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        for (int i = 0; i < 40 && !page.findViewById(R.id.no_data_view).isShown(); i++) {
            Thread.sleep(50);
            layOut(root);
        }
        assertTrue(page.findViewById(R.id.no_data_view).isShown());
        words.setText("Orla");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(found(page.findViewById(R.id.search_result_listview), "Lantern waltz"));
        assertTrue(ShortVideoServerTest.shownBars(root).isEmpty() && ShortVideoServerTest.readable(root, "Orla"));
    }

    private static boolean found(View root, String text) throws InterruptedException {
        for (int i = 0; i < STEPS && find(root, text) == null; i++) {
            Thread.sleep(50);
            layOut(root);
        }
        return find(root, text) != null;
    }

    /** Lets the main looper run, where the shown screen lays itself out. */
    private static void layOut(View root) {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view that shows these words to a user: shown, and with a height. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())) && view.isShown() && view.getHeight() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown row of the users' list (its rows count the user's videos) that names the user. */
    private static View userRow(View pager, String name) {
        return find(pager, row -> row.getParent() instanceof RecyclerView && row.isShown() && holds(row, name) && holds(row, "个视频"));
    }

    private static View rowOf(View view) {
        return view.getParent() instanceof RecyclerView ? view : rowOf((View) view.getParent());
    }
}

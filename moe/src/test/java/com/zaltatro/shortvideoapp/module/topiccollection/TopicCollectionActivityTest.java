package com.zaltatro.shortvideoapp.module.topiccollection;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicSaveRequest;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.fanxing.shortvideo.topic.ui.CreateTopicActivity;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.shortvideoapp.module.topiccollection.ui.TopicCollectionActivity;

import com.google.gson.JsonParser;
import org.junit.Test;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicCollectionActivityTest extends ShortVideoServerTest {

    /** A topic the signed-in user creates through the app's save request; gives its id. */
    private static String topic(String title, String mark) throws Exception {
        String[] id = new String[1];
        new TopicSaveRequest(Robolectric.buildActivity(Activity.class).setup().get()).saveTopic(null, title, mark,
                new CacheableProtocol.ResponseCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        id[0] = new JsonParser().parse(data).getAsJsonObject().get("id").getAsString();
                    }

                    @Override
                    public void onNoNetwork() {
                    }

                    @Override
                    public void onError(Integer code, String message) {
                    }
                });
        assertTrue(waitUntil(() -> id[0] != null));
        return id[0];
    }

    private static View open(String id) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openTopicCollection(caller, id);
        return Robolectric.buildActivity(TopicCollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get()
                .getWindow().getDecorView();
    }

    /** A topic's page shows the tiles of the two videos published on it, and its 分享 opens the share sheet; a topic
     * that does not exist says so. */
    @Test
    public void aTopicListsItsVideosAndAMissingOneSaysItDoesNotExist() throws Exception {
        long author = user("13900017061");
        signIn(author);
        String kites = topic("Kites", "Songs for windy days");
        server.shortVideo.publishVideo((int) author, "Kite morning", server.url() + "/files/kite.mp4", "", 0, kites, false);
        server.shortVideo.publishVideo((int) author, "Kite evening", server.url() + "/files/kite2.mp4", "", 0, kites, false);

        View topic = open(kites);
        assertTrue(shows(topic, "#Kites#"));
        assertTrue(find(topic, view -> view.getId() == R.id.top_bar_layout && view.isShown()) == null); // one bar: its own
        assertTrue(waitUntil(() -> rowShowing(topic, "Kite morning") != null || rowShowing(topic, "Mei7061") != null));
        letTapThrough();
        host.Taps.tap(find(topic, view -> view.isShown() && view.getId() == R.id.fx_topic_collection_share && holds(view, "分享")));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        ShadowDialog.getLatestDialog().dismiss();
        // the user scrolls the page down past its header to the tiles
        assertTrue(waitUntil(() -> find(topic, view -> view.getId() == R.id.fx_video_topic_detail_item_views_tv) != null));
        RecyclerView tiles = (RecyclerView) find(topic, view -> view instanceof RecyclerView
                && find(view, tile -> tile.getId() == R.id.fx_video_topic_detail_item_views_tv) != null);
        assertTrue(waitUntil(() -> {
            boolean both = com.zaltatro.shortvideoapp.module.audiocollection.SongPagesTest.tilesOnScreen(topic) == 2;
            tiles.scrollBy(0, both ? 0 : 100);
            return both;
        }));

        View gone = open("987654");
        assertTrue(waitUntil(() -> find(gone, view -> view.isShown() && view instanceof TextView && "话题不存在".equals(((TextView) view).getText().toString())) != null));
    }

    /** A topic's page tells the viewer who follows its creator so; with no works on it yet it says so, clear of the record
     * button, on the default screen. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void aTopicsPageShowsThatTheViewerFollowsItsCreator() throws Exception {
        long author = user("13900017063");
        signIn(author);
        String harbour = topic("Harbour", "Boats at dusk");
        signIn(user("13900017064"));
        com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper.follow(Robolectric.buildActivity(Activity.class).setup().get(), author, false);
        assertTrue(waitUntil(() -> "关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        View page = open(harbour);
        assertTrue(shows(page, "已关注"));
        assertTrue(waitUntil(() -> readable(page, "这个话题还没有作品哦")));
        android.graphics.Rect empty = new android.graphics.Rect(), record = new android.graphics.Rect();
        find(page, view -> view.isShown() && view instanceof TextView && "这个话题还没有作品哦".contentEquals(((TextView) view).getText()))
                .getGlobalVisibleRect(empty);
        assertTrue(page.findViewById(R.id.fx_video_record_start).getGlobalVisibleRect(record));
        assertFalse(empty + " " + record, android.graphics.Rect.intersects(empty, record));
    }

    /** A viewer not signed in who taps a topic's 关注 is sent to sign in; backing out of it leaves the topic's page. */
    @Test
    public void backingOutOfSignInFromATopicsFollowStaysOnTheTopic() throws Exception {
        signIn(user("13900017066"));
        String dunes = topic("Dunes", "Sand at noon");
        com.zaltatro.fanxing.core.common.account.UserSession.clear();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openTopicCollection(caller, dunes);
        Activity page = Robolectric.buildActivity(TopicCollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        View follow = page.findViewById(R.id.sv_topic_collection_follow);
        assertTrue(waitUntil(follow::isShown));
        letTapThrough();
        host.Taps.tap(follow);
        android.content.Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(com.zaltatro.shortvideoapp.coremodule.login.SVMainLoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(page).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The tab of the bar that shows the label, once it is laid out. */
    private static View tab(View bar, String label) throws InterruptedException {
        View[] tab = new View[1];
        assertTrue(label, waitUntil(() -> (tab[0] = find(bar, view -> view instanceof ViewGroup && view.isClickable() && holds(view, label)
                && view.isShown() && view.getWidth() > 0)) != null));
        return tab[0];
    }

    /** The main screen, opened as the app opens it, turned to 推荐's 话题 tab. */
    private static MainFrameActivity topicsTab() throws InterruptedException {
        MainFrameActivity main = openMainFrame(Robolectric.buildActivity(Activity.class).setup().get());
        host.Taps.tap(tab(main.findViewById(R.id.homepage_tabbar), "推荐"));
        host.Taps.tap(tab(main.findViewById(R.id.dk_primary_top_tabbar), "话题"));
        return main;
    }

    /** Taps the tab's entry (创建话题 or 我的话题) once it is on the screen. */
    private static void tapEntry(MainFrameActivity main, int id) throws Exception {
        assertTrue(waitUntil(() -> onScreen(main.getWindow().getDecorView(), id) != null));
        letTapThrough();
        host.Taps.tap(onScreen(main.getWindow().getDecorView(), id));
    }

    /** Points the short-video app's requests, for the rest of the test, at a relay to the server that holds back the answer to
     * each named call until its latch is let go, as a network may; gives the relay, to shut down. */
    private static MockWebServer holdingBack(java.util.Map<String, CountDownLatch> calls) throws Exception {
        OkHttpClient client = new OkHttpClient();
        MockWebServer relay = new MockWebServer();
        relay.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                for (java.util.Map.Entry<String, CountDownLatch> call : calls.entrySet()) {
                    if (request.getPath().contains(call.getKey())) {
                        call.getValue().await(30, TimeUnit.SECONDS);
                    }
                }
                Request.Builder sent = new Request.Builder().url(server.url() + request.getPath());
                for (String name : request.getHeaders().names()) {
                    if (!java.util.Arrays.asList("host", "content-length", "accept-encoding", "connection").contains(name.toLowerCase())) {
                        sent.header(name, request.getHeader(name));
                    }
                }
                String type = request.getHeader("Content-Type");
                sent.method(request.getMethod(), "GET".equals(request.getMethod()) ? null
                        : RequestBody.create(type == null ? null : MediaType.parse(type), request.getBody().readByteArray()));
                try (Response answer = client.newCall(sent.build()).execute()) {
                    return new MockResponse().setResponseCode(answer.code()).setBody(new Buffer().write(answer.body().bytes()));
                } catch (java.io.IOException e) {
                    return new MockResponse().setResponseCode(502);
                }
            }
        });
        relay.start();
        System.setProperty("fanxing.host", relay.getHostName() + ":" + relay.getPort());
        return relay;
    }

    /** The topics tab's 我的话题 lists the user's topics, each counting the videos on it as the tab does. */
    @Test
    public void myTopicsCountTheVideosOnThem() throws Exception {
        long author = user("13900057063");
        signIn(author);
        String quay = topic("Lantern Quay", "Harbour nights");
        String rowing = topic("Lantern Rowing", "Oars at dusk");
        for (String[] video : new String[][] {{"Quay one", quay}, {"Quay two", quay}, {"Rowing one", rowing}}) {
            server.shortVideo.publishVideo((int) author, video[0], server.url() + "/files/quay.mp4", "", 0, video[1], false);
        }
        MainFrameActivity main = topicsTab();
        tapEntry(main, R.id.fx_topic_list_mine_topic);
        View mine = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get()
                .getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(mine, "Lantern Quay") != null && rowShowing(mine, "Lantern Rowing") != null));
        assertTrue(holds(rowShowing(mine, "Lantern Quay"), "2人参与") && holds(rowShowing(mine, "Lantern Rowing"), "1人参与"));
    }

    /** On a server with no topic the topics tab's first opening offers 创建话题, the button the first topic is made with. */
    @Test
    @SuppressWarnings("unchecked")
    public void theTopicsTabOfAServerWithNoTopicOffersToCreateOne() throws Exception {
        signIn(user("13900017065"));
        java.lang.reflect.Field stored = server.getClass().getDeclaredField("topics");
        stored.setAccessible(true);
        java.util.Map<Object, Object> topics = (java.util.Map<Object, Object>) stored.get(server), earlier = new java.util.HashMap<>(topics);
        topics.clear();
        try {
            MainFrameActivity main = topicsTab();
            tapEntry(main, R.id.fx_topic_list_create_topic);
            assertEquals(CreateTopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            topics.putAll(earlier);
        }
    }

    /** The main screen's topics tab (推荐's 话题) lists the topics with their videos and participants, under the banner operators put up and
     * the entries to create a topic and to the user's own (right under the banner, also when the topics and the create permission
     * answer before it): the banner opens its topic, the create entry the topic's form. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void theTopicsTabListsTheTopicsUnderTheBanner() throws Exception {
        long author = user("13900017062");
        signIn(author);
        String lanterns = topic("Lanterns", "Night walks");
        String tides = topic("Tidepools", "Rock pool finds");
        server.shortVideo.publishVideo((int) author, "Lantern walk", server.url() + "/files/lantern.mp4", "", 0, lanterns, false);
        server.shortVideo.publishVideo((int) author, "Rock pool", server.url() + "/files/pool.mp4", "", 0, tides, false);
        server.shortVideo.publishTopicBanner(lanterns, server.url() + "/files/lanterns.png");
        // the topics answer first, then the create permission, then the banners
        CountDownLatch listed = new CountDownLatch(1), entered = new CountDownLatch(1);
        MockWebServer relay = holdingBack(java.util.Map.of("topic/is-allow-create", listed, "video/topic/area", entered));
        MainFrameActivity main = topicsTab();
        View root = main.getWindow().getDecorView();
        assertTrue(waitUntil(() -> onScreen(root, R.id.video_topic_list_title_tv) != null));
        listed.countDown();
        assertTrue(waitUntil(() -> onScreen(root, R.id.fx_topic_list_create_topic) != null));
        entered.countDown();
        // the banner heads the list, the entries and the first topics under it on the screen
        assertTrue(waitUntil(() -> onScreen(root, R.id.banner) != null && onScreen(root, R.id.fx_topic_list_mine_topic) != null
                && onScreen(root, R.id.video_topic_list_title_tv) != null));
        System.setProperty("fanxing.host", java.net.URI.create(server.url()).getAuthority());
        relay.shutdown();
        int[] banner = new int[2], entry = new int[2];
        onScreen(root, R.id.banner).getLocationInWindow(banner);
        onScreen(root, R.id.fx_topic_list_create_topic).getLocationInWindow(entry);
        assertTrue(banner[1] < entry[1] && find(root, view -> {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            return view.getId() == R.id.video_topic_list_title_tv && view.isShown() && at[1] < entry[1];
        }) == null);
        assertTrue(shows(root, "我的话题"));
        // the banner opens its topic's page
        com.zaltatro.fanxing.core.widget.BannerGallery gallery = (com.zaltatro.fanxing.core.widget.BannerGallery) onScreen(root, R.id.banner);
        letTapThrough();
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        android.content.Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicCollectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(lanterns, opened.getStringExtra("key.topic.collection.id"));
        RecyclerView rows = (RecyclerView) find(root, view -> view instanceof RecyclerView && view.isShown() && holds(view, "我的话题"));
        // the user scrolls down to the two topics (topics other users took part in more may lead)
        java.util.Set<String> seen = new java.util.HashSet<>();
        assertTrue(waitUntil(() -> {
            for (String name : new String[] {"Lanterns", "Tidepools"}) {
                View title = find(rows, view -> view.getId() == R.id.video_topic_list_title_tv && name.contentEquals(((TextView) view).getText()));
                if (title != null && onScreen(title, R.id.video_topic_list_title_tv) != null) {
                    seen.add(name);
                }
            }
            rows.scrollBy(0, seen.size() < 2 ? 300 : 0);
            return seen.size() == 2;
        }));
        // each row's count says it counts the topic's participants (read with the row scrolled to the list's middle)
        java.util.function.Supplier<View> lanternsRow = () -> {
            View row = find(rows, view -> view.getId() == R.id.video_topic_list_title_tv && "Lanterns".contentEquals(((TextView) view).getText()));
            while (row.getParent() != rows) {
                row = (View) row.getParent();
            }
            return row;
        };
        rows.scrollBy(0, lanternsRow.get().getTop() - rows.getHeight() / 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(readable(lanternsRow.get(), "人参与"));
        rows.scrollToPosition(0);
        tapEntry(main, R.id.fx_topic_list_create_topic);
        assertEquals(CreateTopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // scrolled up as far as the user can towards its entries reaching the tab bar, the list shows its rows only between
        // the tab bar and the bottom bar, which lie over the page
        View create = onScreen(root, R.id.fx_topic_list_create_topic), tabs = main.findViewById(R.id.dk_primary_top_tabbar);
        int[] entries = new int[2], bar = new int[2], bottomBar = new int[2];
        create.getLocationInWindow(entries);
        tabs.getLocationInWindow(bar);
        main.findViewById(R.id.homepage_tabbar).getLocationInWindow(bottomBar);
        rows.scrollBy(0, entries[1] - bar[1]);
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(!rows.getChildAt(i).getGlobalVisibleRect(shown) || shown.top >= bar[1] + tabs.getHeight() && shown.bottom <= bottomBar[1]);
        }
    }
}

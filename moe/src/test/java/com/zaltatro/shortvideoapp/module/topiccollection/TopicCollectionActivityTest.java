package com.zaltatro.shortvideoapp.module.topiccollection;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.shortvideo.topic.protocol.TopicSaveRequest;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.TopicListFragment;
import com.zaltatro.shortvideoapp.module.topiccollection.ui.TopicCollectionActivity;

import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;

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
        return Robolectric.buildActivity(TopicCollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
    }

    /** A topic's page lists the videos published on it; a topic that does not exist says so. */
    @Test
    public void aTopicListsItsVideosAndAMissingOneSaysItDoesNotExist() throws Exception {
        long author = user("13900017061");
        signIn(author);
        String kites = topic("Kites", "Songs for windy days");
        server.shortVideo.publishVideo((int) author, "Kite morning", server.url() + "/files/kite.mp4", "", 0, kites, false);

        View topic = open(kites);
        assertTrue(shows(topic, "#Kites#"));
        assertTrue(waitUntil(() -> rowShowing(topic, "Kite morning") != null || rowShowing(topic, "Mei7061") != null));

        View gone = open("987654");
        assertTrue(waitUntil(() -> find(gone, view -> view.isShown() && view instanceof TextView && "话题不存在".equals(((TextView) view).getText().toString())) != null));
    }

    /** A topic's page tells the viewer who follows its creator so. */
    @Test
    public void aTopicsPageShowsThatTheViewerFollowsItsCreator() throws Exception {
        long author = user("13900017063");
        signIn(author);
        String harbour = topic("Harbour", "Boats at dusk");
        signIn(user("13900017064"));
        com.zaltatro.fanxing.modul.mobilelive.follow.FollowHelper.follow(Robolectric.buildActivity(Activity.class).setup().get(), author, false);
        assertTrue(waitUntil(() -> "关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(shows(open(harbour), "已关注"));
    }

    /** The topics tab (the recommend page's 话题) lists the topics with their videos, under the banners operators put up. */
    @Test
    public void theTopicsTabListsTheTopics() throws Exception {
        long author = user("13900017062");
        signIn(author);
        String lanterns = topic("Lanterns", "Night walks");
        // two videos: the most taken part in, it heads the list
        server.shortVideo.publishVideo((int) author, "Lantern walk", server.url() + "/files/lantern.mp4", "", 0, lanterns, false);
        server.shortVideo.publishVideo((int) author, "Lantern river", server.url() + "/files/river.mp4", "", 0, lanterns, false);
        // and operators put up its banner at the tab's top
        server.shortVideo.publishTopicBanner(lanterns, server.url() + "/files/lanterns.png");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SVFragContainerActivity.start(caller, TopicListFragment.class, null, null);
        View list = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // the user scrolls down to it (topics other users took part in more may lead)
        assertTrue(waitUntil(() -> {
            View rows = find(list, view -> view instanceof android.support.v7.widget.RecyclerView && view.isShown());
            View row = rowShowing(list, "Lanterns");
            if (rows != null && (row == null || !row.isShown())) {
                rows.scrollBy(0, 300);
            }
            return row != null && row.isShown();
        }));
        ((android.support.v7.widget.RecyclerView) find(list, view -> view instanceof android.support.v7.widget.RecyclerView && view.isShown())).scrollToPosition(0);
        assertTrue(waitUntil(() -> find(list, view -> view instanceof android.widget.AdapterView && holds(view, "Lanterns")) != null));
    }
}

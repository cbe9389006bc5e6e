package com.zaltatro.fanxing.modul.mainframe.newhomepage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.widget.BannerGallery;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.fanxing.shortvideo.musicmv.view.SVDayMvItemView;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.homepage.ui.MainFrameActivity;
import com.zaltatro.shortvideoapp.module.player.ui.PlayerActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.BeatListFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view.VideoTemplateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's home tab: the category page shows what operators published, and its rows open their pages. */
public class SvNewCategoryPageTest extends ShortVideoServerTest {

    /** The page shows the templates (first, below the status bar, with no banner), the catalogues as its tabs (pinned at the
     * top, named, once the list scrolls past its own) and the beat songs as its rows, with how many videos were made on each,
     * and a banner put up since once pulled; a template opens the template page, whose strip shows each template to pick, a
     * beat song its beat page, the list's end all beat songs, a banner plays its video. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the template strip's and pinned tabs' words are read as drawn
    public void theHomePageShowsWhatOperatorsPublishedAndOpensIt() throws Exception {
        long author = user("13900017301");
        signIn(user("13900017302"));
        int song = server.shortVideo.publishSong("Harbour Song", "Lin", "h17301", "", 30, server.url() + "/files/harbour.mp3");
        int tune = server.shortVideo.publishSong("Rain Tune", "Lin", "h17302", "", 20, server.url() + "/files/rain.mp3");
        String video = server.shortVideo.publishVideo((int) author, "Harbour dance", server.url() + "/files/harbour.mp4", "", song, null, false);
        String walk = server.shortVideo.publishVideo((int) author, "Rain walk", server.url() + "/files/walk.mp4", "", tune, null, false);
        server.shortVideo.publishVideo((int) author, "Rain run", server.url() + "/files/run.mp4", "", tune, null, false);
        server.shortVideo.publishBeat(song, server.shortVideo.publishBeatCatalog("舞蹈", ""), video);
        int street = server.shortVideo.publishBeatCatalog("街舞", "");
        for (int i = 1; i <= 6; i++) {
            server.shortVideo.publishBeat(server.shortVideo.publishSong("Street Beat " + i, "Lin", "h1731" + i, "", 20, server.url() + "/files/street.mp3"), street, walk);
        }
        server.shortVideo.publishTemplate(tune, video);
        int drift = server.shortVideo.publishSong("Cloud Tune", "Lin", "h17303", "", 20, server.url() + "/files/cloud.mp3");
        server.shortVideo.publishTemplate(drift, server.shortVideo.publishVideo((int) author, "Cloud drift", server.url() + "/files/cloud.mp4", "", drift, null, false));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainFrameActivity main = openMainFrame(caller);
        View root = main.getWindow().getDecorView();

        assertTrue(waitUntil(() -> rowShowing(root, "视频模板") != null));
        assertTrue(holds(rowShowing(root, "视频模板"), "Rain Tune"));
        assertTrue(holds(rowShowing(root, "视频模板"), "2人使用"));
        letTapThrough();
        tap(find(rowShowing(root, "视频模板"), view -> view instanceof SVDayMvItemView && holds(view, "Rain Tune")));
        android.content.Intent templates = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoTemplateFragment.class.getName(), templates.getStringExtra(SVFragContainerActivity.KEY_FRAG_CLASS));
        // the template page lists the templates
        View templatePage = Robolectric.buildActivity(SVFragContainerActivity.class, templates).setup().get().getWindow().getDecorView();
        assertTrue(shows(templatePage, "Rain Tune"));
        // its strip under the pager shows each template, the one opened first and marked; another is picked there
        RecyclerView strip = templatePage.findViewById(com.zaltatro.shortvideoapp.R.id.rv_temp);
        assertTrue(waitUntil(() -> rowShowing(strip, "Cloud Tune") != null && rowShowing(strip, "Rain Tune") != null));
        for (String name : new String[] {"Rain Tune", "Cloud Tune"}) {
            strip.scrollToPosition(strip.getChildAdapterPosition(rowShowing(strip, name)));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(name, rowShowing(strip, name).getHeight() >= DisplayUtils.dip2px(main, 64) && readable(strip, name));
        }
        assertEquals(0, strip.getChildAdapterPosition(rowShowing(strip, "Rain Tune")));
        assertTrue(rowShowing(strip, "Rain Tune").findViewById(com.zaltatro.shortvideoapp.R.id.mask_view).isShown());
        View cloud = rowShowing(strip, "Cloud Tune");
        assertFalse(cloud.findViewById(com.zaltatro.shortvideoapp.R.id.mask_view).isShown());
        tap(cloud);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rowShowing(strip, "Cloud Tune").findViewById(com.zaltatro.shortvideoapp.R.id.mask_view).isShown());
        assertEquals(strip.getChildAdapterPosition(rowShowing(strip, "Cloud Tune")),
                ((android.support.v4.view.ViewPager) templatePage.findViewById(com.zaltatro.shortvideoapp.R.id.vp)).getCurrentItem());
        // with no banner the templates come first, below the status bar
        int[] title = new int[2];
        find(root, view -> view instanceof TextView && "视频模板".contentEquals(((TextView) view).getText()) && view.isShown()).getLocationInWindow(title);
        assertTrue(title[1] >= DisplayUtils.getStatusBarHeight(main));
        RecyclerView list = (RecyclerView) rowShowing(root, "视频模板").getParent();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitUntil(() -> rowShowing(root, "Harbour Song") != null));
        assertTrue(holds(rowShowing(root, "Harbour Song"), "1人使用"));
        // the catalogue tabs, pinned at the top once a longer list scrolls past its own, stand below the status bar
        View pinned = ((android.view.ViewGroup) root.findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.fl_head_view)).getChildAt(0);
        int[] tabs = new int[2];
        pinned.getLocationInWindow(tabs);
        assertTrue(tabs[1] >= DisplayUtils.getStatusBarHeight(main));
        // and name the catalogues there, readable on their white
        assertTrue(pinned.isShown() && readable(pinned, "舞蹈") && readable(pinned, "街舞") && readable(pinned, "探索更多"));
        letTapThrough();
        tap(rowShowing(root, "Harbour Song"));
        assertEquals(VideoBeatFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra(SVFragContainerActivity.KEY_FRAG_CLASS));
        letTapThrough();
        tap(rowShowing(root, "探索更多卡点音乐"));
        assertEquals(BeatListFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra(SVFragContainerActivity.KEY_FRAG_CLASS));
        // a banner put up since shows once the list is pulled
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.shortVideo.publishHomeBanner(server.url() + "/files/banner.png", 112, "videoId", video);
        drag((View) rowShowing(root, "视频模板").getParent().getParent(), 300, true);
        assertTrue(waitUntil(() -> find(root, view -> view instanceof BannerGallery && view.isShown()) != null));
        BannerGallery banner = (BannerGallery) find(root, view -> view instanceof BannerGallery && view.isShown());
        letTapThrough();
        banner.performItemClick(banner.getSelectedView(), banner.getSelectedItemPosition(), 0);
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

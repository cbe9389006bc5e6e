package com.zaltatro.shortvideoapp.module.audiocollection;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.audiocollection.ui.AudioCollectionActivity;
import com.zaltatro.shortvideoapp.module.costarcollection.ui.CostarCollectionActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.beatlist.view.BeatListFragment;
import com.zaltatro.shortvideoapp.module.videotemplate.beats.tab.VideoBeatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song pages: a song's videos, a video's co-stars, the beat songs' tab and their catalogue list. */
public class SongPagesTest extends ShortVideoServerTest {

    private Activity caller;
    private int song;
    private String video;
    private long author;

    /** Publishes a song, a video on it with a co-star, and the song as a beat song of a catalogue "Dance". */
    private void publish(String authorPhone, String viewerPhone, String songName) throws Exception {
        author = user(authorPhone);
        signIn(user(viewerPhone));
        song = server.shortVideo.publishSong(songName, "Lin", "h" + authorPhone, "", 30, server.url() + "/files/harbour.mp3");
        video = server.shortVideo.publishVideo((int) author, "Rain song", server.url() + "/files/rain.mp4", "", song, null, false);
        server.shortVideo.publishCostar(video, (int) author, "Rain duet", server.url() + "/files/duet.mp4", "");
        server.shortVideo.publishBeat(song, server.shortVideo.publishBeatCatalog("Dance", ""), video);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View container() {
        return Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
    }

    private static boolean listHolds(View root, int listId, int items) throws InterruptedException {
        return waitUntil(() -> find(root, view -> view.getId() == listId && view instanceof RecyclerView
                && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() == items) != null);
    }

    /** The video tiles (of a song's or a topic's page) that show on the screen down to their plays. */
    public static int tilesOnScreen(View root) {
        int[] tiles = new int[1];
        find(root, view -> {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            if (view.getId() == R.id.fx_video_topic_detail_item_views_tv && view.isShown() && view.getHeight() > 0
                    && at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight()) {
                tiles[0]++;
            }
            return false;
        });
        return tiles[0];
    }

    /** The song's page names it and shows its two videos' tiles under its own bar and its tabs 最热 and 最新, a tap on one opens it in the player; the video's
     * co-star page lists it with its co-star. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void theSongPageListsItsVideosAndTheCostarPageTheCostars() throws Exception {
        publish("13900017071", "13900017072", "Harbour Song");
        server.shortVideo.publishVideo((int) author, "Tide song", server.url() + "/files/tide.mp4", "", song, null, false);
        PageRouter.openAudioCollectionById(caller, String.valueOf(song), "h13900017071", "", 1);
        Activity page = Robolectric.buildActivity(AudioCollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        View audio = page.getWindow().getDecorView();
        assertTrue(shows(audio, "Harbour Song"));
        // the song's play control says what it does
        assertTrue(readable(audio, "播放"));
        assertTrue(find(audio, view -> view.getId() == R.id.top_bar_layout && view.isShown()) == null); // one bar: its own
        assertTrue(listHolds(audio, R.id.recyclerview, 2));
        assertTrue(waitUntil(() -> tilesOnScreen(audio) == 2));
        for (String tab : new String[] {"最热", "最新"}) {
            assertTrue(find(audio, view -> view.getId() == R.id.tab_title && view.isShown() && view.getHeight() > 0 && holds(view, tab)) != null);
        }
        letTapThrough();
        host.Taps.tap(onScreen(audio, R.id.fx_video_webp_img));
        assertTrue(shadowOf(page).getNextStartedActivity() != null);

        PageRouter.openCostarCollection(caller, video, 1);
        View costar = Robolectric.buildActivity(CostarCollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(costar, "Rain duet") != null && rowShowing(costar, "Rain song") != null));
        // each tile's counts say what they count
        assertTrue(readable(costar, "赞") && readable(costar, "播放"));
    }

    /** The song page's header words read on its song's cover, a light one and a dark one. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theSongsHeaderReadsOnALightCoverAndADarkOne() throws Exception {
        publish("13900050073", "13900050074", "Quay Song");
        for (java.awt.Color colour : new java.awt.Color[] {new java.awt.Color(245, 240, 225), new java.awt.Color(30, 30, 60)}) {
            java.awt.image.BufferedImage cover = new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D paint = cover.createGraphics();
            paint.setColor(colour);
            paint.fillRect(0, 0, 60, 60);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(cover, "png", png);
            int id = server.shortVideo.publishSong("Night Ferry", "Ada", "hash" + colour.getRed(), uploadFile("image", "png", png.toByteArray()), 30, "");
            PageRouter.openAudioCollectionById(caller, String.valueOf(id), "hash" + colour.getRed(), "", 1);
            View audio = Robolectric.buildActivity(AudioCollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
            assertTrue(waitUntil(() -> find(audio, view -> view.getId() == R.id.sv_audio_collection_blur_bg && view.isShown()
                    && ((android.widget.ImageView) view).getDrawable() != null) != null));
            for (String words : new String[] {"返回", "分享", "Night Ferry", "Ada", "最热", "最新"}) {
                assertTrue(words, readable(audio, words));
            }
        }
    }

    /** A song that the server doesn't know, opened as a notice opens one, is answered "not found": the page says so, under
     * one header. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void aSongThatIsNotThereIsSaidSoUnderOneHeader() throws Exception {
        publish("13900050071", "13900050072", "Quay Song");
        PageRouter.openAudioCollectionById(caller, "987651", "", "", 4);
        View audio = Robolectric.buildActivity(AudioCollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        assertTrue(shows(audio, "not found") && readable(audio, "not found"));
        // with no cover, the header's words read on its own ground
        assertTrue(readable(audio, "返回") && readable(audio, "最热") && readable(audio, "最新"));
        int[] backs = new int[1];
        find(audio, view -> view.getId() == R.id.fx_topic_collection_back && view.isShown() && ++backs[0] < 0);
        assertEquals(1, backs[0]);
    }

    /** The one-tap beat page (moe's send sheet opens it) lists the beat songs under its player, whose beat bar shows within
     * itself; the chosen song's 剪音乐 reads on its tile. */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theBeatPageListsTheBeatSongs() throws Exception {
        publish("13900017073", "13900017074", "Pier Song");
        Bundle from = new Bundle();
        from.putInt("KEY_KANDIAN_FROM", 1);
        VideoBeatFragment.start(caller, from);
        View beat = container();
        // the beat song's template: its clip counts come from the beat's demo
        assertTrue(shows(beat, "可导入1-9段素材"));
        assertTrue(find(beat, view -> view.getId() == R.id.rv_temp && ((RecyclerView) view).getAdapter().getItemCount() > 0) != null);
        assertTrue(waitUntil(() -> readable(beat, "剪音乐")));
        View progress = onScreen(beat, R.id.progress);
        int width = progress.getWidth(), height = progress.getHeight();
        // drawn with room above and below it: nothing falls outside its own height, and its track lies along its foot
        Bitmap drawn = Bitmap.createBitmap(width, height * 3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.translate(0, height);
        progress.draw(canvas);
        assertTrue(Color.alpha(drawn.getPixel(width / 2, height * 2 - 1)) > 0);
        for (int y = 0; y < height * 3; y++) {
            for (int x = 0; x < width; x++) {
                assertTrue(y >= height && y < height * 2 || drawn.getPixel(x, y) == 0);
            }
        }
    }

    /** The beat song list shows the catalogues and the beat songs, each with its singer and length. */
    @Test
    public void theBeatListShowsTheCataloguesAndTheSongs() throws Exception {
        publish("13900017075", "13900017076", "Dock Song");
        int longer = server.shortVideo.publishSong("Quay Song", "Per", "h17075b", "", 200, server.url() + "/files/quay.mp3");
        server.shortVideo.publishBeat(longer, server.shortVideo.publishBeatCatalog("Walk", ""), video);
        BeatListFragment.launch(caller, null);
        View list = container();
        assertTrue(shows(list, "Dock Song"));
        assertTrue(shows(list, "Dance"));
        assertTrue(shows(list, "Lin 00:30") && shows(list, "Per 03:20"));
        // the only page is the first: nothing says there is no more
        assertFalse(ShadowToast.showedToast("没有更多数据了"));
    }
}

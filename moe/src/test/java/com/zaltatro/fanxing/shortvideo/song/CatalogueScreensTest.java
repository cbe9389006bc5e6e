/*
 * Before each test, a fresh user is signed up. Two songs, three videos using them, and song, video
 * and singer catalogues are published, all named with a round counter. Each test then opens a
 * catalogue screen straight from an Intent and checks what it shows. The fanxing.host property
 * points the app at the test server during a test and is cleared after it. The singer test also
 * taps its way from the song picker through the singer catalogues to one singer's songs.
 */
package com.zaltatro.fanxing.shortvideo.song;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltatro.fanxing.category.entity.SVCategorySubEntity;
import com.zaltatro.fanxing.shortvideo.category.CategoryManager;
import com.zaltatro.fanxing.shortvideo.musicmv.ui.MainMusicMVActivity;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioCatalogDetailActivity;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioChoiceActivity;
import com.zaltatro.fanxing.shortvideo.song.ui.SingerCatalogsActivity;
import com.zaltatro.fanxing.shortvideo.song.ui.SingerCatalogsListActivity;
import com.zaltatro.fanxing.shortvideo.ui.SVMainSubCategoryActivity;
import com.zaltatro.moe.ApiServerTest;
import com.zaltatro.moe.login.ui.PendingLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

/** The short-video app's catalogues, as operators publish them: the songs videos use most, song catalogues and their songs, singer catalogues, and a video category's videos. */
public class CatalogueScreensTest extends ApiServerTest {
    /**
     * This is static so it keeps counting across the new instance JUnit makes for each test,
     * giving every test fresh data. For example, round 2 gives phone 13900300032 and catalogue ids
     * 502 and 602.
     */
    private static int round;
    private String harbor;
    private String breeze;

    @Before
    public void publish() throws Exception {
        URI api = URI.create(server.url());
        // The app reads the server as host:port from this property, so it must be set before any
        // screen makes a request.
        System.setProperty("fanxing.host", api.getHost() + ":" + api.getPort());
        round++;
        harbor = "Harbor Song " + round;
        breeze = "Sea Breeze " + round;
        signUp("1390030003" + round, "secret1");
        // The signed-up user's id comes from the pending login data that signUp fills.
        int author = (int) PendingLoginHelper.pendingLoginData.getLong("user_id");
        int song = server.shortVideo.publishSong(harbor, "Lia", "hash-h" + round, "", 30, server.url() + "/files/h.mp3");
        int other = server.shortVideo.publishSong(breeze, "Kai", "hash-b" + round, "", 40, server.url() + "/files/b.mp3");
        // Two videos use the first song and one uses the second, which is where the first song's
        // count of 2 comes from.
        String first = server.shortVideo.publishVideo(author, "Boats " + round, "http://127.0.0.1/1.mp4", "", song, null, false);
        String second = server.shortVideo.publishVideo(author, "Gulls " + round, "http://127.0.0.1/2.mp4", "", song, null, false);
        server.shortVideo.publishVideo(author, "Waves " + round, "http://127.0.0.1/3.mp4", "", other, null, false);
        // The song and video catalogue ids follow the round, 500+round and 600+round, and the
        // tests below build their intents from these same numbers.
        server.fanxing.publishAudioCatalog(500 + round, "Pop " + round, "", song, other);
        server.fanxing.publishVideoCatalog(600 + round, "Dance " + round, "", first, second);
        server.fanxing.publishSingerCatalog("华语男歌手 " + round, 1, "华语");
    }

    @After
    public void pointBack() {
        System.clearProperty("fanxing.host");
    }

    private static View opened(Class<? extends Activity> screen, Intent intent) {
        // setup runs the whole create-to-resume lifecycle, and the decor view lets later searches
        // cover the whole window.
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theMusicMvListShowsTheSongsVideosUseWithTheirCounts() throws Exception {
        View list = opened(MainMusicMVActivity.class, MainMusicMVActivity.getMusicMVIntent(RuntimeEnvironment.getApplication()));
        assertTrue(shows(list, harbor));
        // The row's text must contain the count, must be readable and must have a height, so the
        // count is really on screen.
        assertTrue(holds(rowShowing(list, harbor), "2个视频"));
        assertTrue(ShortVideoServerTest.readable(rowShowing(list, harbor), "2个视频"));
        assertTrue(rowShowing(list, harbor).getHeight() > 0);
    }

    @Test
    public void theSongPickerListsTheCataloguesWhoseSongsOpenAsTheirList() throws Exception {
        View picker = opened(AudioChoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), AudioChoiceActivity.class).putExtra("audio_mode", 1));
        assertTrue(shows(picker, "Pop " + round));
        // The picker shows exactly one bar, with its own title.
        assertEquals(java.util.Arrays.asList("选择音乐"), ShortVideoServerTest.shownBarTitles(picker));
        // its hot songs: those videos use, the most used first
        assertTrue(shows(picker, harbor));

        Intent catalog = new Intent(RuntimeEnvironment.getApplication(), AudioCatalogDetailActivity.class)
                .putExtra(AudioCatalogDetailActivity.KEY_TYPE, AudioCatalogDetailActivity.TYPE_AUDIO_CATALOG_LIST)
                .putExtra(AudioCatalogDetailActivity.KEY_CATALOG_ID, 500 + round).putExtra(AudioCatalogDetailActivity.KEY_TITLE, "Pop " + round);
        View songs = opened(AudioCatalogDetailActivity.class, catalog);
        assertTrue(shows(songs, breeze));
        assertTrue(holds(songs, harbor));

        // The same intent with an id that no round publishes must not show the catalogue's songs.
        View unknown = opened(AudioCatalogDetailActivity.class, new Intent(catalog).putExtra(AudioCatalogDetailActivity.KEY_CATALOG_ID, 9999));
        assertFalse(shows(unknown, harbor));
    }

    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test
    public void theSingerTileOpensTheSingerCatalogues() throws Exception {
        server.fanxing.publishSingerEntry(700 + round, "歌手 " + round, "");
        server.fanxing.publishSingerCatalog("欧美女歌手 " + round, 2, "欧美");
        Activity picker = Robolectric.buildActivity(AudioChoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), AudioChoiceActivity.class).putExtra("audio_mode", 1)).setup().get();
        assertTrue(shows(picker.getWindow().getDecorView(), "歌手 " + round));
        // The tile's label is found by its exact text, then the walk climbs to the first ancestor
        // that has a click listener, the view a user's tap reaches.
        View tile = find(picker.getWindow().getDecorView(), view -> view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals("歌手 " + round));
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tap(tile);
        // The catalogues open for a result, so the started intent is read from the for-result
        // queue.
        Intent opened = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertTrue(opened.getComponent().getClassName().equals(SingerCatalogsActivity.class.getName()));
        Activity catalogues = Robolectric.buildActivity(SingerCatalogsActivity.class, opened).setup().get();
        View singers = catalogues.getWindow().getDecorView();
        // the catalogues, grouped by region (the user scrolls down to the last)
        android.support.v7.widget.RecyclerView list = singers.findViewById(com.pixiv.dfghsa.R.id.fx_sv_singer_catalogs_recyclerview);
        // The RecyclerView binds only rows near the screen, so the test keeps scrolling far down
        // until the last region's catalogue is bound.
        until(() -> {
            list.scrollBy(0, 100000);
            return holds(singers, "欧美女歌手 " + round);
        });
        assertTrue(holds(singers, "欧美女歌手 " + round));
        // Scrolling back to the top brings the first region's catalogue into view again.
        list.scrollBy(0, -100000);
        assertTrue(shows(singers, "华语男歌手"));

        // a catalogue lists the singers of its sex and region, and a singer opens their songs
        server.fanxing.describeSinger("Kai", 1, "华语");
        server.fanxing.describeSinger("Lia", 2, "欧美");
        host.Taps.tap(rowShowing(singers, "华语男歌手 " + round));
        Activity men = Robolectric.buildActivity(SingerCatalogsListActivity.class, shadowOf(catalogues).getNextStartedActivityForResult().intent).setup().get();
        View named = men.getWindow().getDecorView();
        assertTrue(shows(named, "Kai"));
        assertFalse(holds(named, "Lia"));
        // the index's chosen letter reads on its mark
        assertTrue(chosenLetterContrast(named.findViewById(com.pixiv.dfghsa.R.id.fx_sv_singer_catalogs_list_letter_view)) >= 2.5);
        // The tapped singer row is the ListView child that holds the singer's name.
        host.Taps.tap(find(named, row -> row.getParent() instanceof android.widget.ListView && holds(row, "Kai")));
        // That singer sings the second song, so the screen opened for them must show it.
        assertTrue(shows(opened(AudioCatalogDetailActivity.class, shadowOf(men).getNextStartedActivityForResult().intent), breeze));
    }

    @Test
    public void aCategoryOpenedFromTheHomePageShowsItsVideos() throws Exception {
        // Categories load in the background, so the loop polls up to STEPS times, 50 ms apart,
        // idling the main looper so results can arrive.
        CategoryManager.getInstance().loadCategories(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < STEPS && CategoryManager.getInstance().getCategories().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        SVCategorySubEntity dance = null;
        for (SVCategorySubEntity category : CategoryManager.getInstance().getCategories()) {
            // This keeps the category whose id is 600+round, the video catalogue published for
            // this round. If none matches, dance stays null.
            dance = category.id == 600 + round ? category : dance;
        }
        View page = opened(SVMainSubCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), SVMainSubCategoryActivity.class).putExtra("KEY_SUB_CATEGORY_DATA", dance));
        assertTrue(shows(page, "Dance " + round));
        assertTrue(shows(page, "Gulls " + round));
    }

    /** How far the singer index's chosen letter stands from its mark, the oval of the chosen colour drawn behind it. */
    private static double chosenLetterContrast(View index) {
        // The view is drawn into an ARGB bitmap of its own size, so its pixels can be read back.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(index.getWidth(), index.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        index.draw(new android.graphics.Canvas(drawn));
        int mark = index.getResources().getColor(com.pixiv.dfghsa.R.color.skin_common_widget);
        // The rect starts inverted, with left at the width and right at 0. It stays empty until
        // matching pixels spread it out.
        android.graphics.Rect oval = new android.graphics.Rect(index.getWidth(), index.getHeight(), 0, 0);
        for (int y = 0; y < index.getHeight(); y++) {
            for (int x = 0; x < index.getWidth(); x++) {
                // Only pixels exactly equal to the mark colour count, so blended edge pixels are
                // left out of the box.
                if (drawn.getPixel(x, y) == mark) {
                    oval.union(x, y);
                }
            }
        }
        // An empty box means no mark was found and the result is 1. Otherwise the ink contrast is
        // measured inside the box.
        return oval.isEmpty() ? 1 : com.zaltatro.shortvideoapp.ShortVideoServerTest.inkContrast(index, oval);
    }
}

package com.zaltatro.fanxing.shortvideo.song.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pixiv.dfghsa.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.cutmuisc.SvCutMusicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The song choice as the edit page's 选音乐 opens it (mode 1): the songs videos use, each row with its singer and length and its more button,
 * which says 剪音乐, opening the song cutter; the songs and videos on the phone, as tiles, each opening the clipper, which plays it under its
 * play control's 暂停 or 播放. */
public class AudioChoiceActivityTest extends ShortVideoServerTest {
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void theHotSongsAreListedAndARowsMoreOpensTheCutter() throws Exception {
        long author = user("13900300091");
        signIn(author);
        for (String name : new String[]{"Meadow Lark", "Ferry Horn"}) {
            String file = uploadFile("audio", "mp3", name.getBytes());
            int song = server.shortVideo.publishSong(name, "Ava", "hash-" + name.hashCode(), "", name.length() * 20, file);
            server.shortVideo.publishVideo((int) author, name + " dance", "http://127.0.0.1/1.mp4", "", song, null, false);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AudioChoiceActivity.class).putExtra("audio_mode", 1);
        Activity choice = Robolectric.buildActivity(AudioChoiceActivity.class, edit).setup().visible().get();
        android.widget.ListView list = choice.findViewById(R.id.fx_sv_song_choice_audio_lv);
        // the songs' lengths (11 and 10 letters, 20 s each) in minutes and seconds, beside their singer
        for (String[] song : new String[][]{{"Meadow Lark", "Ava 03:40"}, {"Ferry Horn", "Ava 03:20"}}) {
            // the user scrolls down the songs videos use (earlier tests' songs among them) until theirs shows whole
            assertTrue(holds(scrolledTo(list, view -> view.getId() == R.id.fx_sv_audio_item_root_layout && holds(view, song[0])), song[1]));
        }

        View row = find(list, view -> view.getId() == R.id.fx_sv_audio_item_root_layout && holds(view, "Ferry Horn"));
        ImageView more = row.findViewById(R.id.fx_sv_audio_more);
        assertTrue(more.getDrawable() != null);
        // the cut button says what it does
        assertTrue(readable(row, "剪音乐"));
        // the chosen tab and the others read
        for (String tab : new String[]{"热门歌曲", "全部歌曲", "本地音乐"}) {
            assertTrue(readable(choice.getWindow().getDecorView(), tab));
        }
        // what the page started before (its permission requests) is not the cutter
        while (shadowOf(choice).getNextStartedActivity() != null) {
            continue;
        }
        letTapThrough();
        tap(more);
        Intent[] cutter = new Intent[1];
        waitUntil(() -> (cutter[0] = shadowOf(choice).getNextStartedActivity()) != null);
        assertEquals(SvCutMusicFragment.class.getName(), cutter[0].getStringExtra(SVFragContainerActivity.KEY_FRAG_CLASS));
        assertEquals("Ferry Horn", ((com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity) cutter[0].getParcelableExtra("EXTRA_AUDIO")).audio_name);
    }

    /** Recording for a topic none of whose videos uses a song, the hot songs (those its videos use) are none: the list says
     * so, readable below the tabs, and does not blame the network. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void withNoSongUsedOnTheTopicThePickerSaysSoBelowItsTabs() throws Exception {
        long author = user("13900300093");
        signIn(author);
        for (String name : new String[]{"Dune Hymn", "Reef Lullaby"}) {
            server.shortVideo.publishSong(name, "Ines", "hash-" + name.hashCode(), "", 40, uploadFile("audio", "mp3", name.getBytes()));
        }
        String[] topic = new String[1];
        new com.zaltatro.fanxing.shortvideo.topic.protocol.TopicSaveRequest(RuntimeEnvironment.getApplication()).saveTopic(null, "Dune days", "Walks on the dunes",
                new com.zaltatro.fanxing.core.protocol.CacheableProtocol.ResponseCallback() {
                    public void onSuccess3(String data) {
                        topic[0] = new com.google.gson.JsonParser().parse(data).getAsJsonObject().get("id").getAsString();
                    }

                    public void onNoNetwork() {
                    }

                    public void onError(Integer code, String message) {
                    }
                });
        assertTrue(waitUntil(() -> topic[0] != null));
        server.shortVideo.publishVideo((int) author, "Dune walk", "http://127.0.0.1/2.mp4", "", 0, topic[0], false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as the edit page opens it for a video recorded on the topic
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AudioChoiceActivity.class).putExtra("audio_mode", 1)
                .putExtra("KEY_EXTRA_TOPIC", new com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity(topic[0], "Dune days", "Walks on the dunes", 1, null));
        Activity choice = Robolectric.buildActivity(AudioChoiceActivity.class, edit).setup().visible().get();
        View root = choice.getWindow().getDecorView();

        assertTrue(shows(root, "暂无内容"));
        assertTrue(readable(root, "暂无内容"));
        int[] words = new int[2], tabs = new int[2];
        find(root, view -> view.isShown() && view instanceof android.widget.TextView && holds(view, "暂无内容")).getLocationInWindow(words);
        choice.findViewById(R.id.fx_fl_1).getLocationInWindow(tabs);
        assertTrue(words[1] >= tabs[1] + choice.findViewById(R.id.fx_fl_1).getHeight());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void aSongOnThePhoneOpensTheClipperFromTheLocalTab() throws Exception {
        signIn(user("13900300092"));
        // the recorder's user, who let it use the camera and microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // two songs and a video on the phone's storage, as its MediaStore lists them, and a song whose file was deleted
        java.io.File dir = RuntimeEnvironment.getApplication().getFilesDir();
        android.database.MatrixCursor songs = new android.database.MatrixCursor(com.zaltatro.shortvideoapp.module.ugc.choice.SvUgcMediaScannerPresenter.audioProjection);
        for (String name : new String[]{"swim.mp3", "hike.mp3", "gone.mp3"}) {
            java.io.File file = new java.io.File(dir, name);
            java.nio.file.Files.write(file.toPath(), name.getBytes());
            songs.addRow(new Object[]{name.hashCode(), file.getPath(), 0, 30000, file.length(), name, 0, "Me"});
        }
        new java.io.File(dir, "gone.mp3").delete();
        String harbor = new java.io.File(dir, "harbor.mp4").getPath();
        java.nio.file.Files.write(java.nio.file.Paths.get(harbor), harbor.getBytes());
        android.database.MatrixCursor videos = new android.database.MatrixCursor(new String[]{"_id", "_data", "duration", "_size", "_display_name", "date_modified"});
        videos.addRow(new Object[]{7, harbor, 28000, 9, "harbor.mp4", 0});
        com.zaltatro.moe.DeviceMedia.holds(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs)
                .and(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, () -> videos);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AudioChoiceActivity.class).putExtra("audio_mode", 1);
        Activity choice = Robolectric.buildActivity(AudioChoiceActivity.class, edit).setup().visible().get();
        tap(choice.findViewById(R.id.fx_fl_3));
        android.widget.ListView list = choice.findViewById(R.id.fx_sv_song_choice_audio_lv);
        assertTrue(shows(list, "swim.mp3"));
        assertTrue(holds(list, "hike.mp3"));

        View song = scrolledTo(list, view -> view.hasOnClickListeners() && holds(view, "hike.mp3"));
        // the tile's name stands below its disc mark
        int[] nameAt = new int[2], discAt = new int[2];
        song.findViewById(R.id.sv_title_tv).getLocationInWindow(nameAt);
        song.findViewById(R.id.sv_ugc_audio_flag_iv).getLocationInWindow(discAt);
        assertTrue(nameAt[1] >= discAt[1] + song.findViewById(R.id.sv_ugc_audio_flag_iv).getHeight());
        tap(song);
        Intent clipper = shadowOf(choice).getNextStartedActivity();
        assertEquals(com.zaltatro.shortvideoapp.module.ugc.SvUgcClipFragment.class.getName(), clipper.getStringExtra(SVFragContainerActivity.KEY_FRAG_CLASS));
        // the clipper plays the song under its bar 裁剪音乐, its name above the play control, which says what a tap does: 暂停 while it plays, then 播放
        String hike = new java.io.File(dir, "hike.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hike), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ActivityController<SVFragContainerActivity> clip = Robolectric.buildActivity(SVFragContainerActivity.class, clipper).setup();
        View page = clip.get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> readable(page, "暂停")));
        View singer = page.findViewById(R.id.sv_audio_singer), control = page.findViewById(R.id.sv_ugc_player_iv);
        int[] singerAt = new int[2], controlAt = new int[2];
        singer.getLocationInWindow(singerAt);
        control.getLocationInWindow(controlAt);
        assertTrue(readable(page, "裁剪音乐") && readable(page, "hike.mp3") && singerAt[1] + singer.getHeight() <= controlAt[1]);
        tap(page.findViewById(R.id.sv_ugc_player_iv));
        assertTrue(readable(page, "播放"));
        clip.pause().stop().destroy();

        // the deleted song's tile, alone in the last row, keeps a column's width, and says so, tapped a moment later (the
        // page drops a tap within half a second of the last, by the wall clock)
        View gone = scrolledTo(list, view -> view.hasOnClickListeners() && holds(view, "gone.mp3"));
        assertTrue(gone.getWidth() * 2 < list.getWidth());
        Thread.sleep(600);
        tap(gone);
        assertEquals("文件不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // a moment later, the video's tile (its length) opens the clipper 提取视频音乐, which plays it under its control's 暂停, then 播放
        Thread.sleep(600);
        tap(scrolledTo(list, view -> view.hasOnClickListeners() && holds(view, "00:28")));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(harbor), new ShadowMediaPlayer.MediaInfo(28000, 0));
        clip = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(choice).getNextStartedActivity()).setup();
        View video = clip.get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> readable(video, "暂停")) && readable(video, "提取视频音乐"));
        tap(video.findViewById(R.id.sv_ugc_player_iv));
        assertTrue(readable(video, "播放"));
        clip.pause().stop().destroy();
    }

    /** The list's view that fits, as a user scrolls down the list from its top until it shows whole. */
    private static View scrolledTo(android.widget.ListView list, java.util.function.Predicate<View> fits) throws InterruptedException {
        list.setSelection(0);
        until(() -> {
            // the list settles (its next page comes) as the user looks
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            View shown = find(list, fits);
            int[] at = new int[2], in = new int[2];
            list.getLocationInWindow(in);
            if (shown != null) {
                shown.getLocationInWindow(at);
            }
            boolean whole = shown != null && at[1] >= in[1] && at[1] + shown.getHeight() <= in[1] + list.getHeight();
            list.scrollListBy(whole ? 0 : 100);
            return whole;
        });
        return find(list, fits);
    }
}

package com.zaltatro.shortvideoapp.module.editors;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.video.route.ModuleRouter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.cover.ui.CoverEditActivity;
import com.zaltatro.shortvideoapp.module.cutmuisc.SvCutMusicFragment;
import com.zaltatro.shortvideoapp.module.effect.sound.SvSoundEffectEditFragment;
import com.zaltatro.shortvideoapp.module.multishow.SVMultiShowStartFragment;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.ugc.SvUgcClipFragment;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;
import com.zaltatro.shortvideoapp.module.videoedit.ui.VideoEditActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.ImportMaterial;
import com.zaltatro.shortvideoapp.module.videotemplate.preview.tab.view.VideoTemplateFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video editors, each opened as its caller opens it: they show their controls. */
@RunWith(RobolectricTestRunner.class)
public class EditorPagesTest {
    private Activity caller;

    @Before
    public void caller() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private View opened(Class<? extends Activity> type) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get().getWindow().getDecorView();
    }

    /** A co-star video of two (the record entrance opens it) offers to replace the other and to take part. */
    @Test
    public void theCostarStartPageOffersReplaceAndTakePart() {
        // as the co-star entry sends it: the video and the one it was made with
        SVMultiShowData data = new Gson().fromJson("{\"parent_video_id\":\"1001\",\"videos\":[{\"video_id\":\"1001\",\"link\":\"a.mp4\"},"
                + "{\"video_id\":\"1002\",\"link\":\"b.mp4\"}]}", SVMultiShowData.class);
        SVFragContainerActivity.start(caller, SVMultiShowStartFragment.class, SVMultiShowStartFragment.createArguments(data));
        View page = opened(SVFragContainerActivity.class);
        assertTrue(page.findViewById(R.id.replace_first_tv).isShown());
        assertTrue(page.findViewById(R.id.participate_ll).isShown());
    }

    /** The cover editor (the publish page opens it for the recorded video) shows the frames and the sticker list, under a
     * bar that says what it is and offers 保存, readable on the bar's dark ground. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCoverEditorShowsItsStickers() {
        RecordSessionManager.getInstance().setSession(new RecordSession());
        CoverEditActivity.start(caller, 7);
        View page = opened(CoverEditActivity.class);
        assertTrue(page.findViewById(R.id.dk_sv_stick_lv).isShown());
        assertTrue(page.findViewById(R.id.dk_sv_cover_frame_lv).isShown());
        assertEquals(Arrays.asList("选择封面"), ShortVideoServerTest.shownBarTitles(page));
        assertTrue(ShortVideoServerTest.readable(page, "选择封面") && ShortVideoServerTest.readable(page, "保存"));
    }

    /** The sound-effect editor (from the edit preview) shows its effects panel and the tabs for effects and reverb. */
    @Test
    public void theSoundEffectEditorShowsItsPanels() {
        RecordSessionManager.getInstance().setSession(new RecordSession());
        SvSoundEffectEditFragment.startEditForResult(caller, null, 1005);
        View page = opened(SVFragContainerActivity.class);
        assertTrue(page.findViewById(R.id.fx_sv_effects_list).isShown());
        assertTrue(page.findViewById(R.id.sv_sound_effect_tv).isShown());
    }

    /** The song cutter (from the song list) shows the song and its use button. */
    @Test
    public void theSongCutterShowsTheSong() {
        AudioEntity song = new AudioEntity();
        song.audio_id = 12;
        song.audio_name = "Harbour Song";
        song.author_name = "Lin";
        song.duration = "30";
        song.path = caller.getCacheDir() + "/harbour.mp3";
        // the song's file as the host's player knows it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        SvCutMusicFragment.start(caller, song, 15000);
        View page = opened(SVFragContainerActivity.class);
        assertTrue(page.findViewById(R.id.use_btn).isShown());
        assertTrue(page.findViewById(R.id.back_btn).isShown());
    }

    /** The local audio clipper (from the song choice) names the file and offers to clip it. */
    @Test
    public void theAudioClipperNamesTheSong() {
        SvUgcMediaEntity audio = new SvUgcMediaEntity();
        audio.type = 2;
        audio.mName = "Field recording";
        audio.mAuthor = "Me";
        audio.mPath = caller.getCacheDir() + "/field.mp3";
        audio.mDuration = 20000;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.mPath), new ShadowMediaPlayer.MediaInfo(20000, 0));
        SvUgcClipFragment.startForResult(caller, null, SvUgcClipFragment.createArguments(audio, 1, 15000), 9);
        View page = opened(SVFragContainerActivity.class);
        assertTrue(page.findViewById(R.id.sv_ugc_start_btn).isShown());
        assertTrue(((android.widget.TextView) page.findViewById(R.id.sv_audio_title)).getText().toString().contains("Field recording"));
    }

    /** The video templates page (from the category page) has its bar. */
    @Test
    public void theTemplatePageHasItsBar() {
        Bundle from = new Bundle();
        from.putInt("KEY_KANDIAN_FROM", 2);
        VideoTemplateFragment.launch(caller, from);
        View page = opened(SVFragContainerActivity.class);
        assertTrue(page.findViewById(R.id.top_bar_layout).isShown());
        assertNotNull(page.findViewById(R.id.rv_temp));
    }

    /** The video editor (the picker hands it the chosen clips) shows its bar with 合成, its controls' words, both clips in the strip with the
     * transition button between them, the clip tools and the edit and music tabs. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theVideoEditorShowsItsTools() throws Exception {
        List<ImportMaterial> clips = new ArrayList<>();
        for (String name : new String[] {"clip0.mp4", "clip1.mp4"}) {
            File file = new File(caller.getCacheDir(), name);
            Files.write(file.toPath(), new byte[] {0, 0, 0, 24});
            ImportMaterial clip = new ImportMaterial();
            clip.originalPath = file.getPath();
            clip.startTime = 0;
            clip.endTime = 3000;
            clips.add(clip);
        }
        // a new import session of the record module (the upload entry starts one), which the editor reads back
        PageRouter.startVideoEdit(caller, ModuleRouter.getInstance().sessionManager.getRecordSession(2), clips, null, 1);
        View page = opened(VideoEditActivity.class);
        assertTrue(page.findViewById(R.id.sv_video_edit_merge).isShown());
        assertTrue(page.findViewById(R.id.videoedit_type_radiogroup).isShown());
        assertEquals("合成", ((TextView) page.findViewById(R.id.sv_video_edit_merge)).getText().toString());
        // its own bar is its one bar, and says what the page is
        assertEquals(Collections.emptyList(), ShortVideoServerTest.shownBarTitles(page));
        assertTrue(ShortVideoServerTest.readable(page, "编辑视频"));
        // its picture controls say what they do; the clip strip shows both clips, each with its whole length, readable
        assertTrue(ShortVideoServerTest.readable(page, "画布") && ShortVideoServerTest.readable(page, "播放"));
        android.support.v7.widget.RecyclerView strip = page.findViewById(R.id.sv_video_edit_option_selector);
        assertEquals(2, strip.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView length = strip.getChildAt(i).findViewById(R.id.tv);
            assertTrue(length.getText().toString().matches("\\d+\\.\\ds") && length.getHeight() >= length.getLineHeight()
                    && strip.getChildAt(i).getRight() <= strip.getWidth() && ShortVideoServerTest.readable(page, length.getText().toString()));
        }
        // the transition button between the clips says 转场 on it; the last clip has none
        assertTrue(ShortVideoServerTest.readable(strip.getChildAt(0), "转场"));
        assertFalse(ShortVideoServerTest.readable(strip.getChildAt(1), "转场"));
    }
}

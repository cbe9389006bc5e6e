package com.zaltatro.shortvideoapp.module.preupload.preview;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioChoiceActivity;
import com.zaltatro.fanxing.shortvideo.ui.EditShortVideoActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.preupload.PublishShortVideoActivity;
import com.zaltatro.shortvideoapp.provider.RouteRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SvPreviewEditDelegateTest {

    /** The preview screen opens on the recorded session: the function row is bound, a session without music offers to pick one, and one without a DJ source has no DJ switch. */
    @Test
    public void previewOpensOnTheRecordedSession() throws ReflectiveOperationException {
        PublishShortVideoActivity activity = openPreview(new RecordSession());

        assertFalse(activity.isFinishing());
        assertEquals("选音乐", ((TextView) activity.findViewById(R.id.fx_sv_publish_bgm_txt)).getText().toString());
        assertFalse(activity.findViewById(R.id.sv_dj_tv).isShown());
    }

    /** Without music the music cell opens the song picker; a picked song is put in when the screen comes back, and one without a file is refused with the music error. */
    @Test
    public void aPickedSongWithoutAFileIsRefused() throws ReflectiveOperationException {
        ActivityController<PublishShortVideoActivity> controller = previewController(new RecordSession());
        PublishShortVideoActivity activity = controller.get();

        click(activity.findViewById(R.id.fx_sv_publish_select_music_layout));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AudioChoiceActivity.class.getName(), picker.getComponent().getClassName());
        AudioEntity song = new AudioEntity();
        song.audio_name = "Song";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("music", song));
        controller.pause().resume();
        assertEquals(activity.getString(R.string.fx_sv_error_music), ShadowToast.getTextOfLatestToast());
    }

    /** Without music there are no captions: their switch is not offered. */
    @Test
    public void captionsNeedMusic() throws ReflectiveOperationException {
        PublishShortVideoActivity activity = openPreview(new RecordSession());

        assertFalse(activity.findViewById(R.id.sv_lyric_switch_tv).isShown());
    }

    /** With a recorded song, its cell opens the music panel over the controls; the panel's cancel closes it and brings them back. */
    @Test
    public void theMusicPanelsCancelClosesIt() throws ReflectiveOperationException {
        PublishShortVideoActivity activity = openPreview(sessionWithSong());
        assertEquals("Song", ((TextView) activity.findViewById(R.id.fx_sv_publish_bgm_txt)).getText().toString());

        Dialog panel = openMusicPanel(activity);
        assertTrue(panel.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_pub_normal_layout).getVisibility());

        click(panel.findViewById(R.id.sv_record_music_panel_cancel_tv));
        assertFalse(panel.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_pub_normal_layout).getVisibility());
    }

    /** Cut in the music panel closes it and opens the cut panel in the controls' place; its back button brings the controls back. */
    @Test
    public void cutOpensTheCutPanelInTheControlsPlace() throws ReflectiveOperationException {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        PublishShortVideoActivity activity = openPreview(sessionWithSong());
        Dialog panel = openMusicPanel(activity);

        click(panel.findViewById(R.id.sv_record_music_panel_cut_music_tv));
        assertFalse(panel.isShowing());
        View cutPanel = activity.findViewById(R.id.sv_cut_music_ll);
        assertEquals(View.VISIBLE, cutPanel.getVisibility());
        assertEquals("Song", ((TextView) cutPanel.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_pub_normal_layout).getVisibility());

        click(cutPanel.findViewById(R.id.back_btn));
        assertEquals(View.GONE, cutPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_pub_normal_layout).getVisibility());
    }

    /** 特效 opens the effect page: its back and 下一步, the preview's 播放, 撤销 and the named effect cells read on their ground; an effect
     * held down is put in, which 撤销 can then take back. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its words are read as drawn
    public void theEffectPageShowsItsControlsAndPutsInAHeldEffect() throws Exception {
        RecordSession session = new RecordSession();
        session.setMergePath("/sdcard/merge.mp4");
        PublishShortVideoActivity activity = openPreview(session);
        click(activity.findViewById(R.id.sv_effect_tv));
        Activity effects = Robolectric.buildActivity(EditShortVideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        View page = effects.getWindow().getDecorView(), guide = effects.findViewById(R.id.fx_sv_edit_guide);
        if (guide.isShown()) { // the first opening's guide, which a tap takes away
            click(guide);
        }
        ImageView back = effects.findViewById(R.id.fx_sv_edit_back_btn);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0 && back.getDrawable() != null);
        for (String words : new String[] {"特效", "下一步", "播放", "撤销", "抖动", "灵魂出窍", "幻觉", "镜像"}) {
            assertTrue(words, ShortVideoServerTest.readable(page, words));
        }
        View revoke = effects.findViewById(R.id.fx_sv_edit_revoke);
        assertFalse(revoke.isEnabled());
        // the user holds 灵魂出窍 down and lets go
        android.view.ViewGroup list = effects.findViewById(R.id.fx_sv_effects_list);
        View cell = list.getChildAt(1);
        assertEquals("灵魂出窍", ((TextView) cell.findViewById(R.id.fx_sv_hor_beauty_desc)).getText().toString());
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.hasEffect());
        assertTrue(revoke.isEnabled());
    }

    private static RecordSession sessionWithSong() {
        RecordSession session = new RecordSession();
        AudioEntity song = new AudioEntity();
        song.audio_name = "Song";
        song.hash = "h1";
        song.path = "/sdcard/song.mp3";
        session.setAudioEntity(song);
        session.updateAudioInfo(song);
        return session;
    }

    private static Dialog openMusicPanel(PublishShortVideoActivity activity) throws ReflectiveOperationException {
        click(activity.findViewById(R.id.fx_sv_publish_select_music_layout));
        return ShadowDialog.getLatestDialog();
    }

    /** The screen lets a tap through only some time after the last one; each tap here comes long after any other, and leaves none behind for later tests. */
    private static void click(View view) throws ReflectiveOperationException {
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        tap(view);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PublishShortVideoActivity openPreview(RecordSession session) {
        return previewController(session).get();
    }

    static ActivityController<PublishShortVideoActivity> previewController(RecordSession session) {
        Application app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        // The app's start registers the short-video services (hardware decoding among them) through this hook.
        ModuleRouter.loadApplicationLike(RouteRegistrar.class.getName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The screen is opened from the recorder, so it is not the only screen.
        AppFacade.registerActivity(Robolectric.buildActivity(Activity.class).setup().get());
        RecordSessionManager.getInstance().setSession(session);
        return Robolectric.buildActivity(PublishShortVideoActivity.class).setup();
    }
}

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
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.song.ui.AudioChoiceActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.route.ModuleRouter;
import com.zaltatro.shortvideoapp.R;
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

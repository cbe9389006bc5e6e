/*
 * Hosts the editing screen that follows recording. It may send the user to a splash screen instead
 * of building the editor. Otherwise it attaches EditEffectViewImpl to the layout, builds an
 * EditEffectController on a RecordSession taken from saved state or from RecordSessionManager, and
 * passes each lifecycle step and the back press to it. The session is written into the saved-state
 * bundle under the same key that restoreSession reads. Volume keys adjust the music stream, and a
 * RecorderExitEvent saves a draft before closing.
 */
package com.zaltatro.fanxing.shortvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.event.RecorderExitEvent;
import com.zaltatro.fanxing.shortvideo.controller.EditEffectCallback;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.EditEffectController;
import com.zaltatro.fanxing.shortvideo.controller.impl.EditEffectViewImpl;
import com.zaltatro.fanxing.shortvideo.controller.impl.RecordManagerProxy;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.preupload.contract.PreviewControl;

/**
 * 拍摄视频编辑页
 */
public class EditShortVideoActivity extends BaseActivity {
    /**
     * Stays null when onCreate redirects to splash, which is why every forwarded call checks it.
     */
    private EditEffectCallback editController;

    /**
     * 跳转到编辑页面
     *
     * @param context
     */
    public static void start(Context context) {
        // No extras are added, so restoreSession falls back to source 3.
        Intent intent = new Intent(context, EditShortVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity count is at most one and SenseArManager reports it is not accessible,
        // the splash starts instead. The return skips the rest of onCreate, leaving editController
        // null.
        if (AppFacade.getActivityCount() <= 1 && !SenseArManager.getInstance().isAccessable()) {
            RecordManagerProxy.startSplash(this);
            this.finish();
            return;
        }
        setContentView(AppResources.LayoutRes2.fx_sv_edit_short_video_activity);
        View mRoot = findView(AppResources.IdRes2.fx_sv_edit_root);
        PreviewControl view = new EditEffectViewImpl();
        view.attachView(mRoot);
        editController = new EditEffectController(this, restoreSession(savedInstanceState), view);
        editController.onCreate();
        // The translucent navigation flag is only applied on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void initSlidingMenu() {
        super.initSlidingMenu();
        // Turns off the sliding menu on this screen.
        setSlidingEnabled(false);
    }

    /**
     * Saved state takes priority over the manager's session, so a re-created activity resumes the
     * same edit.
     */
    private RecordSession restoreSession(Bundle savedInstanceState) {
        RecordSession session;
        if (savedInstanceState != null) {
            session = savedInstanceState.getParcelable("KEY_SAVE_SESSION_EDIT");
            // If a session has music but no DJ entity, one is rebuilt from its audio path, beats,
            // chords and tonality.
            if (session != null && session.hasMusic() && session.getDJEntity() == null) {
                AudioDJEntity DJEntity = new AudioDJEntity();
                DJEntity.createMusicInfo(session.getAudioPath(), session.getAudioDbeats(), session.getAudioChords(), session.getAudioTonality());
                session.setDJEntity(DJEntity);
            }
            // The restored session is given back to the manager so both point to the same session.
            RecordSessionManager.getInstance().updateSession(session);
        } else {
            int src = getIntent().getIntExtra("key_src", 3);
            // May return null; the value goes to the controller unchanged.
            session = RecordSessionManager.getInstance().getRecordSession(src);
            if (session != null && session.hasMusic() && session.getDJEntity() == null) {
                AudioDJEntity DJEntity = new AudioDJEntity();
                DJEntity.createMusicInfo(session.getAudioPath(), session.getAudioDbeats(), session.getAudioChords(), session.getAudioTonality());
                session.setDJEntity(DJEntity);
            }
        }
        return session;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editController != null) {
            editController.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (editController != null) {
            editController.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (editController != null) {
            editController.onRestart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (editController != null) {
            editController.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (editController != null) {
            // Written before super.onSaveInstanceState so the session is in the bundle that
            // restoreSession reads back.
            outState.putParcelable("KEY_SAVE_SESSION_EDIT", editController.getRecordSession());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (editController != null) {
            editController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The launching flag is cleared even when no controller was created.
        RecordSessionManager.launching = false;
        if (editController != null) {
            editController.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the controller alone decides whether the screen closes. The back
        // event is reported in every case.
        if (editController != null) {
            editController.onBackPressed();
        }
        EventReporter.onEvent("dk_publish_videoeffect_back");
    }

    @Override
    protected boolean handleKeyEvent(int keyCode, android.view.KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean handle = true;
        // Only the two volume keys are handled here, on the music stream with the system volume UI
        // shown. All other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                FanxingLogger.debug("EditShortVideoActivity", "KEYCODE_VOLUME_UP");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                FanxingLogger.debug("EditShortVideoActivity", "KEYCODE_VOLUME_DOWN");
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                handle = false;
                break;
        }
        return handle ? handle : super.handleKeyEvent(keyCode, event);
    }

    public void onEventMainThread(RecorderExitEvent e) {
        // The draft is saved before finish(), so the session is stored before the screen closes.
        RecordSessionManager.getInstance().saveDraft();
        finish();
    }
}

/*
 * Hosts the preview-and-edit step before publishing. onCreate finishes early when no other
 * activity is present and SenseArManager reports it is not accessible (the splash is opened
 * first), when storage read permission is missing, or when no RecordSession is found. Otherwise it
 * inflates the layout and wires an SvPreviewEditDelegate to an SvPreviewEditPresenter, which then
 * receives the content-initialized, activity-result and session-save calls. The session held by
 * the presenter is parceled on save, restored into RecordSessionManager on recreation, and given a
 * rebuilt DJ entity when it has music but lacks one. Volume keys adjust the music stream.
 */
package com.zaltatro.shortvideoapp.module.preupload;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.notch.NotchUtils;
import com.zaltatro.common.permission.FileProviderUtil;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.RecordManagerProxy;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.fanxing.shortvideo.event.RecorderExitEvent;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.media.record.entity.AudioDJEntity;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.preupload.contract.SvPreviewEditContract;
import com.zaltatro.shortvideoapp.module.preupload.preview.SvPreviewEditDelegate;
import com.zaltatro.shortvideoapp.module.preupload.presenter.SvPreviewEditPresenter;

/**
 * 发布页
 */
public class PublishShortVideoActivity extends BaseActivity {

    private SvPreviewEditDelegate publishView;
    private SvPreviewEditContract.PreviewPresenter editPresenter;
    private View rootView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublishShortVideoActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PublishShortVideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static launching flag on every destroy, including the paths where onCreate
        // finished early.
        RecordSessionManager.launching = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the splash when this is the only activity and the AR manager is not accessible,
        // and finishes this one.
        if (AppFacade.getActivityCount() <= 1 && !SenseArManager.getInstance().isAccessable()) {
            RecordManagerProxy.startSplash(this);
            finish();
            return;
        }
        if (!FileProviderUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Resolved before setContentView, so the layout is not inflated when there is no session.
        RecordSession session = restoreSession(savedInstanceState);
        if (session == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        NotchUtils.adaptNotchScreen(this);

        setContentView(R.layout.fx_sv_publish_activity);
        rootView = findView(R.id.fx_sv_publish_root);
        setupNotchPadding(rootView);

        initPresenter(savedInstanceState);

        EventReporter.onEvent("dk_video_editor_show");
    }

    // 刘海屏时把状态栏占位view的高度设为刘海高度
    private void setupNotchPadding(final View root) {
        if (NotchUtils.hasNotch(this)) {
            // Posted so that it runs after the content view is attached; the layout must contain
            // sv_status_bar.
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (root != null) {
                        View notchView = root.findViewById(R.id.sv_status_bar);
                        ViewGroup.LayoutParams params = notchView.getLayoutParams();
                        params.height = NotchUtils.getNotchHeight(getActivity());
                        notchView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    private void initPresenter(Bundle savedInstanceState) {
        publishView = new SvPreviewEditDelegate(this);
        editPresenter = new SvPreviewEditPresenter(publishView, savedInstanceState, getIntent());
        this.addDelegate(publishView);
    }

    @Override
    protected void onContentInitialized() {
        // editPresenter is null when onCreate finished early, because initPresenter was never
        // reached.
        if (editPresenter != null) {
            editPresenter.onContentInitialized();
        }
    }

    @Override
    protected void initSlidingMenu() {
        super.initSlidingMenu();
        setSlidingEnabled(false);
    }

    private RecordSession restoreSession(Bundle savedInstanceState) {
        RecordSession localRecordSession;
        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes, and the result is pushed into
            // RecordSessionManager so the manager holds the restored session.
            localRecordSession = savedInstanceState.getParcelable("KEY_SAVE_SESSION_PUBLISH");
            // A session that has music but has lost its DJ entity gets one rebuilt from its stored
            // audio path, beats, chords and tonality.
            if (localRecordSession != null && localRecordSession.hasMusic() && localRecordSession.getDJEntity() == null) {
                AudioDJEntity dj = new AudioDJEntity();
                dj.createMusicInfo(localRecordSession.getAudioPath(), localRecordSession.getAudioDbeats(), localRecordSession.getAudioChords(),
                        localRecordSession.getAudioTonality());
                localRecordSession.setDJEntity(dj);
            }
            RecordSessionManager.getInstance().updateSession(localRecordSession);

        } else {
            // Source 4 is used when the intent carries no key_src.
            int src = getIntent().getIntExtra("key_src", 4);
            localRecordSession = RecordSessionManager.getInstance().getRecordSession(src);
            if (localRecordSession != null && localRecordSession.hasMusic() && localRecordSession.getDJEntity() == null) {
                AudioDJEntity dj = new AudioDJEntity();
                dj.createMusicInfo(localRecordSession.getAudioPath(), localRecordSession.getAudioDbeats(), localRecordSession.getAudioChords(),
                        localRecordSession.getAudioTonality());
                localRecordSession.setDJEntity(dj);
            }
        }
        return localRecordSession;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (editPresenter != null) {
            // Saves the presenter's current session, which may differ from the one loaded in
            // onCreate.
            outState.putParcelable("KEY_SAVE_SESSION_PUBLISH", editPresenter.getSession());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editPresenter != null) {
            editPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing when there is no delegate manager.
        if (getDelegateManager() != null) {
            getDelegateManager().onBackPressed();
        }
    }

    @Override
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Stays true for the two volume keys, so only other keys are passed to super.
        boolean handled = true;
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                FanxingLogger.debug("PublishShortVideoActivity", "KEYCODE_VOLUME_UP");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                FanxingLogger.debug("PublishShortVideoActivity", "KEYCODE_VOLUME_DOWN");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
            default:
                handled = super.handleKeyEvent(keyCode, event);
                break;
        }
        return handled;
    }

    public void onEventMainThread(RecorderExitEvent event) {
        // The draft is saved before the activity closes when the recorder signals an exit.
        RecordSessionManager.getInstance().saveDraft();
        finish();
    }
}

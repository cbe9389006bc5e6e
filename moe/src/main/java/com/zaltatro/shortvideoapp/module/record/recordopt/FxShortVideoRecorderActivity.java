/*
 * Shows the recording screen and provides the static entry points that open it. Every start
 * overload goes through checkPermissionThenStart. It makes sure the SenseAr libraries are loaded,
 * then checks a stored flag and the runtime permissions before launchRecorder starts the activity.
 * startWithFrom asks through the permission helper each time instead. onCreate leaves early in
 * several cases; otherwise it builds the view delegate and presenter, and the recorder itself
 * starts later in onContentInitialized. EventBus exit and placeholder events close the screen.
 */
package com.zaltatro.shortvideoapp.module.record.recordopt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.notch.NotchUtils;
import com.zaltatro.fanxing.core.common.base.BaseActivity;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.event.RecorderExitEvent;
import com.zaltatro.fanxing.shortvideo.controller.RecordSessionManager;
import com.zaltatro.fanxing.shortvideo.controller.impl.RecordManagerProxy;
import com.zaltatro.fanxing.shortvideo.song.audio.SongTopicManager;
import com.zaltatro.fanxing.shortvideo.topic.entity.VideoTopicExtraInfoEntity;
import com.zaltatro.fanxing.shortvideo.upload.VideoUploader;
import com.zaltatro.fanxing.shortvideo.utils.ShortVideoPermissionHelper;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideo.media.sensetime.SenseArManager;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.multishow.entity.SVMultiShowData;
import com.zaltatro.shortvideoapp.module.preupload.placeholder.PreuploadPlaceholder;
import com.zaltatro.shortvideoapp.module.preupload.preview.SvPreviewEditDelegate;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.RecordMainViewDelegate;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter2.SvRecordPresenter;

import de.greenrobot.event.EventBus;

/**
 * desc: 录制界面
 */
public class FxShortVideoRecorderActivity extends BaseActivity {
    /**
     * 主控制器
     */
    private RecordMainViewDelegate recordController;
    /**
     * Built in onCreate only after every early exit has been passed, so it stays null on those
     * paths; hence the null checks in later callbacks.
     */
    private SvRecordPresenter recordPresenter;
    private View rootView;

    public static void start(Context context, VideoTopicExtraInfoEntity topic) {
        start(context, topic, null);
    }

    /**
     * The same permission check sits both in loadSucceed and in the branch taken when
     * ensureSenseArLoaded returns true, so it runs on whichever path reports the library ready;
     * loadFailed does nothing, so no launch happens then.
     */
    private static void checkPermissionThenStart(Context context, VideoTopicExtraInfoEntity topic, AudioEntity audioEntity, SVMultiShowData multiShowData) {
        if (ShortVideoPermissionHelper.ensureSenseArLoaded(context, new SenseArManager.OnSenseArLoadingListener() {
            @Override
            public void onLoading(int loadedSize, String soName) {

            }

            @Override
            public void loadSucceed() {

                // The stored flag is set only after the permission helper has run its Runnable;
                // while it is false, the helper is asked again.
                boolean hasRecordPermission = (boolean) SharedPreferencesUtil.get(context, "has_record_permission_2", false);
                if (!hasRecordPermission) {
                    ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferencesUtil.put(context, "has_record_permission_2", true);
                            launchRecorder(context, topic, audioEntity, multiShowData);
                        }
                    });
                } else {
                    // Even with the flag set, the runtime permissions are checked again, because
                    // the user can revoke them after granting.
                    String[] permission = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    };
                    boolean hasPermission = true;
                    for (String per : permission) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            // The &= keeps a running result, so one denied permission makes it
                            // false; below SDK 23 the check is skipped and it stays true.
                            hasPermission &= (context.checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED);
                        }
                    }
                    if (hasPermission) {
                        launchRecorder(context, topic, audioEntity, multiShowData);
                    } else {
                        // Clears the flag first, so it returns to true only if the helper goes on
                        // to run the Runnable.
                        SharedPreferencesUtil.put(context, "has_record_permission_2", false);
                        ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferencesUtil.put(context, "has_record_permission_2", true);
                                launchRecorder(context, topic, audioEntity, multiShowData);
                            }
                        });
                    }
                }
            }

            @Override
            public void loadFailed() {

            }
        })) {

            // Same flow as loadSucceed, taken right away when the libraries are already loaded.
            boolean hasRecordPermission = (boolean) SharedPreferencesUtil.get(context, "has_record_permission_2", false);
            if (!hasRecordPermission) {
                ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtil.put(context, "has_record_permission_2", true);
                        launchRecorder(context, topic, audioEntity, multiShowData);
                    }
                });
            } else {
                String[] permission = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                boolean hasPermission = true;
                for (String per : permission) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        hasPermission &= (context.checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED);
                    }
                }
                if (hasPermission) {
                    launchRecorder(context, topic, audioEntity, multiShowData);
                } else {
                    SharedPreferencesUtil.put(context, "has_record_permission_2", false);
                    ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferencesUtil.put(context, "has_record_permission_2", true);
                            launchRecorder(context, topic, audioEntity, multiShowData);
                        }
                    });
                }
            }
        }
    }

    private static void launchRecorder(Context context, VideoTopicExtraInfoEntity topic, AudioEntity audioEntity, SVMultiShowData multiShowData) {
        // Any recorder already subscribed to this event saves its draft and finishes (see
        // onEventMainThread) before the new one opens.
        EventBus.getDefault().post(new RecorderExitEvent());
        SongTopicManager.getInstance().setTopicInfo(topic);
        Intent starter = new Intent(context, FxShortVideoRecorderActivity.class);
        if (topic != null) {
            starter.putExtra("key_topic", topic);
        }
        if (audioEntity != null) {
            starter.putExtra("key_video_audio_info", audioEntity);
        }
        if (multiShowData != null) {
            starter.putExtra("multi_show_data", multiShowData);
        }
        // If a recorder is already in the task, the activities above it are cleared and it is
        // brought forward.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    public static void start(Context context, VideoTopicExtraInfoEntity topic, AudioEntity audioEntity, SVMultiShowData multiShowData) {
        checkPermissionThenStart(context, topic, audioEntity, multiShowData);
    }

    /**
     * Skips the stored flag and the runtime-permission check and always goes through the helper;
     * extra_from 7 reports a direct record, and any other value is reported as a music-tab entry
     * with the value as its parameter.
     */
    public static void startWithFrom(Context context, int extra_from, VideoTopicExtraInfoEntity topic, AudioEntity audioEntity, SVMultiShowData multiShowData) {
        if (ShortVideoPermissionHelper.ensureSenseArLoaded(context, null)) {
            ShortVideoPermissionHelper.runIfRecordPermitted(context, new Runnable() {
                @Override
                public void run() {
                    FxShortVideoRecorderActivity.launchRecorder(context, topic, audioEntity, multiShowData);
                    if (extra_from == 7) {
                        EventReporter.onEvent("dk_audio_tab_record_direct_success");
                    } else {
                        EventReporter.onEventWithParam("dk_audio_tab_music_record_enter", "" + extra_from);
                    }
                }
            });
        }
    }

    public static void start(Context context, VideoTopicExtraInfoEntity topic, AudioEntity audioEntity) {
        start(context, topic, audioEntity, null);
    }

    /**
     * Passes a null topic and, further down the chain, a null multi-show payload, so only the
     * audio extra is put on the intent.
     */
    public static void start(Context context, AudioEntity audioEntity) {
        start(context, null, audioEntity);
    }

    @Override
    protected void onDestroy() {
        // Resets the static launching flag on RecordSessionManager before the base teardown.
        RecordSessionManager.launching = false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static flag set by the preview editor closes this screen once; it is cleared after
        // finish so the next open works normally.
        if (SvPreviewEditDelegate.exitSaved) {
            finish();
            SvPreviewEditDelegate.exitSaved = false;
            return;
        }
        // When this is the only activity and SenseAr is not accessible, the splash screen is
        // started instead and this one closes.
        if (AppFacade.getActivityCount() <= 1 && !SenseArManager.getInstance().isAccessable()) {
            RecordManagerProxy.startSplash(this);
            finish();
            return;
        }
        if (!ShortVideoPermissionHelper.hasExternalStoragePermissions(this)) {
            finish();
            return;
        }
        // Keeps the display awake for the whole recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Applied before setContentView so the notch setting takes effect when the layout is
        // created.
        NotchUtils.adaptNotchScreen(this);
        setContentView(AppResources.LayoutRes2.sv_record_activity_opt);

        rootView = findViewById(AppResources.IdRes2.fx_sv_recorder_root_layout);
        // The status-bar height is set in a posted Runnable, so it is applied after this call
        // returns.
        adjustForNotch(rootView);
        recordController = new RecordMainViewDelegate(this);
        addDelegate(recordController);
        recordPresenter = new SvRecordPresenter(recordController, savedInstanceState);
        // Resets, then sets up, the uploader's APM state and preload timer for a new recording
        // session.
        VideoUploader.getInstance().resetApm();
        VideoUploader.getInstance().initApm();
        VideoUploader.getInstance().preloadTimer.reset();
    }

    @Override
    protected void onContentInitialized() {
        if (recordPresenter != null) {
            // Recorder setup waits for the base class to report the content ready, not for
            // onCreate.
            recordPresenter.initRecorder();
        }
    }

    @Override
    public void onBackPressed() {
        FanxingLogger.debug("FxShortVideoRecorderActivity", "onBackPressed");
        if (recordController != null) {
            // super is not called, so the controller alone decides whether the screen closes.
            recordController.onBackPressed();
        }
    }

    @Override
    protected void initSlidingMenu() {
        super.initSlidingMenu();
        // Turns off the base class's sliding menu for this screen.
        setSlidingEnabled(false);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (recordPresenter != null) {
            // Results are forwarded so the presenter can handle screens it started.
            recordPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 适配刘海屏
     */
    private void adjustForNotch(final View root) {
        // The Runnable runs after the root is laid out, then sets the sv_status_bar view's height
        // to the notch height.
        if (NotchUtils.hasNotch(this)) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (root != null) {
                        View notchView = root.findViewById(AppResources.IdRes2.sv_status_bar);
                        ViewGroup.LayoutParams params = notchView.getLayoutParams();
                        params.height = NotchUtils.getNotchHeight(getActivity());
                        notchView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * Handles the event posted by launchRecorder: saves the current draft before closing, so work
     * is kept when a new recorder replaces this one.
     */
    public void onEventMainThread(RecorderExitEvent event) {
        RecordSessionManager.getInstance().saveDraft();
        finish();
    }

    /**
     * A preupload placeholder event closes the recorder with no draft save.
     */
    public void onEventMainThread(PreuploadPlaceholder event) {
        finish();
    }
}

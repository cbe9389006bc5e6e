/*
 * Drives the audio clip screen. It turns the ClipView's scroll position into a clip start and end
 * in milliseconds, writes that range into the media entity and shows it in labels. When the start
 * button is pressed, it cuts and transcodes that range on an IO thread. setupClipView posts the
 * initial ClipView configuration and fires one update with the limit message suppressed, and every
 * later scroll goes through onScrollStateChanged, which also forwards the range to the
 * OnClipChangedListener. Cut progress reaches the dialog as message 1 on uiHandler. A successful
 * cut returns the clip to the caller in mode 1 and opens the record page otherwise.
 */
package com.zaltatro.shortvideoapp.module.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.fanxing.core.common.handler.SafeHandler;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.modul.auth.verify.SvRecordEntranceHelper;
import com.zaltatro.fanxing.shortvideo.controller.impl.EntranceManager;
import com.zaltatro.fanxing.shortvideo.song.download.AudioDownloadDialog;
import com.zaltatro.fanxing.shortvideo.widget.clip.ClipView;
import com.zaltatro.shortvideo.media.base.api.AudioTranscodeApi;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SimpleErrorAction;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.ugc.entity.SvUgcMediaEntity;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SvUgcAudioClipDelegate  extends BaseView implements View.OnClickListener, ClipProgressListener {
    private ClipView clipView;
    private TextView durationText;
    private TextView selectedDurationText;
    private TextView startButton;
    private SvUgcMediaEntity mediaEntity;
    private CompositeSubscription subscriptions;
    /**
     * ClipView超出上限下限后，显示在已选区域的样式
     */
    private TextView limitToastText;
    private SvRecordEntranceHelper authHelper;

    /**
     * 默认最小剪辑时长
     */
    private long minDuration = 5 * 1000;

    //最大剪辑时长，为0时从配置读取
    private long maxDuration;

    /**
     * Mode 1 uses the caller's minimum duration and returns the clip as the activity result. Any
     * other mode keeps the 5-second default and opens the record page after cutting.
     */
    private int mode;

    /**
     * The clip range in milliseconds, recalculated on every scroll state change and every initial
     * setup.
     */
    private long clipStartTime;
    private long clipEndTime;

    public SvUgcAudioClipDelegate(Activity context, SvUgcMediaEntity mediaEntity, int mode, long minDuration) {
        super(context);
        this.mediaEntity = mediaEntity;
        this.subscriptions = new CompositeSubscription();
        this.mode = mode;
        // The value is an int intent extra widened to long, and it is 0 when the extra is absent.
        maxDuration = context.getIntent().getIntExtra("cur_record_max_duration", 0);
        if (this.mode == 1) {
            this.minDuration = minDuration;
        }
        // Released in onDestroy.
        authHelper = new SvRecordEntranceHelper(mActivity);
    }

    /**
     * Routes ClipView scroll states to the private handler below; onDestroy detaches it.
     */
    private ClipView.OnScrollStateChangedListener sl = new ClipView.OnScrollStateChangedListener() {
        @Override
        public void onScrollStateChanged(@ClipView.OnScrollStateChangedListener.ScrollState int scrollState) {
            FanxingLogger.debug("SvUgcAudioClipDelegate", "onScrollStateChanged: " + scrollState);
            SvUgcAudioClipDelegate.this.onScrollStateChanged(scrollState);
        }
    };

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        clipView = (ClipView) rootView.findViewById(AppResources.IdRes2.sv_ugc_scv);
        clipView.setNeedDrawProgress(true);
        durationText = (TextView) rootView.findViewById(AppResources.IdRes2.sv_ugc_duration_tv);
        selectedDurationText = (TextView) rootView.findViewById(AppResources.IdRes2.sv_ugc_limit_tv);
        limitToastText = (TextView) rootView.findViewById(AppResources.IdRes2.sv_ugc_limit_toast_tv);
        startButton = (TextView) rootView.findViewById(AppResources.IdRes2.sv_ugc_start_btn);
        if (mode == 1)
            startButton.setText("裁剪音乐并使用");
        else
            startButton.setText("裁剪音乐并开始拍摄");
        startButton.setOnClickListener(this);
        clipView.setOnScrollStateChangedListener(sl);

        setupClipView(mediaEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pending hide task is removed so that it cannot change the label views after
        // teardown.
        uiHandler.removeRunnable(hideToastTask);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (subscriptions != null)
            subscriptions.unsubscribe();

        if (authHelper != null) {
            authHelper.release();
        }

        // Assumes attachView has already assigned clipView.
        clipView.setOnScrollStateChangedListener(null);
    }

    /**
     * clipview滚动态处理：更新剪辑区间、toast显示和隐藏、duration显示
     * @param scrollState ClipView当前的滚动状态
     */
    private void onScrollStateChanged(@ClipView.OnScrollStateChangedListener.ScrollState int scrollState) {
        final float mClippedDuration = clipView.getClippingDuration();
        FanxingLogger.debug("SvUgcAudioClipDelegate", "onScrollStateChanged: mClippedDuration=" + mClippedDuration);

        int scrollDistance = 0;
        // The start position is scaled by getScaleDuration()/getScaleWidth() and by 1000, then
        // rounded up. For example, a position of 150 with a scale duration of 2 and a scale width
        // of 100 gives 150*2*1000/100 = 3000 ms. scrollDistance is always 0 here.
        float tempStart = (scrollDistance + clipView.getStartPosition())*clipView.getScaleDuration()*1000f/clipView.getScaleWidth();
        clipStartTime = (long)Math.ceil(tempStart);
        // The end is the start plus the clipped duration times 1000. For example, 3000 plus
        // 15.0*1000 gives 18000, so end minus start is the clip length in milliseconds.
        clipEndTime = (long)Math.ceil(clipStartTime+mClippedDuration*1000f);

        updateLimitHint(mClippedDuration);
        updateClipTime(clipStartTime, clipEndTime);

        if (clipListener != null)
            clipListener.onClipChanged(clipStartTime, clipEndTime, clipEndTime - clipStartTime, scrollState);
    }

    /**
     * 选择时长提示更新
     * @param mClippedDuration 当前片段时长
     */
    private void updateLimitHint(float mClippedDuration) {
        // Both limits are compared in seconds, so a minDuration of 5000 becomes 5.0. A clipped
        // duration within 1e-6 of the minimum or 1e-5 of the maximum counts as sitting at that
        // limit.
        final float F_MIN_DURATION = minDuration/1000*1F;
        final float F_MAX_DURATION = maxDuration/1000*1F;
        boolean isSmallEql = Math.abs(mClippedDuration - F_MIN_DURATION) <= (1e-06F);
        boolean isGreatEql = Math.abs(mClippedDuration - F_MAX_DURATION) <= (1e-05F);
        selectedDurationText.setText(String.format(Locale.getDefault(),"已选择%.1f秒", mClippedDuration));

        // Away from both limits the selected-duration label shows. At a limit, the limit message
        // shows for 2 seconds, unless the suppress flag from initial setup is set, in which case
        // the flag is cleared and used up.
        if (!isSmallEql && !isGreatEql) {
            selectedDurationText.setVisibility(View.VISIBLE);
            limitToastText.setVisibility(View.GONE);
        } else {
            if (limitToastSuppressed) {
                limitToastSuppressed = false;
                selectedDurationText.setVisibility(View.VISIBLE);
                limitToastText.setVisibility(View.GONE);
            } else { //处理上下限数值显示
                // When the minimum and maximum are equal, isSmallEql is tested first, so the
                // minimum message wins.
                float limit = isSmallEql ? F_MIN_DURATION : F_MAX_DURATION;
                String prefix = isSmallEql ? "至少" : "最多";
                limitToastText.setText(String.format(Locale.getDefault(), "%s选择%.0f秒", prefix, limit));
                selectedDurationText.setVisibility(View.GONE);
                limitToastText.setVisibility(View.VISIBLE);

                // The old task is removed before the new one is posted, so repeated limit hits
                // restart the 2-second timer instead of queuing several hides.
                uiHandler.removeRunnable(hideToastTask);
                uiHandler.postDelayed(hideToastTask, 2000L);
            }
        }
    }

    /**
     * init时禁止toast显示，初始化进度不需要toast显示
     */
    private boolean limitToastSuppressed = false;

    /**
     * 隐藏limit toast显示，显示已选duration
     */
    private Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            limitToastText.setVisibility(View.GONE);
            selectedDurationText.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 音频剪辑区域时长显示
     * @param clipStartMs 起始时间
     * @param clipEndMs 结束时间
     */
    private void updateClipTime(long clipStartMs, long clipEndMs) {
        // startClip's cut reads mClipStart and mClipEnd from the entity, so the cut uses the last
        // range stored here.
        if (mediaEntity != null) {
            mediaEntity.mClipStart = clipStartMs;
            mediaEntity.mClipEnd = clipEndMs;
            mediaEntity.mClipDuration= DateUtils.formatDuration(clipEndMs-clipStartMs, false);
        }

        String mStartTime = DateUtils.formatDuration(clipStartMs, false);
        String mEndTime = DateUtils.formatDuration(clipEndMs, false);
        durationText.setText(String.format(Locale.getDefault(), "%s开始 - %s结束",mStartTime, mEndTime));
    }

    private void setupClipView(final SvUgcMediaEntity mediaEntity) {
        if (mediaEntity != null) {
            // The setup is deferred through the view's message queue and then read back from the
            // ClipView, including its scale counts and width.
            clipView.post(new Runnable() {
                @Override
                public void run() {
                    long videoDuration = mediaEntity.mDuration;
                    clipView.setVideoDuration(videoDuration);
                    clipView.setMinClippingDuration(minDuration);
                    // The maximum is the media duration capped by clampDuration. For example, 40 s
                    // of media with a 15 s cap gives 15000, while 10 s of media keeps 10000.
                    clipView.setMaxDuration((int) clampDuration(videoDuration));
                    float totalWith = clipView.getScaleCounts()*clipView.getScaleWidth();
                    FanxingLogger.debug("SvUgcAudioClipDelegate", "totalWith: " + totalWith);
                    // The flag is set just before the initial update with state 0, so a starting
                    // range that already sits at a limit does not show the limit message.
                    limitToastSuppressed = true;
                    SvUgcAudioClipDelegate.this.onScrollStateChanged(0);
                    // Shows a "file missing" toast when the source file is absent.
                    checkMediaFile();
                }
            });
        }
    }

    /**
     * 将时长限制在最大剪辑时长内，最大剪辑时长未设置时从配置读取
     * @param duration 媒体时长
     * @return 可剪辑的最大时长
     */
    private long clampDuration(long duration) {
        // The configuration values are seconds, defaulting to 15 and 300. The result is kept
        // within [15000, limit]. For example, a setting of 10 becomes 15000, and 600 with a limit
        // of 300 becomes 300000. The lower bound is tested first, so it wins when the limit is
        // below 15000. Once set, the value stays positive, so the configuration is read only once.
        if (maxDuration <= 0) {
            maxDuration = EntranceManager.getInstance().
                    getSecondaryInt("cutAudioDuration", 15)*1000;
            int limit = EntranceManager.getInstance().
                    getSecondaryInt("selectAudioDuration", 5*60)*1000;
            if (maxDuration < 15 * 1000) {
                maxDuration = 15 * 1000;
            } else if (maxDuration > limit){
                maxDuration = limit;
            }
        }
        // Returns the smaller of the media duration and the maximum.
        return duration >= maxDuration ? maxDuration : duration;
    }

    private OnClipChangedListener clipListener;

    public void setClipListener(OnClipChangedListener l) {
        clipListener = l;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes2.sv_ugc_start_btn) {
            EventReporter.onEvent("dk_local_video_cut_start");
            startClip();
        }
    }
    private boolean processing = false;
    /**
     * 剪辑开始
     */
    private void startClip() {
        // Stops when the source file is missing, with a toast from checkMediaFile, or while a cut
        // is still running. This blocks repeated taps until the IO work clears processing.
        if (!checkMediaFile() || processing) {
            return;
        }
        processing = true;
        // The dialog is created once and reused, so its hint is fixed by isAudio at first use.
        if (progressDialog == null) {
            progressDialog = new AudioDownloadDialog(getActivity());
            progressDialog.setHint(mediaEntity.isAudio() ? "音乐裁剪中…" : "音乐提取中…");
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Progress is reset to 0 so that a repeated cut does not start from the previous value.
        progressDialog.setProgress(0);
        progressDialog.show();

        // The entity is processed on an IO thread, and the Boolean result is handled on the main
        // thread. Errors go to SimpleErrorAction, and the subscription joins subscriptions so that
        // onDestroy can cancel it.
        Subscription s = Observable.just(mediaEntity).
                map(new Func1<SvUgcMediaEntity, Boolean>() {
                    @Override
                    public Boolean call(SvUgcMediaEntity mediaEntity) {
                        return cutAndTranscode(mediaEntity);
                    }

                    /** 耗时操作，不能在MainThread中执行 */
                    private Boolean cutAndTranscode(SvUgcMediaEntity mediaEntity) {
                        // Reads from the entity's mPath and writes to its clipped path.
                        AudioTranscodeApi api = new AudioTranscodeApi(
                                mediaEntity.mPath, mediaEntity.getClippedPath());
                        // The callback records success or failure and forwards each progress value
                        // to the main thread as what 1 with arg1 set to the progress.
                        ProcessCallbackAdapter callback = new ProcessCallbackAdapter() {
                            @Override
                            public void onProgress(int progress) {
                                FanxingLogger.debug("SvUgcAudioClipDelegate", "onProgress: progress=" + progress);
                                if (uiHandler != null)
                                    // what 1: 更新裁剪进度
                                    uiHandler.obtainMessage(1, progress, 0).sendToTarget();
                            }

                            @Override
                            public void onCancel() {
                            }
                        };
                        try {
                            // Uses the range stored by updateClipTime. The result comes from the
                            // callback's recorded outcome once cutAudio and transcode have both
                            // returned.
                            api.cutAudio(SvUgcAudioClipDelegate.this.mediaEntity.mClipStart,
                                    SvUgcAudioClipDelegate.this.mediaEntity.mClipEnd, callback);
                            api.transcode(false);
                        } finally {
                            // Cleared in finally, so a throwing cut still allows a new attempt.
                            processing = false;
                        }
                        return callback.isSucceeded();
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean success) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // In mode 1 the clip goes back as the "music" extra and the activity finishes; in
                // any other mode the record page opens. On failure a retry toast shows.
                if (success) {
                    AudioEntity audioEntity = AudioEntity.from(mediaEntity);
                    if (mode == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("music", audioEntity);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        if (authHelper != null) {
                            authHelper.openRecordPage();
                        }
                    }
                } else {
                    CustomToast.makeTextToastWithDuration(getActivity(), "提取失败，请重试", 0);
                }
            }
        }, new SimpleErrorAction());

        if (subscriptions != null) {
            subscriptions.add(s);
        }
    }

    /**
     * 正在裁剪
     */
    private AudioDownloadDialog progressDialog;

    /**
     *  用于接收裁剪进度回调
     */
    private SafeHandler uiHandler = new SafeHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 1 is handled: arg1 becomes the dialog's progress. Any other message
            // returns false.
            boolean handled = false;
            switch (msg.what) {
                case 1:
                    if (progressDialog != null)
                        progressDialog.setProgress(msg.arg1);
                    handled = true;
                    break;
                default:
                    break;
            }
            return handled;
        }
    });


    /**
     * Playback position reported through the fragment is drawn on the clip view. The null check
     * covers calls that come before attachView sets clipView.
     */
    @Override
    public void onProgress(float sec) {
        if (clipView != null)
            clipView.setProgress(sec);
    }

    private boolean isMediaFileExists() {
        SvUgcMediaEntity entity = mediaEntity;
        // A null entity counts as a missing file.
        return entity != null ?
                FileUtils2.fileExists(entity.mPath) : false;
    }

    private boolean checkMediaFile() {
        boolean b = isMediaFileExists();
        if (!b) {
            CustomToast.makeTextToastWithDuration(getActivity(), "文件不存在", 0);
        }
        return b;
    }
}

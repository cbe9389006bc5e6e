/*
 * Manages the recording page's background audio, which may have to be downloaded after the page
 * opens. Message 32 starts downloadMaterial, which only downloads when the session's audio is
 * flagged for in-page download and its file is missing. A music-panel request arrives as
 * AudioSelectEvent carrying a callback. That callback is answered at once when the file exists or
 * when nothing more can come, and otherwise is held in pendingCallback until the download reports
 * a state. downloadFinished is shared between the two paths and decides whether a missing file
 * means "still coming" or "gave up".
 */
package com.zaltatro.fanxing.shortvideo.ui.presenter;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.shortvideo.material.AudioDownloadAdapter;
import com.zaltatro.fanxing.shortvideo.material.RecordMaterialDownloader;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.record.recordopt.presenter.BasePresenter;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.ISvRecordContract;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.AudioSelectEvent;
import com.zaltatro.shortvideo.common.utils.FileUtils2;

/**
 * 处理录制页音乐
 */

public class RecordAudioPresenter extends BasePresenter<ISvRecordContract.RecordView> {
    
    /**
     * Holds at most one waiting callback; a newer AudioSelectEvent overwrites it, and it is set
     * back to null once answered.
     */
    private AudioSelectEvent.AudioSelectCallback pendingCallback;
    /**
     * Set on any download state, success or not, and reset only in onDestroy.
     */
    private boolean downloadFinished = false;
    private RecordMaterialDownloader downloader;
    private Toast toast;
    
    public RecordAudioPresenter(Activity activity) {
        super(activity);
    }

    /** It serves the record page's music, beside the music panel. */
    @Override
    public int getId() {
        return ISvRecordContract.Mode.MUSIC_PANEL;
    }
    
    @Override
    protected void initView() {
        
    }
    
    public void onEventMainThread(AudioSelectEvent event) {
        // Stored before the session check, so when there is no session the callback stays pending
        // and a later download result can still answer it.
        pendingCallback = event.callback;
        RecordSession recordSession = presenter.getRecordSession();
        if (recordSession == null) {
            return;
        }
        AudioEntity audioEntity = recordSession.getAudioEntity();
        // A file already on disk wins; if it is missing, a finished download or no audio at all
        // answers null, and only an unfinished download keeps the callback waiting with the
        // loading indicator shown.
        if (audioEntity != null && FileUtils2.fileExists(audioEntity.path)) {
            pendingCallback.onSongSelected(audioEntity);
            pendingCallback = null;
        } else if (downloadFinished || audioEntity == null) {
            pendingCallback.onSongSelected(null);
            pendingCallback = null;
        } else {
            updateLoadingState();
        }
    }
    
    public void downloadMaterial() {
        if (presenter == null) {
            return;
        }
        RecordSession recordSession = presenter.getRecordSession();
        if (recordSession == null) {
            return;
        }
        AudioEntity audioEntity = recordSession.getAudioEntity();
        if (audioEntity == null) {
            return;
        }
        if (!audioEntity.downloadMatrialInRecordPage) {
            return;
        }
        if (FileUtils2.fileExists(audioEntity.path)) {
            return;
        }
        
        // The downloader is created once and reused; its no-loading setting is applied only at
        // creation, while the retry and back-key settings are reapplied on every call.
        if (downloader == null) {
            downloader = new RecordMaterialDownloader();
            downloader.setShowLoadingIfNeed(false);
        }
        
        downloader.setRetryOnFail(false);
        downloader.setKeyBackListener(new RecordMaterialDownloader.KeyBackListener() {
            @Override
            public void onKeyBack() {
                // Backing out of the download leaves the whole recording page.
                mActivity.finish();
            }
        });
        downloader.downloadAudio(mActivity, recordSession.getAudioEntity(),
                new AudioDownloadAdapter() {
                    @Override
                    public void onStateChanged(AudioEntity audioEntity, int state, int errorCode) {
                        // Marked before branching, so even a failure state makes later
                        // AudioSelectEvents answer null instead of waiting.
                        downloadFinished = true;
                        if (state == 1) {
                            // 提示音乐替换文案
                            if (audioEntity.downloadMatrialInRecordPage && audioEntity.is_replace) {
                                String tip =
                                        mActivity.getString(R.string.fx_sv_replace_audio_tip, audioEntity.audio_name);
                                int offset = DisplayUtils.dip2px(mActivity, 150.0f);
                                // Any earlier tip is cancelled so only one replacement toast is
                                // shown at a time.
                                if (toast != null) {
                                    toast.cancel();
                                }
                                toast = CustomToast.makeIconToast(mActivity, 0,
                                        R.drawable.dk_shape_pay_audio_replace_tip, tip, Gravity.BOTTOM, 0, offset,
                                        Toast.LENGTH_LONG);
                            }
                            // 更新音乐信息
                            recordSession.updatePayAudioInfo(audioEntity);
                            presenter.setAudioEntity(audioEntity);
                            presenter.resetRecord();
                            presenter.onStatusChanged(0);
                            presenter.dispatchCommand(31, Message.obtain());

                            if (pendingCallback != null) {
                                pendingCallback.onSongSelected(recordSession.getAudioEntity());
                                pendingCallback = null;
                            }
                        } else if (state == 5) {
                            // State 5 closes the page without answering the pending callback.
                            mActivity.finish();
                        } else if (pendingCallback != null) {
                            pendingCallback.onSongSelected(null);
                            pendingCallback = null;
                        }
                    }
                });
    }
    
    @Override
    public void onDestroy() {
        // Resetting downloadFinished and dropping the callback means a reused presenter starts as
        // if no download had run.
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
        pendingCallback = null;
        downloadFinished = false;
    }
    
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 32:
                downloadMaterial();
                break;
        }
    }
    
    public void updateLoadingState() {
        if (downloader != null) {
            // Has no effect until downloadMaterial has created a downloader; the loading indicator
            // shows while the download is still unfinished.
            downloader.updateLoading(!downloadFinished);
        }
    }
}

package com.zaltatro.shortvideoapp.module.preupload.contract;

import android.content.Intent;
import android.os.Handler;

import com.zaltatro.fanxing.shortvideo.controller.impl.multishow.publish.PublishDelegate;
import com.zaltatro.fanxing.shortvideo.entity.RecordSession;
import com.zaltatro.framework.lyric.LyricView;
import com.zaltatro.shortvideo.common.frame.Presenter;
import com.zaltatro.shortvideoapp.module.audiocollection.entity.AudioEntity;
import com.zaltatro.shortvideoapp.module.filter.contract.FilterContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.MessageContract;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.RecordStateListener;
import com.zaltatro.shortvideoapp.module.record.recordopt.contract.RecordStatusView;

/**
 * Pairs the preview and edit screen's view with its presenter, each typed on the other's
 * interface.
 */
public interface SvPreviewEditContract {
    @interface Msg{
        /**
         * This is the only message code declared here, so any new code needs a different value.
         */
        int MSG_FIRST_RENDER = 0x01;
    }

    /**
     * Besides its own calls, the view receives filter selections and acts as a MessagePresenter
     * typed on PreviewPresenter.
     */
    interface PreviewView extends FilterContract.FilterSelectListener, MessageContract.MessagePresenter<PreviewPresenter> {
        void showTip(CharSequence leftMsg, int durationInMillis);

        void showTitle(String title);

        void showShare(String mUrl, String title, boolean flag);

        void setRecording(boolean b);

        void setProgressVisible(boolean b);

        void setMuted(boolean b);

        void setProgress(int progress);

        void setControlsEnabled(boolean b);

        void setLoading(boolean b);

        void hideControls();

        void setEditable(boolean b);

        void setSaveEnabled(boolean b);

        Handler getHandler();

        void setBottomBarVisible(boolean b);

        LyricView getLyricView();

        void startPreview();

        void stopPreview();
        void resetView();
        void onHiddenChanged(boolean hidden);
    }

    /**
     * One presenter object must implement the preview, filter, record-status, message and
     * record-state callbacks together.
     */
    interface PreviewPresenter extends PublishDelegate.PreviewListener, Presenter, FilterContract.FilterPresenter, RecordStatusView, MessageContract.MessageView, RecordStateListener {
        int getCurrentPosition();

        int toIndex(int progress);

        void onRetake();

        boolean isPlaying();

        void onMusicSelect();

        void onEdit();

        void onPublish();

        void onSave();

        void onCancel2();

        RecordSession getSession();

        void release();

        void setBeautyEnabled(boolean b);
        void onResume3();
        void onPause3();
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void updateRecordState(int i, int progress, boolean isRecording);
        void setSilent(boolean isSilentMode);
        void setBgm(AudioEntity audio, boolean isOnline);
        void setPreviewMode(boolean isDJMode, boolean isShowToast);
    }
}

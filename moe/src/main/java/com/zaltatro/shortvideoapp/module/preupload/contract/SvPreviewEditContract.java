/*
 * Pairs a preview-and-edit view with its presenter. The view shows tips, background music, lyrics
 * and function rows, and exposes its Handler and LyricView. The presenter owns the RecordSession,
 * volume, accompaniment mute, music choice and preview mode, and takes the lifecycle calls
 * onPause, onResume and onDestroy. Both interfaces also extend filter and message contracts, so
 * filter selections and messages pass between the two.
 */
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

public interface SvPreviewEditContract {
    /**
     * Message codes are int constants declared inside an annotation type; MSG_FIRST_RENDER is
     * 0x01.
     */
    @interface Msg{
        int MSG_FIRST_RENDER = 0x01;
    }

    /**
     * The view is tied to PreviewPresenter through the type parameter of MessagePresenter, and it
     * also receives filter selections.
     */
    interface PreviewView extends FilterContract.FilterSelectListener, MessageContract.MessagePresenter<PreviewPresenter> {
        void showTip(CharSequence text, int gravity);

        void showSongGuessTip(String songName);

        void showBgm(String songName, String songCover, boolean hasSong);

        void setDJModeChecked(boolean checked);

        void showMainView(boolean hasLyric);

        void setConverting(boolean converting);

        void showToast(int strRes);

        void setLyricShown(boolean shown);

        void setAeFuncVisible(boolean visible);

        void showCutMusic();

        void setEffectFuncVisible(boolean visible);

        void updateFuncRow(boolean hidden);

        Handler getHandler();

        void setVolumeFuncVisible(boolean visible);

        LyricView getLyricView();

        void finishActivity();

        void createPanels();
        void hideMusicPanel();
        void onHiddenChanged(boolean hidden);
    }

    /**
     * Besides its own methods, the presenter implements the publish preview, filter, record
     * status, message and record state contracts, so one object answers all of them.
     */
    interface PreviewPresenter extends PublishDelegate.PreviewListener, Presenter, FilterContract.FilterPresenter, RecordStatusView, MessageContract.MessageView, RecordStateListener {
        int getMaxVolume();

        int getVolume(int volumeType);

        void onViewsBound();

        boolean isAccompanyMuted();

        void toggleAccompanyMuted();

        void onPause();

        void onResume();

        void onDestroy();

        void onContentInitialized();

        RecordSession getSession();

        void openVideoEdit();

        void goBack(boolean isFromDraft);
        void selectMusic();
        void openSoundEffect();
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void setVolume(int volumeType, int value, boolean fromUser);
        void setShowLyric(boolean show);
        void setBgm(AudioEntity audio, boolean isOnline);
        void setPreviewMode(boolean isDJMode, boolean isShowToast);
    }
}
